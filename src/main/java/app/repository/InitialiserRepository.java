/*
 * Fetches the rdv service's initialisation data for a token and postal code in two ways: as a
 * suspending call resumed by SuspendInitCallback, or as a LiveData filled by LiveInitCallback.
 * Both issue the same request on the general API client. The suspending path turns any failure
 * into an error with status 0. The LiveData path starts in a loading state and turns both a
 * failure and an empty body into an error with code 3015.
 */
package app.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.rdv.initialiserCallback.InitCallback;

import api.ApiCallback;
import api.CallbackWrapper;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugProbesKt;
import retrofit.RetrofitError;
import retrofit.client.Response;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import app.util.DataState;

public final class InitialiserRepository {

    public static final Companion companion = new Companion(null);

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {}
        /**
         * Returns a new instance on each call; the repository holds no state, so instances are
         * interchangeable.
         */
        public final InitialiserRepository create() { return new InitialiserRepository(); }
    }

    /**
     * Suspends until SuspendInitCallback resumes, returning a success with the body or an error
     * with status 0.
     */
    public final Object initialise(String token, String codePostal, Continuation<? super DataState<? extends InitCallback>> continuation) {
        SafeContinuation safeContinuation = new SafeContinuation<>(IntrinsicsKt.intercepted(continuation));
        MaafApp.getApiClient().getRdvService().initialiserCallback(token, codePostal, new CallbackWrapper<>(new SuspendInitCallback(safeContinuation)));
        Object result = safeContinuation.getOrThrow();
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            DebugProbesKt.probeCoroutineSuspended(continuation);
        }
        return result;
    }

    public final LiveData<DataState<InitCallback>> initialiserLiveData(String token, String codePostal) {
        // Only codePostal is checked; a null token is passed straight on to the request.
        Intrinsics.checkNotNullParameter(codePostal, "codePostal");
        MutableLiveData mutableLiveData = new MutableLiveData<>();
        // The default mask 1 marks the first argument as defaulted, so the null passed for it is
        // replaced by its default value.
        mutableLiveData.setValue(DataState.Companion.loading$default(DataState.Companion, null, 1, null));
        MaafApp.getApiClient().getRdvService().initialiserCallback(token, codePostal, new CallbackWrapper<>(new LiveInitCallback(mutableLiveData)));
        // Returned at once, already in the loading state; the callback replaces that value later.
        // Because setValue is used, this method and the callbacks must run on the main thread.
        return mutableLiveData;
    }

    private static final class SuspendInitCallback implements ApiCallback<InitCallback> {
        final Continuation<DataState<? extends InitCallback>> continuation;

        SuspendInitCallback(Continuation<DataState<? extends InitCallback>> continuation) {
            this.continuation = continuation;
        }

        @Override
        public void onFailure(RetrofitError error) {
            // A null error throws here, before the coroutine is resumed.
            Intrinsics.checkNotNullParameter(error, "error");
            Continuation continuation = this.continuation;
            continuation.resumeWith(DataState.Companion.error(0, null, null));
        }

        @Override
        public void onSuccess(InitCallback callback, Response response) {
            Continuation continuation = this.continuation;
            continuation.resumeWith(DataState.Companion.success(callback));
        }
    }

    private static final class LiveInitCallback implements ApiCallback<InitCallback> {
        final MutableLiveData<DataState<InitCallback>> liveData;

        LiveInitCallback(MutableLiveData<DataState<InitCallback>> liveData) {
            this.liveData = liveData;
        }

        @Override
        public void onFailure(RetrofitError error) {
            Intrinsics.checkNotNullParameter(error, "error");
            // Mask 6 (binary 110) marks the second and third arguments as defaulted, so only the
            // code 3015 is actually supplied.
            this.liveData.setValue(DataState.Companion.error$default(DataState.Companion, Integer.parseInt("3015"), null, null, 6, null));
        }

        @Override
        public void onSuccess(InitCallback callback, Response response) {
            // An empty body reports the same error as a failed request, so observers cannot tell
            // the two apart.
            if (callback != null) {
                liveData.setValue(DataState.Companion.success(callback));
            } else {
                liveData.setValue(DataState.Companion.error$default(DataState.Companion, Integer.parseInt("3015"), null, null, 6, null));
            }
        }
    }
}
