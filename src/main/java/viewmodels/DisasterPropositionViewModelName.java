/*
 * Returns the fully qualified class name of the disaster proposition view model.
 */
package viewmodels;

public final class DisasterPropositionViewModelName {
	public static String getName() {
        return "com.brarivex.app.appmobile.activity.disaster.consultDisaster.disasterConsultDetail.DisasterPropositionViewModel";
    }
}
