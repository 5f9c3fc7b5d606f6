package app.disaster.consult;

import com.brarivex.app.appmobile.ui.activity.disaster.consultDisaster.disasterConsultList.DisasterConsultListFragment;

public interface DisasterConsultListComponent {
    void inject(DisasterConsultListFragment disasterDocumentListFragment);
}
