/*
 * Loads one carousel by id through the general API client's carousel service as a suspending call.
 * CarouselCallback resumes the waiting coroutine with a success holding the RebondCommercial body,
 * or with an error state with status 0.
 */
package app.repository;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.carrousel.RebondCommercial;

import api.ApiCallback;
import api.CallbackWrapper;
import kotlin.Result;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugProbesKt;
import retrofit.RetrofitError;
import retrofit.client.Response;
import kotlin.jvm.internal.DefaultConstructorMarker;
import app.util.DataState;

public final class RebondRepository {

    public static final Companion companion = new Companion(null);

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {}
    }

    /**
     * Returns the DataState directly when the callback fires before getOrThrow; otherwise it
     * returns COROUTINE_SUSPENDED and resumes the caller later. A second resume on the
     * SafeContinuation throws.
     */
    public final Object loadCarousel(String carouselId, Continuation<? super DataState<RebondCommercial>> continuation) {
        SafeContinuation safeContinuation = new SafeContinuation<>(IntrinsicsKt.intercepted(continuation));
        MaafApp.getApiClient().getCarrouselService().loadCarroussel(carouselId, new CallbackWrapper<>(new CarouselCallback(safeContinuation)));
        Object result = safeContinuation.getOrThrow();
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            DebugProbesKt.probeCoroutineSuspended(continuation);
        }
        return result;
    }

    private static final class CarouselCallback implements ApiCallback<RebondCommercial> {
        final Continuation<DataState<RebondCommercial>> continuation;

        CarouselCallback(Continuation<DataState<RebondCommercial>> continuation) {
            this.continuation = continuation;
        }

        @Override
        public void onFailure(RetrofitError error) {
            Continuation<DataState<RebondCommercial>> continuation = this.continuation;
            Result.Companion companion = Result.Companion;
            // Every failure maps to status 0, whatever the HTTP status, so callers only learn that
            // the load failed.
            continuation.resumeWith(DataState.Companion.error(0, null, null));
        }

        @Override
        public void onSuccess(RebondCommercial data, Response response) {
            Continuation<DataState<RebondCommercial>> continuation = this.continuation;
            Result.Companion companion = Result.Companion;
            continuation.resumeWith(DataState.Companion.success(data));
        }
    }
}
