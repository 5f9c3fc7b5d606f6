package com.brarivex.app.appmobile.ui.activity.authentification;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.b1_2;

import app.base.BaseActivity;

import ze.b_2;

public abstract class InjectableAuthentificationActivity extends BaseActivity implements b_2 {

  private dagger.hilt.android.internal.managers.g_2 componentManager;

  private volatile dagger.hilt.android.internal.managers.a_2 activityComponentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  InjectableAuthentificationActivity() {
    registerInjectCallback();
  }

  private void registerInjectCallback() {
    Q(new d.b_2(){
      @Override()
      public void a(Context context) {
        inject();
      }
    });
  }

  private void injectIfNeeded() {
    if (getApplication() instanceof b_2) {
      componentManager = this.getActivityComponentManager().b();
      if (componentManager.b()) {
        componentManager.c(w());
      }
    }
  }

  public final dagger.hilt.android.internal.managers.a_2 getActivityComponentManager() {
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
  public final Object k() {
    return getActivityComponentManager().k();
  }

  protected dagger.hilt.android.internal.managers.a_2 createActivityComponentManager() {
    return new dagger.hilt.android.internal.managers.a_2(this);
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((AuthentificationInjector) k()).injectActivity(
          (AuthentificationActivity) ze.d_2.a(this));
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
      componentManager.a();
    }
  }

  @Override()
  public b1_2.b_2 u() {
    return we.a_2.a(this, super.u());
  }
}
