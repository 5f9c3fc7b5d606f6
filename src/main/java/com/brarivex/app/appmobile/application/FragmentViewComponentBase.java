/*
 * Abstract type for the fragment-view component, implemented by ViewWithFragmentCImpl.
 */
package com.brarivex.app.appmobile.application;

public abstract class FragmentViewComponentBase implements dagger.hilt.android.components.ViewWithFragmentComponent, dagger.hilt.internal.GeneratedComponent {
}
