/*
 * Resumes the coroutine waiting on one file upload with a ResultWrapper around the parsed
 * UploadNasResponse. A failure yields an ERROR wrapper with a NetworkError. A null parsed response
 * yields the shared error response, and any other response yields a SUCCESS wrapper.
 */
package app.repository;

import android.util.Log;

import com.brarivex.app.appmobile.data.model.disaster.entity.NetworkError;
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.UploadNasResponse;

import kotlin.coroutines.Continuation;

import retrofit.RetrofitError;
import retrofit.client.Response;

import api.ApiCallback;
import app.disaster.message.NetworkErrorHelperKt;
import app.disaster.message.ResultStatus;
import app.disaster.message.ResultWrapper;

public final class UploadDocumentCallback implements ApiCallback<UploadNasResponse> {
    final Continuation<? super ResultWrapper<UploadNasResponse>> continuation;

    UploadDocumentCallback(Continuation<? super ResultWrapper<UploadNasResponse>> continuation) {
        this.continuation = continuation;
    }

    @Override
    public void onFailure(RetrofitError error) {
        Response res = error == null ? null : error.getResponse();
        // Only errors with an HTTP response are logged with their status; the continuation is
        // resumed either way.
        if (res != null) {
            Log.e("UploadRepository", "sendDocuments WS => FAILED status = " + res.getStatus() + " message = " + error.getMessage());
        }

        ResultStatus status = ResultStatus.ERROR;
        NetworkError networkError = new NetworkError(error);

        ResultWrapper result = new ResultWrapper(status, null, networkError);
        this.continuation.resumeWith(result);
    }

    @Override
    public void onSuccess(UploadNasResponse sinistre, Response response) {
        Log.d("UploadRepository", "sendDocuments WS => SUCCESS sinistre:" + sinistre + " ");
        // A missing parsed response is treated as a failure, so callers never get SUCCESS with
        // null data.
        if (sinistre == null) {
            this.continuation.resumeWith(NetworkErrorHelperKt.errorResponse());
        } else {
            ResultStatus status = ResultStatus.SUCCESS;
            // The only check on the UploadNasResponse is for null; it is passed on as parsed.
            ResultWrapper result = new ResultWrapper(status, sinistre, null, 4, null);

            this.continuation.resumeWith(result);
        }

    }
}
