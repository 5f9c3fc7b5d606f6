/*
 * Receives the reply to a questionnaire declaration request and resumes the waiting
 * requestDeclaration coroutine with a ResultWrapper. A failure becomes ERROR with a NetworkError,
 * a null body becomes the shared error response, and a non-null DeclareQuestIn becomes SUCCESS.
 */
package app.disaster.repository;

import android.util.Log;

import com.brarivex.app.appmobile.data.model.disaster.entity.NetworkError;
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.in.DeclareQuestIn;

import api.ApiCallback;

import app.disaster.message.NetworkErrorHelperKt;
import app.disaster.message.ResultStatus;
import app.disaster.message.ResultWrapper;

import kotlin.Result;

import retrofit.RetrofitError;
import retrofit.client.Response;

public final class DeclarationCallback implements ApiCallback<DeclareQuestIn> {
    /**
     * The suspended caller, resumed by onFailure or onSuccess.
     */
    final kotlin.coroutines.Continuation<ResultWrapper<DeclareQuestIn>> continuation;

    DeclarationCallback(kotlin.coroutines.Continuation<? super ResultWrapper<DeclareQuestIn>> continuation) {
        this.continuation = (kotlin.coroutines.Continuation<ResultWrapper<DeclareQuestIn>>) continuation;
    }

    @Override
    public void onFailure(RetrofitError error) {
        // Both the error and its HTTP response must be non-null before the status can be read;
        // otherwise logging is skipped, but the caller is still resumed.
        if (error != null) {
            Response errorResponse = error.getResponse();
            if (errorResponse != null) {
                Log.e("UICompoRepo", "requestDeclaration WS => FAILED status = " + errorResponse.getStatus() + " message = " + error.getLocalizedMessage());
            }
        }
        kotlin.coroutines.Continuation<ResultWrapper<DeclareQuestIn>> continuation = this.continuation;
        Result.Companion resultCompanion = Result.Companion;
        // The NetworkError wraps the Retrofit error as received, and the data is left null.
        continuation.resumeWith(new ResultWrapper<>(ResultStatus.ERROR, null, new NetworkError(error)));
    }

    @Override
    public void onSuccess(DeclareQuestIn t, Response response) {
        Log.d("UICompoRepo", "requestDeclaration WS => SUCCESS sinistre:" + t + " ");
        // An empty body is turned into the helper's error response, so callers never get a SUCCESS
        // wrapper with null data.
        if (t == null) {
            kotlin.coroutines.Continuation<ResultWrapper<DeclareQuestIn>> continuation = this.continuation;
            Result.Companion resultCompanion = Result.Companion;
            continuation.resumeWith(NetworkErrorHelperKt.errorResponse());
            return;
        }
        kotlin.coroutines.Continuation<ResultWrapper<DeclareQuestIn>> continuation2 = this.continuation;
        Result.Companion resultCompanion2 = Result.Companion;
        // SUCCESS wrapper with the declaration reply as its data and no error.
        continuation2.resumeWith(new ResultWrapper<>(ResultStatus.SUCCESS, t, null, 4, null));
    }
}
