/*
 * Abstract view model component type. ViewModelCImpl supplies the view model maps it requires.
 */
package com.brarivex.app.appmobile.application;

public abstract class ViewModelComponentBase implements dagger.hilt.android.components.ViewModelComponent, dagger.hilt.android.internal.lifecycle.HiltViewModelFactory.ViewModelFactoriesEntryPoint, dagger.hilt.internal.GeneratedComponent {
}
