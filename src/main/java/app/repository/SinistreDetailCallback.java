/*
 * Resumes the coroutine suspended in DisasterRepository.fetchSinistreDetail with the claim detail
 * returned by the web service. Exactly one of its two methods should run per request. A
 * RetrofitError, even a null one, becomes an ERROR ResultWrapper holding a NetworkError. A
 * successful call with no body goes through errorResponse(), and a present body becomes a SUCCESS
 * wrapper.
 */
package app.repository;

import android.util.Log;

import com.brarivex.app.appmobile.data.model.disaster.entity.NetworkError;
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.SinistreDetailNew;

import api.ApiCallback;

import app.disaster.message.NetworkErrorHelperKt;
import app.disaster.message.ResultStatus;
import app.disaster.message.ResultWrapper;

import kotlin.Result;
import kotlin.coroutines.Continuation;

import retrofit.RetrofitError;
import retrofit.client.Response;

public final class SinistreDetailCallback implements ApiCallback<SinistreDetailNew> {
    /**
     * Narrowed by an unchecked raw cast so resumeWith accepts a concrete ResultWrapper; a second
     * resume on the SafeContinuation would throw.
     */
    final Continuation<ResultWrapper<SinistreDetailNew>> continuation;

    SinistreDetailCallback(Continuation<? super ResultWrapper<SinistreDetailNew>> continuation) {
        this.continuation = (Continuation<ResultWrapper<SinistreDetailNew>>) (Continuation) continuation;
    }

    @Override
    public void onFailure(RetrofitError error) {
        if (error != null) {
            Response response = error.getResponse();
            if (response != null) {
                // Logged only when an HTTP response exists; failures without one, such as
                // connection errors, resume silently.
                Log.d("DisasterRepository", "requestNewDetailSinistre WS => FAILED status = " + response.getStatus() + " message = " + error.getMessage());
            }
        }
        Continuation<ResultWrapper<SinistreDetailNew>> continuation = this.continuation;
        Result.Companion companion = Result.Companion;
        // Passing the wrapper directly works because a successful kotlin.Result is the value
        // itself.
        continuation.resumeWith(new ResultWrapper<>(ResultStatus.ERROR, null, new NetworkError(error)));
    }

    @Override
    public void onSuccess(SinistreDetailNew sinistre, Response response) {
        Log.d("DisasterRepository", "requestNewDetailSinistre WS => SUCCESS sinistre:" + sinistre + " ");
        if (sinistre == null) {
            Continuation<ResultWrapper<SinistreDetailNew>> continuation = this.continuation;
            Result.Companion companion = Result.Companion;
            continuation.resumeWith(NetworkErrorHelperKt.errorResponse());
        } else {
            Continuation<ResultWrapper<SinistreDetailNew>> continuation2 = this.continuation;
            Result.Companion companion2 = Result.Companion;
            // The mask value 4 makes the constructor use the default for its third parameter.
            continuation2.resumeWith(new ResultWrapper<>(ResultStatus.SUCCESS, sinistre, null, 4, null));
        }
    }
}
