/*
 * Exposes the commune lookup as a suspending call. getUserCommune sends the request with the
 * inherited access-key query and suspends until CommuneCallback resumes it with a ResultWrapper,
 * whose data is a list of communes on success.
 */
package app.disaster.repository;

import com.brarivex.app.appmobile.data.api.WSSinistre;
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.out.DeclareCommune;

import api.CallbackWrapper;

import app.disaster.message.ResultWrapper;
import app.repository.SinistreRepository;

import java.util.List;

public final class CommuneRepository extends SinistreRepository {
    public static final Companion companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

    public final Object getUserCommune(WSSinistre service, String ird, String data, kotlin.coroutines.Continuation<? super ResultWrapper<? extends List<DeclareCommune>>> continuation) {
        // The caller's continuation is intercepted so the resume runs on the caller's dispatcher,
        // and SafeContinuation accepts the resume whether it comes before or after getOrThrow.
        kotlin.coroutines.SafeContinuation safeContinuation = new kotlin.coroutines.SafeContinuation<>(kotlin.coroutines.intrinsics.IntrinsicsKt.intercepted(continuation));
        service.consultUserCommune(accessKeyQuery(), ird, data, new CallbackWrapper<>(new CommuneCallback(safeContinuation)));
        // Yields COROUTINE_SUSPENDED while the callback is still pending, or the ResultWrapper
        // itself if the callback already ran synchronously inside the service call.
        Object result = safeContinuation.getOrThrow();
        if (result == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            kotlin.coroutines.jvm.internal.DebugProbesKt.probeCoroutineSuspended(continuation);
        }
        return result;
    }
}
