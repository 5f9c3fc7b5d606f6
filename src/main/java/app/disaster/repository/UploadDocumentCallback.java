/*
 * Hands the outcome of a document upload back to the coroutine suspended in uploadDocuments. Three
 * outcomes are possible: a Retrofit failure becomes ERROR with a NetworkError, a null
 * UploadNasResponse becomes the shared error response, and a non-null response becomes SUCCESS.
 */
package app.disaster.repository;

import android.util.Log;

import com.brarivex.app.appmobile.data.model.disaster.entity.NetworkError;
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.UploadNasResponse;

import api.ApiCallback;

import app.disaster.message.NetworkErrorHelperKt;
import app.disaster.message.ResultStatus;
import app.disaster.message.ResultWrapper;

import kotlin.Result;

import retrofit.RetrofitError;
import retrofit.client.Response;

public final class UploadDocumentCallback implements ApiCallback<UploadNasResponse> {
    /**
     * Continuation suspended by NasDocumentRepository.uploadDocuments; each callback method
     * resumes it.
     */
    final kotlin.coroutines.Continuation<ResultWrapper<UploadNasResponse>> continuation;

    UploadDocumentCallback(kotlin.coroutines.Continuation<? super ResultWrapper<UploadNasResponse>> continuation) {
        this.continuation = (kotlin.coroutines.Continuation<ResultWrapper<UploadNasResponse>>) continuation;
    }

    @Override
    public void onFailure(RetrofitError error) {
        // The HTTP status can be logged only when the failure has a response; otherwise the log is
        // skipped and the error result is still delivered.
        if (error != null) {
            Response errorResponse = error.getResponse();
            if (errorResponse != null) {
                Log.e("UploadRepositoryDecla", "sendDocuments WS => FAILED status = " + errorResponse.getStatus() + " message = " + error.getMessage());
            }
        }
        kotlin.coroutines.Continuation<ResultWrapper<UploadNasResponse>> continuation = this.continuation;
        Result.Companion resultCompanion = Result.Companion;
        // ERROR wrapper with no data and the Retrofit error wrapped in NetworkError.
        continuation.resumeWith(new ResultWrapper<>(ResultStatus.ERROR, null, new NetworkError(error)));
    }

    @Override
    public void onSuccess(UploadNasResponse t, Response response) {
        Log.d("UploadRepositoryDecla", "sendDocuments WS => SUCCESS sinistre:" + t + " ");
        // A successful call without a parsed body is reported through the helper's error response.
        if (t == null) {
            kotlin.coroutines.Continuation<ResultWrapper<UploadNasResponse>> continuation = this.continuation;
            Result.Companion resultCompanion = Result.Companion;
            continuation.resumeWith(NetworkErrorHelperKt.errorResponse());
            return;
        }
        kotlin.coroutines.Continuation<ResultWrapper<UploadNasResponse>> continuation2 = this.continuation;
        Result.Companion resultCompanion2 = Result.Companion;
        // SUCCESS wrapper carrying the parsed upload response and no error.
        continuation2.resumeWith(new ResultWrapper<>(ResultStatus.SUCCESS, t, null, 4, null));
    }
}
