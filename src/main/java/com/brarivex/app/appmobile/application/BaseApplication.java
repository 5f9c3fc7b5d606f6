/*
 * Application base class that owns the singleton component and injects the app into it at startup.
 * componentManager holds a supplier that builds the graph through MaafAppComponents, with this
 * application as the context module, and generatedComponent() reads through that manager. onCreate
 * calls injectIfNecessary before super.onCreate.
 */
package com.brarivex.app.appmobile.application;

import androidx.multidex.MultiDexApplication;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class BaseApplication extends MultiDexApplication implements GeneratedComponentManager<Object> {
  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return MaafAppComponents.builder()
          .applicationContextModule(new ApplicationContextModule(BaseApplication.this))
          .build();
    }
  });

  public final ApplicationComponentManager getComponentManager() {
    return componentManager;
  }

  protected void injectIfNecessary() {
    // The flag is set before inject runs, so a repeated or re-entrant call sees true and does not
    // inject again.
    if (!injected) {
      injected = true;
      ((MaafAppInjector) generatedComponent()).inject((MaafApp) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  private boolean injected = false;

  @Override
  public void onCreate() {
    injectIfNecessary();
    super.onCreate();
  }
}
