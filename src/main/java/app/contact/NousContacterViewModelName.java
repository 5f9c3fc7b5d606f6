/*
 * Supplies the fully qualified class name of NousContacterViewModel as a constant string.
 */
package app.contact;

public final class NousContacterViewModelName {

  public static String viewModelClassName() {
    return "com.brarivex.app.appmobile.ui.activity.dashboard.NousContacter.NousContacterViewModel";
  }
}
