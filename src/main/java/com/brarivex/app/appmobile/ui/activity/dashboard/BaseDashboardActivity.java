/*
 * Gives the dashboard activity its Hilt wiring: a lazily built ActivityComponentManager, one-time
 * member injection through the component cast to DashboardInjector, and a SavedStateHandleHolder
 * for ViewModels. The constructor registers a listener so inject() runs once the context is
 * available. onCreate then prepares the holder, and onDestroy clears it.
 * getDefaultViewModelProviderFactory routes ViewModel creation through Hilt.
 */
package com.brarivex.app.appmobile.ui.activity.dashboard;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import app.base.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class BaseDashboardActivity extends BaseActivity implements GeneratedComponentManager<Object> {

    private  SavedStateHandleHolder componentManager;
    private final Object componentLock = new Object();
    private volatile ActivityComponentManager generatedComponentManager;
    /**
     * Keeps inject() to one run per instance, even if the context-available event comes again.
     */
    private boolean injected = false;

    BaseDashboardActivity(){
        // Registered in the constructor, so injection is driven by the context-available event
        // rather than by an explicit call.
        registerInjectionCallback();
    }

    private void registerInjectionCallback() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    private void injectIfNeeded(){

        // Only done when the application implements GeneratedComponentManager. Otherwise componentManager stays null,
        // and onDestroy skips it.
        if (getApplication() instanceof GeneratedComponentManager) {
            componentManager = getComponentManager().getSavedStateHandleHolder();

            // An invalid holder is given the activity's default ViewModel creation extras.
            if (componentManager.isInvalid()) {
                componentManager.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    public final ActivityComponentManager getComponentManager() {
        // Double-checked locking: volatile lets the unlocked check see a fully built manager, and
        // the second check under componentLock limits createComponentManager to one call per
        // instance.
        if (generatedComponentManager == null) {
            synchronized (componentLock) {
                if (generatedComponentManager == null) {
                    generatedComponentManager = createComponentManager();
                }
            }
        }
        return generatedComponentManager;
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    /** Creates the component manager for this activity. */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(/* activity= */ this);
    }

    /** Injects the activity. */
    protected void inject() {
        if (!injected) {
            // The flag is set first. The cast needs the runtime object to be a DashboardActivity
            // and the component to implement DashboardInjector, or a ClassCastException is thrown.
            injected = true;
            ((DashboardInjector) generatedComponent()).injectActivity((DashboardActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        injectIfNeeded();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (componentManager != null) {
            componentManager.clear();
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The inherited factory is passed in as the delegate for Hilt's activity factory.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
