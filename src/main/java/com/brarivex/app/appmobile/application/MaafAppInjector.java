/*
 * Declares the single injection call that the singleton component implements.
 */
package com.brarivex.app.appmobile.application;

public interface MaafAppInjector {
  void inject(MaafApp maafApp);
}
