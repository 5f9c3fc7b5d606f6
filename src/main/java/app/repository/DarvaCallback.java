/*
 * Turns the callback-based DARVA document request into a coroutine result.
 * DisasterRepository.fetchDocumentDarva passes in a SafeContinuation, and whichever of onFailure
 * or onSuccess runs resumes it with a ResultWrapper: ERROR for a RetrofitError or an empty body,
 * SUCCESS with the document otherwise.
 */
package app.repository;

import android.util.Log;

import com.brarivex.app.appmobile.data.model.disaster.entity.NetworkError;
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.DocumentDarva;

import api.ApiCallback;

import app.disaster.message.NetworkErrorHelperKt;
import app.disaster.message.ResultStatus;
import app.disaster.message.ResultWrapper;

import kotlin.Result;
import kotlin.coroutines.Continuation;

import retrofit.RetrofitError;
import retrofit.client.Response;

public final class DarvaCallback implements ApiCallback<DocumentDarva> {
    /**
     * Cast through the raw type so the wildcard continuation can be resumed with a concrete
     * ResultWrapper. Each callback resumes it once, and a SafeContinuation throws on a second
     * resume.
     */
    final Continuation<ResultWrapper<DocumentDarva>> continuation;

    DarvaCallback(Continuation<? super ResultWrapper<DocumentDarva>> continuation) {
        this.continuation = (Continuation<ResultWrapper<DocumentDarva>>) (Continuation) continuation;
    }

    @Override
    public void onFailure(RetrofitError error) {
        if (error != null) {
            Response response = error.getResponse();
            if (response != null) {
                // Only errors that carry an HTTP response are logged, but every failure still
                // resumes below.
                Log.d("DisasterRepository", "requestDocumentDarva WS => FAILED status = " + response.getStatus() + " message = " + error.getMessage());
            }
        }
        Continuation<ResultWrapper<DocumentDarva>> continuation = this.continuation;
        Result.Companion companion = Result.Companion;
        // The wrapper goes straight into resumeWith because a successful kotlin.Result is
        // represented by the value itself.
        continuation.resumeWith(new ResultWrapper<>(ResultStatus.ERROR, null, new NetworkError(error)));
    }

    @Override
    public void onSuccess(DocumentDarva darva, Response response) {
        Log.d("DisasterRepository", "requestDocumentDarva WS => SUCCESS sinistre:" + darva + " ");
        if (darva == null) {
            Continuation<ResultWrapper<DocumentDarva>> continuation = this.continuation;
            Result.Companion companion = Result.Companion;
            continuation.resumeWith(NetworkErrorHelperKt.errorResponse());
        } else {
            Continuation<ResultWrapper<DocumentDarva>> continuation2 = this.continuation;
            Result.Companion companion2 = Result.Companion;
            // The 4 is a default-argument bitmask with bit 2 set, so ResultWrapper's third
            // parameter takes its default value.
            continuation2.resumeWith(new ResultWrapper<>(ResultStatus.SUCCESS, darva, null, 4, null));
        }
    }
}
