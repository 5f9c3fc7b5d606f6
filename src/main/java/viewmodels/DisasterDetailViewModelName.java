/*
 * Returns the fully qualified class name of the disaster detail view model.
 */
package viewmodels;

public final class DisasterDetailViewModelName {
	public static String getName() {
        return "com.brarivex.app.appmobile.activity.disaster.consultDisaster.disasterConsultDetail.DisasterDetailViewModel";
    }
}
