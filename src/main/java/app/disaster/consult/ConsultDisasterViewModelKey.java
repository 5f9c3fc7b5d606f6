/*
 * Gives the view model key as the class name string from ConsultDisasterViewModelName.
 */
package app.disaster.consult;

import dagger.internal.Preconditions;

public final class ConsultDisasterViewModelKey {

  public static String viewModelKey() {
    // A null name would throw NullPointerException here.
    return Preconditions.checkNotNullFromProvides(ConsultDisasterViewModelName.viewModelClassName());
  }
}
