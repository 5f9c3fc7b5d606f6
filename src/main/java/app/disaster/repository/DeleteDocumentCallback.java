/*
 * Adapts the callback of a document-delete web call to a coroutine continuation held by the
 * repository. On failure it resumes with ERROR and a NetworkError; on success it resumes with the
 * raw HTTP Response as data, or with the shared error response if that Response is null.
 */
package app.disaster.repository;

import android.util.Log;

import com.brarivex.app.appmobile.data.model.disaster.entity.NetworkError;

import api.ApiCallback;

import app.disaster.message.NetworkErrorHelperKt;
import app.disaster.message.ResultStatus;
import app.disaster.message.ResultWrapper;

import kotlin.Result;

import retrofit.RetrofitError;
import retrofit.client.Response;

public final class DeleteDocumentCallback implements ApiCallback<Response> {
    /**
     * The continuation suspended in NasDocumentRepository.deleteDocuments.
     */
    final kotlin.coroutines.Continuation<ResultWrapper<Response>> continuation;

    DeleteDocumentCallback(kotlin.coroutines.Continuation<? super ResultWrapper<Response>> continuation) {
        this.continuation = (kotlin.coroutines.Continuation<ResultWrapper<Response>>) continuation;
    }

    @Override
    public void onFailure(RetrofitError error) {
        // The status is logged only when the failure carries an HTTP response, for example on a
        // non-2xx reply; errors without a response log nothing.
        if (error != null) {
            Response errorResponse = error.getResponse();
            if (errorResponse != null) {
                Log.e("UploadRepositoryDecla", "sendDocuments WS => FAILED status = " + errorResponse.getStatus() + " message = " + error.getMessage());
            }
        }
        kotlin.coroutines.Continuation<ResultWrapper<Response>> continuation = this.continuation;
        Result.Companion resultCompanion = Result.Companion;
        // Resumes the caller with ERROR and the failure wrapped in NetworkError.
        continuation.resumeWith(new ResultWrapper<>(ResultStatus.ERROR, null, new NetworkError(error)));
    }

    @Override
    public void onSuccess(Response t, Response response) {
        Log.d("UploadRepositoryDecla", "deleteDocuments WS => SUCCESS sinistre:" + t + " ");
        // A null Response body counts as an error, not as an empty success.
        if (t == null) {
            kotlin.coroutines.Continuation<ResultWrapper<Response>> continuation = this.continuation;
            Result.Companion resultCompanion = Result.Companion;
            continuation.resumeWith(NetworkErrorHelperKt.errorResponse());
            return;
        }
        kotlin.coroutines.Continuation<ResultWrapper<Response>> continuation2 = this.continuation;
        Result.Companion resultCompanion2 = Result.Companion;
        // The body itself is a Response object and is handed back unchanged as the success data.
        continuation2.resumeWith(new ResultWrapper<>(ResultStatus.SUCCESS, t, null, 4, null));
    }
}
