package com.brarivex.app.appmobile.application;

abstract class Hilt_BaseApplication extends v0.b_2 implements ze.b_2 {
  /**
   * The component is built inside get(), so nothing is constructed until componentManager calls
   * it.
   */
  private final dagger.hilt.android.internal.managers.d_2 componentManager = new dagger.hilt.android.internal.managers.d_2(new dagger.hilt.android.internal.managers.e_2() {
    @Override
    public Object get() {
      return MaafAppComponents.builder()
          .applicationContextModule(new xe.a_2(Hilt_BaseApplication.this))
          .build();
    }
  });

  public final dagger.hilt.android.internal.managers.d_2 getComponentManager() {
    return componentManager;
  }

  /**
   * The flag is set before inject() runs, so a repeated or re-entrant call never injects twice.
   */
  protected void injectIfNecessary() {
    if (!injected) {
      injected = true;
      ((MaafAppInjector) k()).inject((MaafApp) ze.d_2.a(this));
    }
  }

  @Override
  public final Object k() {
    return getComponentManager().k();
  }

  private boolean injected = false;

  @Override
  public void onCreate() {
    // Injection happens before super.onCreate() runs.
    injectIfNecessary();
    super.onCreate();
  }
}
