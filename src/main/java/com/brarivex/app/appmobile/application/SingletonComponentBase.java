/*
 * Abstract root component type. It adds MaafAppInjector and the library's entry points, and
 * SingletonComponentImpl supplies their methods.
 */
package com.brarivex.app.appmobile.application;

public abstract class SingletonComponentBase implements MaafAppInjector, dagger.hilt.android.flags.FragmentGetContextFix.FragmentGetContextFixEntryPoint, dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, dagger.hilt.internal.GeneratedComponent {
}
