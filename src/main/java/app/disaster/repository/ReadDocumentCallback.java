/*
 * Resumes the suspended readDocuments caller once the document-read call completes. A failure
 * gives ERROR with a NetworkError, a null body gives the shared error response, and otherwise the
 * caller gets SUCCESS with the returned Response as data.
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

public final class ReadDocumentCallback implements ApiCallback<Response> {
    /**
     * The continuation passed in by NasDocumentRepository.readDocuments.
     */
    final kotlin.coroutines.Continuation<ResultWrapper<Response>> continuation;

    ReadDocumentCallback(kotlin.coroutines.Continuation<? super ResultWrapper<Response>> continuation) {
        this.continuation = (kotlin.coroutines.Continuation<ResultWrapper<Response>>) continuation;
    }

    @Override
    public void onFailure(RetrofitError error) {
        // Both checks guard the status read; a failure with no HTTP response is not logged but
        // still produces an error result.
        if (error != null) {
            Response errorResponse = error.getResponse();
            if (errorResponse != null) {
                Log.e("UploadRepositoryDecla", "readDocuments WS => FAILED status = " + errorResponse.getStatus() + " message = " + error.getMessage());
            }
        }
        kotlin.coroutines.Continuation<ResultWrapper<Response>> continuation = this.continuation;
        Result.Companion resultCompanion = Result.Companion;
        // The data is null and the error field wraps the Retrofit failure.
        continuation.resumeWith(new ResultWrapper<>(ResultStatus.ERROR, null, new NetworkError(error)));
    }

    @Override
    public void onSuccess(Response t, Response response) {
        Log.d("UploadRepositoryDecla", "readDocuments WS => SUCCESS sinistre:" + t + " ");
        // A null body is sent to the caller as the shared error response, never as success.
        if (t == null) {
            kotlin.coroutines.Continuation<ResultWrapper<Response>> continuation = this.continuation;
            Result.Companion resultCompanion = Result.Companion;
            continuation.resumeWith(NetworkErrorHelperKt.errorResponse());
            return;
        }
        kotlin.coroutines.Continuation<ResultWrapper<Response>> continuation2 = this.continuation;
        Result.Companion resultCompanion2 = Result.Companion;
        // Success returns the Response unchanged as the wrapper's data.
        continuation2.resumeWith(new ResultWrapper<>(ResultStatus.SUCCESS, t, null, 4, null));
    }
}
