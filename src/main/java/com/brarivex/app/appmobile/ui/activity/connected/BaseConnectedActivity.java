package com.brarivex.app.appmobile.ui.activity.connected;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import app.base.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base class that contains the injection.
 */
abstract class BaseConnectedActivity extends BaseActivity implements GeneratedComponentManager<Object> {

    /**
     * Guards the lazy creation of cachedComponentManager.
     */
    private final Object lock = new Object();

    private SavedStateHandleHolder componentManager;
    private volatile ActivityComponentManager cachedComponentManager;
    private boolean injected = false;

    BaseConnectedActivity() {
        // Registered in the constructor so the listener exists before the context is attached. Its
        // callback performs the injection.
        registerInjectionListener();
    }

    private void registerInjectionListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            /** @param context Context - Android UI context */
            @Override
            public void onContextAvailable(Context context) {
                injectMembers();
            }
        });
    }

    private void injectActivity() {
        final Application application = getApplication();
        // Only set up when the application implements GeneratedComponentManager. Otherwise componentManager stays
        // null and onDestroy skips it.
        if (application instanceof GeneratedComponentManager) {
            componentManager = getComponentManager().getSavedStateHandleHolder();
            if (componentManager.isInvalid()) {
                componentManager.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    public final ActivityComponentManager getComponentManager() {
        // Double-checked locking. The volatile field publishes the built instance to other
        // threads, and the outer check avoids locking once it is set.
        if (cachedComponentManager == null) {
            synchronized (lock) {
                if (cachedComponentManager == null) {
                    cachedComponentManager = createComponentManager();
                }
            }
        }
        return cachedComponentManager;
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    protected void injectMembers() {
        // The flag makes repeated callbacks inject only once.
        if (!injected) {
            injected = true;
            final ConnectedActivityInjector injector = (ConnectedActivityInjector) generatedComponent();
            final ConnectedActivity activity = (ConnectedActivity) UnsafeCasts.unsafeCast(this);
            injector.inject(activity);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectActivity();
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
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
