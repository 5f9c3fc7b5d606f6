package com.brarivex.app.appmobile.ui.activity.connected;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.base.BaseActivity;

/**
 * Base class that contains the injection.
 */
abstract class BaseConnectedActivity extends BaseActivity implements ze.b_2 {

    /**
     * Guards the lazy creation of cachedComponentManager.
     */
    private final Object lock = new Object();

    private dagger.hilt.android.internal.managers.g_2 componentManager;
    private volatile dagger.hilt.android.internal.managers.a_2 cachedComponentManager;
    private boolean injected = false;

    BaseConnectedActivity() {
        // Registered in the constructor so the listener exists before the context is attached. Its
        // callback performs the injection.
        registerInjectionListener();
    }

    private void registerInjectionListener() {
        Q(new d.b_2() {
            /** @param context Context - Android UI context */
            @Override
            public void a(Context context) {
                injectMembers();
            }
        });
    }

    private void injectActivity() {
        final Application application = getApplication();
        // Only set up when the application implements ze.b_2. Otherwise componentManager stays
        // null and onDestroy skips it.
        if (application instanceof ze.b_2) {
            componentManager = getComponentManager().b();
            if (componentManager.b()) {
                componentManager.c(w());
            }
        }
    }

    public final dagger.hilt.android.internal.managers.a_2 getComponentManager() {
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
    public final Object k() {
        return getComponentManager().k();
    }

    protected dagger.hilt.android.internal.managers.a_2 createComponentManager() {
        return new dagger.hilt.android.internal.managers.a_2(this);
    }

    protected void injectMembers() {
        // The flag makes repeated callbacks inject only once.
        if (!injected) {
            injected = true;
            final ConnectedActivityInjector injector = (ConnectedActivityInjector) k();
            final ConnectedActivity activity = (ConnectedActivity) ze.d_2.a(this);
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
            componentManager.a();
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return we.a_2.a(this, super.getDefaultViewModelProviderFactory());
    }
}
