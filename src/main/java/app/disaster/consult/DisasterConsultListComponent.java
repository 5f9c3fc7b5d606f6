/*
 * Declares the single method that injects a DisasterConsultListFragmentNew's members.
 */
package app.disaster.consult;

import com.brarivex.app.appmobile.ui.activity.disaster.consultDisaster.disasterConsultList.DisasterConsultListFragmentNew;

public interface DisasterConsultListComponent {
    void inject(DisasterConsultListFragmentNew disasterDocumentListFragment);
}
