/*
 * Injection entry point that the generated component must implement, so it can inject an
 * AuthentificationActivity.
 */
package com.brarivex.app.appmobile.ui.activity.authentification;

public interface AuthentificationInjector {
  void injectActivity(AuthentificationActivity unsafeCastedInstanceFromBaseApplication);
}
