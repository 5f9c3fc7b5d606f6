/*
 * Supplies CoordinateViewModel's fully qualified class name as a constant string for the matching
 * key.
 */
package viewmodelkeys;

public final class CoordinateViewModelName {
    public static String getClassName() {
        return "com.brarivex.app.appmobile.ui.activity.disaster.consultDisaster.disasterConsultDetail.expandableDetail.bottomsheet.justificatif.viewmodel.CoordinateViewModel";
    }
}
