/*
 * Resumes the coroutine waiting on a document read with a ResultWrapper around the raw HTTP
 * Response. A failure carries a NetworkError built from the Retrofit error, and a null body on
 * success becomes the shared error response.
 */
package app.repository;

import android.util.Log;

import com.brarivex.app.appmobile.data.model.disaster.entity.NetworkError;

import kotlin.coroutines.Continuation;

import retrofit.RetrofitError;
import retrofit.client.Response;

import api.ApiCallback;
import app.disaster.message.NetworkErrorHelperKt;
import app.disaster.message.ResultStatus;
import app.disaster.message.ResultWrapper;

public final class ReadDocumentsCallback implements ApiCallback<Response> {
    final Continuation<? super ResultWrapper<Response>> continuation;

    ReadDocumentsCallback(Continuation<? super ResultWrapper<Response>> continuation) {
        this.continuation = continuation;
    }

    @Override
    public void onFailure(RetrofitError error) {
        Response res = error == null ? null : error.getResponse();

        // Only errors with an HTTP response are logged with their status; the continuation is
        // resumed either way.
        if (res != null) {
            Log.e("UploadRepository", "readDocuments WS => FAILED status = " + res.getStatus() + " message = " + error.getMessage());
        }

        ResultStatus status = ResultStatus.ERROR;
        NetworkError networkError = new NetworkError(error);

        ResultWrapper result = new ResultWrapper(status, null, networkError);
        this.continuation.resumeWith(result);
    }

    @Override
    public void onSuccess(Response sinistre, Response response) {
        Log.d("UploadRepository", "readDocuments WS => SUCCESS sinistre:" + sinistre + " ");

        // Resuming with the error response here keeps the caller from getting a SUCCESS wrapper
        // with null data.
        if (sinistre == null) {
            this.continuation.resumeWith(NetworkErrorHelperKt.errorResponse());
        } else {
            ResultStatus status = ResultStatus.SUCCESS;
            ResultWrapper result = new ResultWrapper(status, sinistre, null, 4, null);
            this.continuation.resumeWith(result);
        }

    }
}
