/*
 * Publishes the outcome of the version 1 appointment initialisation into the LiveData returned by
 * RdvRepository. Success stores the InitialisationRDV as received, even if null.
 */
package app.repository;

import androidx.lifecycle.MutableLiveData;

import com.brarivex.app.appmobile.data.model.rdv.initialiser.out.InitialisationRDV;
import com.brarivex.maafetmoi.R;

import retrofit.RetrofitError;
import retrofit.client.Response;

import api.ApiCallback;
import app.util.DataState;

public final class RdvV1Callback implements ApiCallback<InitialisationRDV> {
    final MutableLiveData<DataState<InitialisationRDV>> liveData;

    RdvV1Callback(MutableLiveData<DataState<InitialisationRDV>> liveData) {
        this.liveData = liveData;
    }

    @Override
    public void onSuccess(InitialisationRDV initialisationRDV, Response response) {
        this.liveData.setValue(DataState.Companion.success(initialisationRDV));
    }

    @Override
    public void onFailure(RetrofitError retrofitError) {
        // Any failure maps to the same technical error string resource, and no detail from the
        // RetrofitError reaches the observer.
        this.liveData.setValue(DataState.Factory.error$default(DataState.Companion, R.string.error_technical_other, null, null, 6, null));
    }
}
