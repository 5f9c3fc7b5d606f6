/*
 * Resumes a coroutine suspended in DisasterRepository.fetchDocumentDetail once the document web
 * service answers. The repository builds it around a SafeContinuation. onFailure delivers an ERROR
 * ResultWrapper wrapping the RetrofitError, and onSuccess delivers either SUCCESS with the
 * document or the shared errorResponse() when the body is null.
 */
package app.repository;

import android.util.Log;

import com.brarivex.app.appmobile.data.model.disaster.entity.NetworkError;
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.DocumentDetail;

import api.ApiCallback;

import app.disaster.message.NetworkErrorHelperKt;
import app.disaster.message.ResultStatus;
import app.disaster.message.ResultWrapper;

import kotlin.Result;
import kotlin.coroutines.Continuation;

import retrofit.RetrofitError;
import retrofit.client.Response;

public final class DocumentDetailCallback implements ApiCallback<DocumentDetail> {
    /**
     * Stored after a raw-type cast that drops the wildcard. Only one of the two callbacks may
     * resume it, because a SafeContinuation rejects a second resume.
     */
    final Continuation<ResultWrapper<DocumentDetail>> continuation;

    DocumentDetailCallback(Continuation<? super ResultWrapper<DocumentDetail>> continuation) {
        this.continuation = (Continuation<ResultWrapper<DocumentDetail>>) (Continuation) continuation;
    }

    @Override
    public void onFailure(RetrofitError error) {
        // A null error is tolerated: logging is skipped, but a NetworkError is still built from it
        // and resumed.
        if (error != null) {
            Response response = error.getResponse();
            if (response != null) {
                Log.d("DisasterRepository", "requestDocumentDetail WS => FAILED status = " + response.getStatus() + " message = " + error.getMessage());
            }
        }
        Continuation<ResultWrapper<DocumentDetail>> continuation = this.continuation;
        Result.Companion companion = Result.Companion;
        continuation.resumeWith(new ResultWrapper<>(ResultStatus.ERROR, null, new NetworkError(error)));
    }

    @Override
    public void onSuccess(DocumentDetail document, Response response) {
        Log.d("DisasterRepository", "requestDocumentDetail WS => SUCCESS sinistre:" + document + " ");
        // An empty body counts as failure even though the call itself succeeded.
        if (document == null) {
            Continuation<ResultWrapper<DocumentDetail>> continuation = this.continuation;
            Result.Companion companion = Result.Companion;
            continuation.resumeWith(NetworkErrorHelperKt.errorResponse());
        } else {
            Continuation<ResultWrapper<DocumentDetail>> continuation2 = this.continuation;
            Result.Companion companion2 = Result.Companion;
            // The mask 4 (bit 2) leaves ResultWrapper's error parameter at its default.
            continuation2.resumeWith(new ResultWrapper<>(ResultStatus.SUCCESS, document, null, 4, null));
        }
    }
}
