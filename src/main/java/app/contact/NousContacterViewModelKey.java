/*
 * Gives the view model key as the class name string from NousContacterViewModelName.
 */
package app.contact;

import dagger.internal.Preconditions;

public final class NousContacterViewModelKey {

  public static String viewModelKey() {
    // checkNotNullFromProvides throws NullPointerException if the name were null.
    return Preconditions.checkNotNullFromProvides(NousContacterViewModelName.viewModelClassName());
  }
}
