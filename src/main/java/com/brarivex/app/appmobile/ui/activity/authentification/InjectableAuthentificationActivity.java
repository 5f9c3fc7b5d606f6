/*
 * Base activity that wires dependency injection for AuthentificationActivity. The constructor
 * registers a context-available callback, so injection runs once during onCreate. onCreate then
 * fetches the saved-state holder when the application is a component manager, and onDestroy clears
 * that holder. The activity component manager is created lazily and once. The default view model
 * factory is wrapped by Hilt's activity factory.
 */
package com.brarivex.app.appmobile.ui.activity.authentification;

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

public abstract class InjectableAuthentificationActivity extends BaseActivity implements GeneratedComponentManager<Object> {

  private SavedStateHandleHolder componentManager;

  /**
   * volatile so the double-checked locking in getActivityComponentManager publishes a fully built
   * manager to other threads.
   */
  private volatile ActivityComponentManager activityComponentManager;

  private final Object componentLock = new Object();

  /**
   * Makes inject() idempotent if the callback or a subclass calls it again.
   */
  private boolean injected = false;

  /**
   * Package-private, so only classes in this package can subclass it.
   */
  InjectableAuthentificationActivity() {
    registerInjectCallback();
  }

  private void registerInjectCallback() {
    addOnContextAvailableListener(new OnContextAvailableListener(){
      @Override()
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  private void injectIfNeeded() {
    // When the application is not a component manager, componentManager stays null and onDestroy
    // skips clearing it.
    if (getApplication() instanceof GeneratedComponentManager) {
      componentManager = this.getActivityComponentManager().getSavedStateHandleHolder();
      // Creation extras are supplied only when the holder reports itself invalid.
      if (componentManager.isInvalid()) {
        componentManager.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  public final ActivityComponentManager getActivityComponentManager() {
    if (activityComponentManager == null) {
      synchronized (componentLock) {
        if (activityComponentManager == null) {
          activityComponentManager = createActivityComponentManager();
        }
      }
    }
    return activityComponentManager;
  }

  @Override()
  public final Object generatedComponent() {
    return getActivityComponentManager().generatedComponent();
  }

  protected ActivityComponentManager createActivityComponentManager() {
    return new ActivityComponentManager(this);
  }

  protected void inject() {
    if (!injected) {
      // Set before injecting so a reentrant call does nothing; the generated component must
      // implement AuthentificationInjector or the cast throws.
      injected = true;
      ((AuthentificationInjector) generatedComponent()).injectActivity(
          (AuthentificationActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override()
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    injectIfNeeded();
  }

  @Override()
  protected void onDestroy() {
    super.onDestroy();
    if (componentManager != null) {
      componentManager.clear();
    }
  }

  @Override()
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the superclass factory so view models can be created through the generated component.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
