/*
 * Abstract view component type. ViewCImpl implements it, including the ExpertiseItemListener
 * callback.
 */
package com.brarivex.app.appmobile.application;

import disaster.detail.ExpertiseItemListener;

public abstract class ViewComponentBase implements ExpertiseItemListener, dagger.hilt.android.components.ViewComponent, dagger.hilt.internal.GeneratedComponent {
}
