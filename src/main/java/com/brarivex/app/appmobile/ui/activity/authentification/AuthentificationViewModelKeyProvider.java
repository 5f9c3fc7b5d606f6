/*
 * Returns the view model class name as a key, using Dagger's non-null check on the provided value.
 */
package com.brarivex.app.appmobile.ui.activity.authentification;

import dagger.internal.Preconditions;

public final class AuthentificationViewModelKeyProvider {
  public static String getViewModelKey() {
    return Preconditions.checkNotNullFromProvides(AuthentificationViewModelClassName.getViewModelName());
  }
}
