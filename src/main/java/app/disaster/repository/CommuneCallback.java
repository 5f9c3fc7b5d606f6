/*
 * Turns the callback-style commune lookup into a result for a suspended coroutine. The repository
 * passes in a continuation, and the success or failure method reached by the web call resumes it
 * with a ResultWrapper. The wrapper holds one of three things: the list of communes, an ERROR
 * carrying the Retrofit failure, or the shared error response when the body is null.
 */
package app.disaster.repository;

import android.util.Log;

import com.brarivex.app.appmobile.data.model.disaster.entity.NetworkError;
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.out.DeclareCommune;

import api.ApiCallback;

import app.disaster.message.NetworkErrorHelperKt;
import app.disaster.message.ResultStatus;
import app.disaster.message.ResultWrapper;

import kotlin.Result;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public final class CommuneCallback implements ApiCallback {
    /**
     * Continuation of the suspended getUserCommune caller; until one of the callback methods
     * resumes it, that caller stays suspended.
     */
    final kotlin.coroutines.Continuation<ResultWrapper<? extends List<DeclareCommune>>> continuation;

    CommuneCallback(kotlin.coroutines.Continuation<? super ResultWrapper<? extends List<DeclareCommune>>> continuation) {
        this.continuation = (kotlin.coroutines.Continuation<ResultWrapper<? extends List<DeclareCommune>>>) continuation;
    }

    @Override
    public void onSuccess(Object result, Response response) {
        // The raw-typed override only casts the body and forwards it to the typed overload, so
        // both entry points share the same logging and null check.
        onSuccess((List) result, response);
    }

    @Override
    public void onFailure(RetrofitError error) {
        // The status is logged only when both the error and its HTTP response exist; a failure
        // without a response skips the log but still resumes the caller below.
        if (error != null) {
            Response errorResponse = error.getResponse();
            if (errorResponse != null) {
                Log.e("DeclaUserInfoRepo", "getUserCommune WS => FAILED status = " + errorResponse.getStatus() + " message = " + error.getMessage());
            }
        }
        kotlin.coroutines.Continuation<ResultWrapper<? extends List<DeclareCommune>>> continuation = this.continuation;
        Result.Companion resultCompanion = Result.Companion;
        // Resumes with ERROR, no data, and a NetworkError built from the Retrofit error, which is
        // passed through as is even when null.
        continuation.resumeWith(new ResultWrapper<>(ResultStatus.ERROR, null, new NetworkError(error)));
    }

    public void onSuccess(List<DeclareCommune> t, Response response) {
        Log.d("DeclaUserInfoRepo", "getUserCommune WS => SUCCESS sinistre:" + t + " ");
        // A call that succeeds with no body is not reported as success; the caller receives the
        // helper's error response instead.
        if (t == null) {
            kotlin.coroutines.Continuation<ResultWrapper<? extends List<DeclareCommune>>> continuation = this.continuation;
            Result.Companion resultCompanion = Result.Companion;
            continuation.resumeWith(NetworkErrorHelperKt.errorResponse());
            return;
        }
        kotlin.coroutines.Continuation<ResultWrapper<? extends List<DeclareCommune>>> continuation2 = this.continuation;
        Result.Companion resultCompanion2 = Result.Companion;
        // The success wrapper holds the commune list as its data and no error.
        continuation2.resumeWith(new ResultWrapper<>(ResultStatus.SUCCESS, t, null, 4, null));
    }
}
