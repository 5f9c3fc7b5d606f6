/*
 * Supplies the fully qualified class name of the authentication view model as a string.
 */
package com.brarivex.app.appmobile.ui.activity.authentification;

public final class AuthentificationViewModelClassName {
  public static String getViewModelName() {
    return "com.brarivex.app.appmobile.ui.activity.authentification.AuthentificationViewModel";
  }
}
