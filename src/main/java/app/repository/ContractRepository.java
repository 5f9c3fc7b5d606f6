/*
 * Fetches contract data through the contract service in two styles. Three suspend-style methods
 * for home contracts bridge the callback API into a coroutine. Each wraps the caller's
 * continuation, starts the request with a callback that resumes it, and returns either the
 * suspension marker or a result already delivered. The TRF and contract-list methods instead
 * return a MutableLiveData set to loading, which their callback later overwrites once. None of the
 * callbacks here throws; each one reports a failure as an error DataState.
 */
package app.repository;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import api.ApiCallback;
import api.CallbackWrapper;

import app.util.DataState;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratHabitation.out.EssentielContratHabitation;
import com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratTRF.out.EssentielContratTRF;
import com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out.ListSyntheseContrat;
import com.brarivex.maafetmoi.R;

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
 * Repository for contract-related data operations
 */
public final class ContractRepository {
    /**
     * Single shared instance created when the class loads; its createRepository builds a new
     * ContractRepository on each call.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Fetch home insurance contract details - suspend version
     */
    public final Object getHabitationContract(String numeroContrePartie,
                                               String numeroClient,
                                               String codeProduit,
                                               String codeFamilleProduit,
                                               String codeMetierProduit,
                                               Continuation<? super DataState<? extends EssentielContratHabitation>> continuation) {
        // Wrapping the intercepted continuation lets the resume be dispatched on the caller's
        // dispatcher. SafeContinuation accepts exactly one resume, and a second one throws
        // IllegalStateException.
        SafeContinuation safeContinuation = new SafeContinuation(
                IntrinsicsKt.intercepted(continuation));
        // The callback receives safeContinuation rather than the raw continuation. A reply that
        // arrives before getOrThrow is read is therefore still handed back to the caller directly.
        MaafApp.getApiClient().getContratService().consulterEssentielContratHabitation(
                numeroContrePartie, numeroClient, codeProduit, codeFamilleProduit, codeMetierProduit,
                new CallbackWrapper<>(new HabitationCallback(safeContinuation)));
        // getOrThrow returns COROUTINE_SUSPENDED if no callback has run yet. It returns the
        // DataState itself if the callback already resumed during the service call, and it
        // rethrows only for a resume carrying a failure, which these callbacks never send.
        Object result = safeContinuation.getOrThrow();
        // Reports the suspension to the coroutine debug probes; the returned value is unchanged.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            DebugProbesKt.probeCoroutineSuspended(continuation);
        }
        return result;
    }

    /**
     * Fetch HAB contract details - suspend version
     */
    public final Object getHabitationContractHab(String numeroContrePartie,
                                                  String numeroClient,
                                                  String codeProduit,
                                                  String codeFamilleProduit,
                                                  String codeMetierProduit,
                                                  Continuation<? super DataState<? extends EssentielContratHabitation>> continuation) {
        // Same suspend bridge as getHabitationContract; only the service operation and the
        // callback class differ.
        SafeContinuation safeContinuation = new SafeContinuation(
                IntrinsicsKt.intercepted(continuation));
        MaafApp.getApiClient().getContratService().consulterEssentielContratHabitationHAB(
                numeroContrePartie, numeroClient, codeProduit, codeFamilleProduit, codeMetierProduit,
                new CallbackWrapper<>(new HabitationHabCallback(safeContinuation)));
        // Either the suspension marker while the reply is pending, or the DataState if
        // HabitationHabCallback already resumed.
        Object result = safeContinuation.getOrThrow();
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            DebugProbesKt.probeCoroutineSuspended(continuation);
        }
        return result;
    }

    /**
     * Fetch MVP contract details - suspend version
     */
    public final Object getHabitationContractMvp(String numeroContrePartie,
                                                  String numeroClient,
                                                  String codeFamilleProduit,
                                                  Continuation<? super DataState<? extends EssentielContratHabitation>> continuation) {
        SafeContinuation safeContinuation = new SafeContinuation(
                IntrinsicsKt.intercepted(continuation));
        // Only three arguments reach this service call; there are no product or business codes in
        // this request.
        MaafApp.getApiClient().getContratService().consulterEssentielContratHabitationMVP(
                numeroContrePartie, numeroClient, codeFamilleProduit,
                new CallbackWrapper<>(new HabitationMvpCallback(safeContinuation)));
        // Same getOrThrow contract as above: the suspension marker while the reply is pending, or
        // the DataState already delivered.
        Object result = safeContinuation.getOrThrow();
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            DebugProbesKt.probeCoroutineSuspended(continuation);
        }
        return result;
    }

    /**
     * Fetch TRF contract details
     *
     * @param numeroClient Client number
     * @return LiveData emitting DataState with TRF contract data
     */
    public final LiveData<DataState<EssentielContratTRF>> getTrfContract(String motDePasse,
                                                                          String numeroClient) {
        // numeroClient must be non-null, while motDePasse is not checked.
        Intrinsics.checkNotNullParameter(numeroClient, "numeroClient");
        MutableLiveData result = new MutableLiveData();
        result.setValue(DataState.Factory.loading$default(DataState.Companion, null, 1, null));
        // The argument order differs from this method's signature: the service receives
        // numeroClient first and motDePasse second.
        MaafApp.getApiClient().getContratService().consulterEssentielContratTRF(
                numeroClient, motDePasse, new CallbackWrapper<>(new TrfContractCallback(result)));
        return result;
    }

    /**
     * Fetch contract list
     *
     * @param cacheMode Cache mode
     * @param numeroClient Client number
     * @return LiveData emitting DataState with contract list
     */
    public final LiveData<DataState<ListSyntheseContrat>> getContractList(String cacheMode,
                                                                           String numeroClient) {
        // Both parameters are required, and a null in either throws before any LiveData exists or
        // any request starts.
        Intrinsics.checkNotNullParameter(cacheMode, "cacheMode");
        Intrinsics.checkNotNullParameter(numeroClient, "numeroClient");
        MutableLiveData result = new MutableLiveData();
        // Observers see loading until ContractListCallback replaces it; this setValue must run on
        // the main thread.
        result.setValue(DataState.Factory.loading$default(DataState.Companion, null, 1, null));
        MaafApp.getApiClient().getContratService().consulterListeContratsMaafMobile(
                cacheMode, numeroClient,
                new CallbackWrapper<>(new ContractListCallback(result)));
        return result;
    }

    /**
     * Callback for home insurance contract response (standard)
     */
    private static final class HabitationCallback implements ApiCallback<EssentielContratHabitation> {
        /**
         * A typed view of the SafeContinuation passed in; the cast only narrows the wildcard from
         * the ? super form.
         */
        private final Continuation<DataState<? extends EssentielContratHabitation>> continuation;

        HabitationCallback(Continuation<? super DataState<? extends EssentielContratHabitation>> continuation) {
            this.continuation = (Continuation<DataState<? extends EssentielContratHabitation>>) continuation;
        }

        @Override
        public void onSuccess(EssentielContratHabitation data, Response response) {
            Continuation continuation = this.continuation;
            Result.Companion companion = Result.Companion;
            // Passing the DataState straight to resumeWith resumes the coroutine normally with it
            // as the result. The body is passed through without a null check, so a null body
            // becomes a success holding null.
            continuation.resumeWith(DataState.Companion.success(data));
        }

        @Override
        public void onFailure(RetrofitError error) {
            Continuation continuation = this.continuation;
            Result.Companion companion = Result.Companion;
            // The error state is built from 0 and two nulls. Unlike the LiveData callbacks, it
            // carries no error_technical_other message and none of the failure's details.
            continuation.resumeWith(DataState.Companion.error(0, null, null));
        }
    }

    /**
     * Callback for HAB contract response
     */
    private static final class HabitationHabCallback implements ApiCallback<EssentielContratHabitation> {
        private final Continuation<DataState<? extends EssentielContratHabitation>> continuation;

        HabitationHabCallback(Continuation<? super DataState<? extends EssentielContratHabitation>> continuation) {
            this.continuation = (Continuation<DataState<? extends EssentielContratHabitation>>) continuation;
        }

        @Override
        public void onSuccess(EssentielContratHabitation data, Response response) {
            Continuation continuation = this.continuation;
            Result.Companion companion = Result.Companion;
            // Same mapping as HabitationCallback: the body becomes a success exactly as received.
            continuation.resumeWith(DataState.Companion.success(data));
        }

        @Override
        public void onFailure(RetrofitError error) {
            Continuation continuation = this.continuation;
            Result.Companion companion = Result.Companion;
            // Failure resumes with the same bare error built from 0 and two nulls.
            continuation.resumeWith(DataState.Companion.error(0, null, null));
        }
    }

    /**
     * Callback for MVP contract response
     */
    private static final class HabitationMvpCallback implements ApiCallback<EssentielContratHabitation> {
        private final Continuation<DataState<? extends EssentielContratHabitation>> continuation;

        HabitationMvpCallback(Continuation<? super DataState<? extends EssentielContratHabitation>> continuation) {
            this.continuation = (Continuation<DataState<? extends EssentielContratHabitation>>) continuation;
        }

        @Override
        public void onSuccess(EssentielContratHabitation data, Response response) {
            Continuation continuation = this.continuation;
            Result.Companion companion = Result.Companion;
            // Same mapping as the other home-contract callbacks: the body becomes a success
            // without a null check.
            continuation.resumeWith(DataState.Companion.success(data));
        }

        @Override
        public void onFailure(RetrofitError error) {
            Continuation continuation = this.continuation;
            Result.Companion companion = Result.Companion;
            // Failure resumes with an error built from 0 and two nulls, so the caller gets no
            // message resource.
            continuation.resumeWith(DataState.Companion.error(0, null, null));
        }
    }

    /**
     * Callback for TRF contract response
     */
    private static final class TrfContractCallback implements ApiCallback<EssentielContratTRF> {
        private final MutableLiveData<DataState<EssentielContratTRF>> liveData;

        TrfContractCallback(MutableLiveData<DataState<EssentielContratTRF>> liveData) {
            this.liveData = liveData;
        }

        @Override
        public void onSuccess(EssentielContratTRF data, Response response) {
            // Logged for every successful reply, including a null body, before the state is set.
            Log.d("ContractTRFFragPopcorn", "Appel launchConsulterEssentielContratTRFPopcorn");
            // A null body and a failure both end with error_technical_other, but only onFailure
            // adds a detail string.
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
            // Logs at error level under the same tag used for the success log.
            Log.e("ContractTRFFragPopcorn", "Appel launchConsulterEssentielContratTRFPopcorn error " + error.getMessage());
            // Network failures carry no HTTP response
            Response errorResponse = error.getResponse();
            // For an HTTP 500 with message "Internal", the detail is " - ErrorCode: 500 -
            // ErrorDescription: Internal". Without a response the code part is empty, and a null
            // message is printed as "null".
            DataState errorState = DataState.Companion.error(
                    R.string.error_technical_other, null,
                    " - ErrorCode: " + (errorResponse != null ? String.valueOf(errorResponse.getStatus()) : "")
                            + " - ErrorDescription: " + error.getMessage());
            this.liveData.setValue(errorState);
        }
    }

    /**
     * Callback for contract list response
     */
    private static final class ContractListCallback implements ApiCallback<ListSyntheseContrat> {
        private final MutableLiveData<DataState<ListSyntheseContrat>> liveData;

        ContractListCallback(MutableLiveData<DataState<ListSyntheseContrat>> liveData) {
            this.liveData = liveData;
        }

        @Override
        public void onSuccess(ListSyntheseContrat data, Response response) {
            // An empty list is still non-null and counts as a success; only a null body becomes
            // the generic error.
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
            // Any failure gives the same generic message as a null body, with no status or
            // description attached.
            this.liveData.setValue(DataState.Factory.error$default(
                    DataState.Companion, R.string.error_technical_other, null, null, 6, null));
        }
    }

    /**
     * Factory object for creating ContractRepository instances
     */
    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {
            // Public entry used by the static field; the marker argument is ignored.
            this();
        }

        private Companion() {
        }

        /**
         * Creates a new ContractRepository instance
         */
        public final ContractRepository createRepository() {
            // Nothing is cached, so every call returns a distinct repository.
            return new ContractRepository();
        }
    }
}
