/*
 * Groups the document calls on one service: delete, read and upload. Each method follows the same
 * pattern. It starts the asynchronous service call with the inherited access-key query, passes a
 * matching callback wrapped in CallbackWrapper, and suspends until that callback resumes it with a
 * ResultWrapper.
 */
package app.disaster.repository;

import com.brarivex.app.appmobile.data.api.WSSinistre;
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.UploadNasResponse;

import api.CallbackWrapper;

import app.disaster.message.ResultWrapper;
import app.repository.SinistreRepository;

import java.util.HashMap;

import retrofit.client.Response;
import retrofit.mime.TypedFile;

public final class NasDocumentRepository extends SinistreRepository {
    public static final Companion companion = new Companion(null);

    public final Object deleteDocuments(WSSinistre service, String id, String name, kotlin.coroutines.Continuation<? super ResultWrapper<Response>> continuation) {
        // SafeContinuation lets the callback resume on any thread, before or after getOrThrow, and
        // the intercepted continuation returns the result on the caller's dispatcher.
        kotlin.coroutines.SafeContinuation safeContinuation = new kotlin.coroutines.SafeContinuation<>(kotlin.coroutines.intrinsics.IntrinsicsKt.intercepted(continuation));
        service.deleteFileNASDecla(accessKeyQuery(), id, name, new CallbackWrapper<>(new DeleteDocumentCallback(safeContinuation)));
        // Returns COROUTINE_SUSPENDED when the reply is still pending; if the callback already
        // ran, returns the ResultWrapper immediately.
        Object result = safeContinuation.getOrThrow();
        if (result == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            kotlin.coroutines.jvm.internal.DebugProbesKt.probeCoroutineSuspended(continuation);
        }
        return result;
    }

    /**
     * Fetches a document by the same id and name as deleteDocuments, but resolves through
     * ReadDocumentCallback.
     */
    public final Object readDocuments(WSSinistre service, String id, String name, kotlin.coroutines.Continuation<? super ResultWrapper<Response>> continuation) {
        kotlin.coroutines.SafeContinuation safeContinuation = new kotlin.coroutines.SafeContinuation<>(kotlin.coroutines.intrinsics.IntrinsicsKt.intercepted(continuation));
        service.getFileNASDecla(accessKeyQuery(), id, name, new CallbackWrapper<>(new ReadDocumentCallback(safeContinuation)));
        Object result = safeContinuation.getOrThrow();
        if (result == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            kotlin.coroutines.jvm.internal.DebugProbesKt.probeCoroutineSuspended(continuation);
        }
        return result;
    }

    /**
     * Sends file together with dossier, the map of extra string fields, num and od, all forwarded
     * unchanged. The reply resolves to an UploadNasResponse wrapper.
     */
    public final Object uploadDocuments(WSSinistre service, String dossier, HashMap<String, String> map, int num, int od, TypedFile file, kotlin.coroutines.Continuation<? super ResultWrapper<UploadNasResponse>> continuation) {
        kotlin.coroutines.SafeContinuation safeContinuation = new kotlin.coroutines.SafeContinuation<>(kotlin.coroutines.intrinsics.IntrinsicsKt.intercepted(continuation));
        service.uploadFileNASDecla(accessKeyQuery(), dossier, map, num, od, file, new CallbackWrapper<>(new UploadDocumentCallback(safeContinuation)));
        Object result = safeContinuation.getOrThrow();
        // The debug probe is told about the suspension only when the method actually suspends.
        if (result == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            kotlin.coroutines.jvm.internal.DebugProbesKt.probeCoroutineSuspended(continuation);
        }
        return result;
    }

    public static final class Companion {
        public Companion(kotlin.jvm.internal.DefaultConstructorMarker constructorMarker) {
            this();
        }

        private Companion() {
        }
    }
}
