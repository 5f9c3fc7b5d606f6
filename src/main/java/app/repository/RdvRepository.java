/*
 * Starts appointment initialisation and exposes its progress as LiveData. The returned object
 * first holds a loading state, and then the V1 or V2 callback replaces it with success or error.
 */
package app.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.rdv.initialiser.out.InitialisationRDV;

import java.util.Calendar;

import api.CallbackWrapper;
import app.util.CalendarHelper;
import app.util.DataState;

public final class RdvRepository {
    public static final RdvRepositoryCompanion companion = new RdvRepositoryCompanion();

    public final LiveData<DataState<InitialisationRDV>> initialiseRdv(String numClient, String numEntite, String typeRdv) {
        // MutableLiveData.setValue must run on the main thread, so initialiseRdv must be called
        // from it.
        MutableLiveData liveData = new MutableLiveData();
        liveData.setValue(DataState.Factory.loading$default(DataState.Companion, null, 1, null));

        // The remote config flag selects the appointment API version
        if (FirebaseRemoteConfig.getInstance().getBoolean("is_salesforce_rdv_enabled")) {
            // The V2 call also sends typeRdv. Both versions send the current date, formatted by
            // CalendarHelper at call time.
            MaafApp.getApiClient().getRdvService().initialiseRendezVousV2(numClient, numEntite, CalendarHelper.formatDateCompact(Calendar.getInstance().getTime()), typeRdv, new CallbackWrapper<>(new RdvV2Callback(liveData)));
        } else {
            String nowDate = CalendarHelper.formatDateCompact(Calendar.getInstance().getTime());
            // typeRdv is not sent on this path.
            MaafApp.getApiClient().getRdvService().initialiseRendezVousV1(numClient, numEntite, nowDate, new CallbackWrapper<>(new RdvV1Callback(liveData)));
        }

        return liveData;
    }

    /**
     * Empty holder with a private constructor; the static companion field is its only instance.
     */
    public static final class RdvRepositoryCompanion {
        private RdvRepositoryCompanion() {
        }
    }
}
