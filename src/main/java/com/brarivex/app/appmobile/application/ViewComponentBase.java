package com.brarivex.app.appmobile.application;

import expertise.ExpertiseItemViewInjector;

/**
 * ViewCImpl.inject(ExpertiseItemView) satisfies its single injector interface.
 */
public abstract class ViewComponentBase implements ExpertiseItemViewInjector, dagger.hilt.android.components.ViewComponent, dagger.hilt.internal.GeneratedComponent {
}
