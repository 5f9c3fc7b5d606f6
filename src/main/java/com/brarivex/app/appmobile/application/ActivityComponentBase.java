/*
 * Abstract type for the activity-level component. It combines the three activity injector
 * interfaces with the library's activity component, view model factory, fragment builder and view
 * builder entry points. ActivityCImpl in MaafAppComponents supplies every method.
 */
package com.brarivex.app.appmobile.application;

import com.brarivex.app.appmobile.ui.activity.authentification.AuthentificationInjector;
import com.brarivex.app.appmobile.ui.activity.connected.ConnectedActivityInjector;
import com.brarivex.app.appmobile.ui.activity.dashboard.DashboardInjector;

import dagger.hilt.android.internal.managers.ViewComponentManager;

public abstract class ActivityComponentBase implements AuthentificationInjector, ConnectedActivityInjector, DashboardInjector, dagger.hilt.android.components.ActivityComponent, dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.ActivityEntryPoint, dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint, ViewComponentManager.ViewComponentBuilderEntryPoint, dagger.hilt.internal.GeneratedComponent {
}
