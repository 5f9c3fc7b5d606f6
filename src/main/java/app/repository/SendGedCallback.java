/*
 * Resumes the coroutine waiting on the GED send with a ResultWrapper. When a failure has an HTTP
 * response, this callback also extracts a server error message through DisasterMessages. That
 * message is stored on the NetworkError as its specific message.
 */
package app.repository;

import android.util.Log;

import com.brarivex.app.appmobile.data.model.disaster.entity.NetworkError;

import kotlin.coroutines.Continuation;

import retrofit.RetrofitError;
import retrofit.client.Response;

import api.ApiCallback;
import app.disaster.message.DisasterMessages;
import app.disaster.message.NetworkErrorHelperKt;
import app.disaster.message.ResultStatus;
import app.disaster.message.ResultWrapper;

public final class SendGedCallback implements ApiCallback<Response> {
    final Continuation<? super ResultWrapper<Response>> continuation;

    SendGedCallback(Continuation<? super ResultWrapper<Response>> continuation) {
        this.continuation = continuation;
    }

    @Override
    public void onFailure(RetrofitError error) {
        // Stays at this initial value when the error has no HTTP response, and it is still passed
        // to setSpecificMessage below.
        String errorMessage = "";
        Response res = error == null ? null : error.getResponse();
        if (res != null) {
            errorMessage = DisasterMessages.INSTANCE.extractErrorMessage(res);
            Log.e("UploadRepository", "sendDocumentsGED WS => FAILED status = " + res.getStatus() + " message = " + error.getMessage() + " errorMessage = " + errorMessage);
        }

        ResultStatus status = ResultStatus.ERROR;
        NetworkError networkError = new NetworkError(error);
        // Set before wrapping, so a caller reading the NetworkError from the result sees the
        // extracted message.
        networkError.setSpecificMessage(errorMessage);

        ResultWrapper result = new ResultWrapper(status, null, networkError);
        this.continuation.resumeWith(result);
    }

    @Override
    public void onSuccess(Response sinistre, Response response) {
        Log.d("UploadRepository", "sendDocumentsGED WS => SUCCESS sinistre ");

        // A success with no body resumes with the shared error response instead of a SUCCESS
        // wrapper with null data.
        if (sinistre == null) {
            this.continuation.resumeWith(NetworkErrorHelperKt.errorResponse());
        } else {
            ResultStatus status = ResultStatus.SUCCESS;
            ResultWrapper result = new ResultWrapper(status, sinistre, null, 4, null);
            this.continuation.resumeWith(result);
        }
    }
}
