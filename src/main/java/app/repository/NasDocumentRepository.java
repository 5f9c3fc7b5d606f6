/*
 * Bridges the callback-based claim web service to Kotlin suspend functions that list insurance
 * companies and delete, read, send to GED and upload document files. Every method wraps the
 * caller's continuation in a SafeContinuation and starts the request with a CallbackWrapper around
 * a one-shot callback that resumes it. It then returns getOrThrow(): the ResultWrapper itself if
 * the callback already ran, otherwise the COROUTINE_SUSPENDED marker, with the result delivered
 * later on resume. Every request sends the access key from SinistreRepository.accessKeyQuery().
 */
package app.repository;

import com.brarivex.app.appmobile.data.api.WSSinistre;
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.CompanieAssurance;
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.EnregistrerJustificatifsSinistreRequest;
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.UploadNasResponse;

import java.util.HashMap;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.Boxing;
import kotlin.coroutines.jvm.internal.DebugProbesKt;

import retrofit.client.Response;
import retrofit.mime.TypedFile;

import api.CallbackWrapper;
import app.disaster.message.ResultWrapper;

// Each call suspends until its callback resumes the continuation with the result.
public final class NasDocumentRepository extends SinistreRepository {
    /**
     * Shared static instance of the empty companion holder; it carries no state.
     */
    public static final NasDocumentRepositoryCompanion companion = new NasDocumentRepositoryCompanion();

    public final Object getInsuranceCompanies(final WSSinistre wsSinistre, final String reference, final long id, Continuation<? super ResultWrapper<? extends List<CompanieAssurance>>> continuation) {
        // intercepted() routes the later resume through the caller's continuation interceptor, so
        // the callback thread does not decide where the coroutine continues.
        SafeContinuation safeContinuation = new SafeContinuation(IntrinsicsKt.intercepted(continuation));

        // The id is boxed to a Long for the service call, and CompaniesCallback resumes
        // safeContinuation on both success and failure.
        wsSinistre.getListAssurance(super.accessKeyQuery(), reference, Boxing.boxLong(id), new CallbackWrapper<List<CompanieAssurance>>(new CompaniesCallback(safeContinuation)));
        // Must run after the request is started, because a callback that ran synchronously has
        // already stored its result, which getOrThrow returns instead of suspending.
        Object result = safeContinuation.getOrThrow();
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            // Only notifies the coroutine debug probes; the returned value is unchanged.
            DebugProbesKt.probeCoroutineSuspended(continuation);
        }

        return result;
    }

    public final Object deleteDocumentFile(final WSSinistre wsSinistre, final String reference, final String identifier, Continuation<? super ResultWrapper<Response>> continuation) {
        SafeContinuation safeContinuation = new SafeContinuation(IntrinsicsKt.intercepted(continuation));

        // DeleteDocumentCallback turns the reply into a ResultWrapper<Response> and resumes the
        // same SafeContinuation.
        wsSinistre.deleteFileNAS(super.accessKeyQuery(), reference, identifier, new CallbackWrapper<Response>(new DeleteDocumentCallback(safeContinuation)));
        Object result = safeContinuation.getOrThrow();
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            DebugProbesKt.probeCoroutineSuspended(continuation);
        }

        return result;
    }

    public final Object getDocumentFile(final WSSinistre wsSinistre, final String reference, final String identifier, Continuation<? super ResultWrapper<Response>> continuation) {
        SafeContinuation safeContinuation = new SafeContinuation(IntrinsicsKt.intercepted(continuation));

        // ReadDocumentsCallback resumes with the raw Response of the read.
        wsSinistre.getFileNAS(super.accessKeyQuery(), reference, identifier, new CallbackWrapper<Response>(new ReadDocumentsCallback(safeContinuation)));
        Object result = safeContinuation.getOrThrow();
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            DebugProbesKt.probeCoroutineSuspended(continuation);
        }

        return result;
    }

    public final Object sendDocumentsGed(final WSSinistre wsSinistre, final String reference, final String identifier, final EnregistrerJustificatifsSinistreRequest enregistrerJustificatifsSinistreRequest, Continuation<? super ResultWrapper<Response>> continuation) {
        SafeContinuation safeContinuation = new SafeContinuation(IntrinsicsKt.intercepted(continuation));

        // The fixed string "MM" is sent as a request argument on every call. On failure,
        // SendGedCallback also adds a server-supplied error message.
        wsSinistre.sendFilesGED(super.accessKeyQuery(), reference, "MM", identifier, enregistrerJustificatifsSinistreRequest, new CallbackWrapper<Response>(new SendGedCallback(safeContinuation)));
        Object result = safeContinuation.getOrThrow();
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            DebugProbesKt.probeCoroutineSuspended(continuation);
        }

        return result;
    }

    public final Object uploadDocumentFile(final WSSinistre wsSinistre, final String reference, final HashMap<String, String> hashMap, final int index, final int total, final TypedFile typedFile, Continuation<? super ResultWrapper<UploadNasResponse>> continuation) {
        SafeContinuation safeContinuation = new SafeContinuation(IntrinsicsKt.intercepted(continuation));

        // index and total are forwarded unchanged to the service, and no range check is done on
        // them here.
        wsSinistre.uploadFileNAS(super.accessKeyQuery(), reference, hashMap, index, total, typedFile, new CallbackWrapper<UploadNasResponse>(new UploadDocumentCallback(safeContinuation)));
        Object result = safeContinuation.getOrThrow();

        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            DebugProbesKt.probeCoroutineSuspended(continuation);
        }

        return result;
    }

    /**
     * Empty holder with a private constructor, so the static companion field is its only instance.
     */
    public static final class NasDocumentRepositoryCompanion {
        private NasDocumentRepositoryCompanion() {
        }
    }
}
