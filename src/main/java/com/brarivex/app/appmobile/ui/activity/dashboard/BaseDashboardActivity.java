package com.brarivex.app.appmobile.ui.activity.dashboard;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.b1_2;

import app.base.BaseActivity;

import dagger.hilt.android.internal.managers.a_2;
import dagger.hilt.android.internal.managers.g_2;

/**
 * Base of DashboardActivity that wires injection through a lazily built component manager.
 */
abstract class BaseDashboardActivity extends BaseActivity implements ze.b_2 {

    private  g_2 componentManager;
    private final Object componentLock = new Object();
    private volatile a_2 generatedComponentManager;
    private boolean injected = false;

    BaseDashboardActivity(){
        // Registered in the constructor so the callback is in place before any lifecycle step can
        // fire it.
        registerInjectionCallback();
    }

    private void registerInjectionCallback() {
        Q(new d.b_2() {
            @Override
            public void a(Context context) {
                inject();
            }
        });
    }

    private void injectIfNeeded(){

        // Only done when the application implements ze.b_2. Otherwise componentManager stays null,
        // and onDestroy skips it.
        if (getApplication() instanceof ze.b_2) {
            componentManager = getComponentManager().b();

            if (componentManager.b()) {
                componentManager.c(w());
            }
        }
    }

    public final a_2 getComponentManager() {
        // Double-checked locking. The volatile field makes the unlocked first read see a fully
        // built manager, and the lock ensures only one is created.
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
    public final Object k() {
        return getComponentManager().k();
    }

    /** Creates the component manager for this activity. */
    protected a_2 createComponentManager() {
        return new a_2(/* activity= */ this);
    }

    /** Injects the activity. */
    protected void inject() {
        // The flag limits injectActivity to a single call even if the callback fires again.
        if (!injected) {
            injected = true;
            ((DashboardInjector) k()).injectActivity((DashboardActivity) ze.d_2.a(this));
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
            componentManager.a();
        }
    }

    @Override
    public b1_2.b_2 getDefaultViewModelProviderFactory() {
        return we.a_2.a(this, super.getDefaultViewModelProviderFactory());
    }
}
