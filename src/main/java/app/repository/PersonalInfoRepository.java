/*
 * Loads the member's personal information as a suspend-style call and a list of communes as
 * LiveData, both through the person service. The suspend path wraps the caller's continuation so
 * the callback can resume it once with a DataState. The LiveData path returns an object that holds
 * loading until its callback writes one success or error. The client identity is read from MaafApp
 * at call time rather than passed as a parameter.
 */
package app.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import api.ApiCallback;
import api.CallbackWrapper;

import app.util.DataState;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.personne.consulterInformationsPersonnelles.out.Societaire;
import com.brarivex.maafetmoi.R;

import java.util.ArrayList;

import kotlin.Result;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugProbesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Repository for personal info related data operations
 */
public final class PersonalInfoRepository {
    /**
     * Single shared instance created when the class loads; its createRepository returns a new
     * repository on each call.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Fetch personal information for the current client number (suspending function)
     */
    public final Object getPersonalInformation(Continuation<? super DataState<? extends Societaire>> continuation) {
        // Accepts a single resume on the caller's dispatcher, and resuming the same call twice
        // would throw.
        SafeContinuation safeContinuation = new SafeContinuation(
                IntrinsicsKt.intercepted(continuation));
        // The client number is read from the application on each call, so the request uses
        // whichever client is current at that moment. The two literal arguments are sent unchanged
        // every time.
        MaafApp.getApiClient().getPersonneService().viewPersonalInformation(
                MaafApp.getClientNumber(), "MM", "3",
                new CallbackWrapper<>(new PersonalInfoCallback(safeContinuation)));
        // Either COROUTINE_SUSPENDED while the reply is pending, or the DataState if the callback
        // already ran inside the service call.
        Object result = safeContinuation.getOrThrow();
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            DebugProbesKt.probeCoroutineSuspended(continuation);
        }
        return result;
    }

    /**
     * Fetch list of communes
     */
    public final LiveData<DataState<ArrayList<String>>> getCommunes(String codePostal,
                                                                     String ville) {
        // codePostal and ville are not null-checked and go to the service as given; this setValue
        // must run on the main thread.
        MutableLiveData result = new MutableLiveData();
        result.setValue(DataState.Factory.loading$default(DataState.Companion, null, 1, null));
        MaafApp.getApiClient().getPersonneService().getListCommunes(
                codePostal, ville,
                new CallbackWrapper<>(new CommunesCallback(result)));
        return result;
    }

    /**
     * Callback for personal information response
     */
    private static final class PersonalInfoCallback implements ApiCallback<Societaire> {
        private final Continuation<DataState<? extends Societaire>> continuation;

        PersonalInfoCallback(Continuation<? super DataState<? extends Societaire>> continuation) {
            this.continuation = (Continuation<DataState<? extends Societaire>>) continuation;
        }

        @Override
        public void onSuccess(Societaire data, Response response) {
            Continuation continuation = this.continuation;
            Result.Companion companion = Result.Companion;
            // The DataState is delivered as a normal resume value. The body is not null-checked,
            // so a null Societaire arrives as a success.
            continuation.resumeWith(DataState.Companion.success(data));
        }

        @Override
        public void onFailure(RetrofitError error) {
            Continuation continuation = this.continuation;
            Result.Companion companion = Result.Companion;
            // Failure resumes with an error built from 0 and two nulls, so no message resource and
            // no failure detail reach the caller.
            continuation.resumeWith(DataState.Companion.error(0, null, null));
        }
    }

    /**
     * Callback for communes list response
     */
    private static final class CommunesCallback implements ApiCallback<ArrayList<String>> {
        private final MutableLiveData<DataState<ArrayList<String>>> liveData;

        CommunesCallback(MutableLiveData<DataState<ArrayList<String>>> liveData) {
            this.liveData = liveData;
        }

        @Override
        public void onSuccess(ArrayList<String> data, Response response) {
            // An empty list is non-null and therefore a success; only a null body becomes the
            // generic error.
            if (data != null) {
                this.liveData.setValue(DataState.Companion.success(data));
            } else {
                this.liveData.setValue(DataState.Factory.error$default(
                        DataState.Companion, R.string.error_technical_other, null, null, 6, null));
            }
        }

        @Override
        public void onFailure(RetrofitError error) {
            Intrinsics.checkNotNullParameter(error, "error");
            // Every failure maps to the same generic message, and the error's details are dropped.
            this.liveData.setValue(DataState.Factory.error$default(
                    DataState.Companion, R.string.error_technical_other, null, null, 6, null));
        }
    }

    /**
     * Factory object for creating PersonalInfoRepository instances
     */
    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        /**
         * Creates a new PersonalInfoRepository instance
         */
        public final PersonalInfoRepository createRepository() {
            // Nothing is cached, so every call returns a distinct repository.
            return new PersonalInfoRepository();
        }
    }
}
