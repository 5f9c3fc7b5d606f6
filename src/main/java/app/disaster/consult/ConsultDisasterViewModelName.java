/*
 * Supplies the fully qualified class name of ConsultDisasterViewModel as a constant string, used
 * as its key.
 */
package app.disaster.consult;

public final class ConsultDisasterViewModelName {

  public static String viewModelClassName() {
    return "com.brarivex.app.appmobile.ui.activity.disaster.consultDisaster.disasterConsultList.ConsultDisasterViewModel";
  }
}
