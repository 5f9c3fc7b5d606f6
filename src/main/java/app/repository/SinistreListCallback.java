/*
 * Delivers the claims list from the web service to the coroutine suspended in
 * DisasterRepository.fetchSinistresList. The repository passes a SafeContinuation through a raw
 * CallbackWrapper. onFailure resumes it with an ERROR ResultWrapper built from the RetrofitError.
 * onSuccess resumes with errorResponse() when the list is null, or with a SUCCESS wrapper holding
 * the list otherwise, so an empty list still counts as success.
 */
package app.repository;

import android.util.Log;

import com.brarivex.app.appmobile.data.model.disaster.entity.NetworkError;
import com.brarivex.app.appmobile.data.model.disaster.rechercheSinistresClient.out.SinistreNew;

import api.ApiCallback;

import app.disaster.message.NetworkErrorHelperKt;
import app.disaster.message.ResultStatus;
import app.disaster.message.ResultWrapper;

import kotlin.Result;
import kotlin.coroutines.Continuation;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public final class SinistreListCallback implements ApiCallback<List<? extends SinistreNew>> {
    /**
     * Raw cast lets a wildcard-typed continuation be resumed with ResultWrapper of the list; each
     * request must resume it once only.
     */
    final Continuation<ResultWrapper<? extends List<SinistreNew>>> continuation;

    SinistreListCallback(Continuation<? super ResultWrapper<? extends List<SinistreNew>>> continuation) {
        this.continuation = (Continuation<ResultWrapper<? extends List<SinistreNew>>>) (Continuation) continuation;
    }

    @Override
    public void onFailure(RetrofitError error) {
        if (error != null) {
            Response response = error.getResponse();
            if (response != null) {
                // Logging requires both a non-null error and an HTTP response; in every case the
                // continuation is still resumed below.
                Log.d("DisasterRepository", "requestNewSinistresList WS => FAILED status = " + response.getStatus() + " message = " + error.getMessage());
            }
        }
        Continuation<ResultWrapper<? extends List<SinistreNew>>> continuation = this.continuation;
        Result.Companion companion = Result.Companion;
        continuation.resumeWith(new ResultWrapper<>(ResultStatus.ERROR, null, new NetworkError(error)));
    }

    @Override
    public void onSuccess(List<? extends SinistreNew> sinistres, Response response) {
        Log.d("DisasterRepository", "requestNewSinistresList WS => SUCCESS sinistre:" + sinistres + " ");
        // Only a null list counts as failure; an empty list takes the SUCCESS branch.
        if (sinistres == null) {
            Continuation<ResultWrapper<? extends List<SinistreNew>>> continuation = this.continuation;
            Result.Companion companion = Result.Companion;
            continuation.resumeWith(NetworkErrorHelperKt.errorResponse());
        } else {
            Continuation<ResultWrapper<? extends List<SinistreNew>>> continuation2 = this.continuation;
            Result.Companion companion2 = Result.Companion;
            // The mask 4 selects the default for ResultWrapper's third parameter, so the null
            // passed there is ignored.
            continuation2.resumeWith(new ResultWrapper<>(ResultStatus.SUCCESS, sinistres, null, 4, null));
        }
    }
}
