/*
 * Sends a client's answer to a claim's indemnity proposition and exposes the Retrofit callback
 * call as a suspending function. sendAnswerProposition wraps the caller's continuation, starts the
 * request, and then returns either the result or the suspension marker. AnswerPropositionCallback
 * resumes that same continuation exactly once with a ResultWrapper: SUCCESS with the response, the
 * errorResponse() wrapper for a null body, or ERROR with a NetworkError. The companion holds no
 * state.
 */
package app.repository;

import android.util.Log;

import app.disaster.message.DisasterMessages;
import app.disaster.message.NetworkErrorHelperKt;
import app.disaster.message.ResultStatus;
import app.disaster.message.ResultWrapper;

import api.ApiCallback;
import api.CallbackWrapper;

import com.brarivex.app.appmobile.data.api.WSSinistre;
import com.brarivex.app.appmobile.data.model.disaster.entity.NetworkError;
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.PropositionIndemnisation;

import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugProbesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * accessKeyQuery() is not defined here and comes from SinistreRepository.
 */
public final class PropositionRepository extends SinistreRepository {
    public static final Companion Companion = new Companion(null);
    private static final String TAG = "PropositionRepository";

    /**
     * This suspends until the callback resumes once with a ResultWrapper. Failures come back as an
     * ERROR wrapper and are never thrown.
     */
    public final Object sendAnswerProposition(WSSinistre sinistreApi, String claimNumber, String clientNumber, PropositionIndemnisation claimData, Continuation<? super ResultWrapper<Response>> continuation) {
        // intercepted makes the resume run through the caller's dispatcher. SafeContinuation
        // accepts a resume that comes before or after getOrThrow, and throws IllegalStateException
        // on a second resume.
        SafeContinuation $continuation = new SafeContinuation(IntrinsicsKt.intercepted(continuation));
        // The access key, claim number, fixed "MM" argument, client number and proposition are
        // passed in the order the WSSinistre call takes them.
        sinistreApi.sendAnswerProp(accessKeyQuery(), claimNumber, "MM", clientNumber, claimData, new CallbackWrapper<>(new AnswerPropositionCallback($continuation)));
        // This returns the ResultWrapper if the callback already resumed synchronously, and
        // COROUTINE_SUSPENDED otherwise.
        Object result = $continuation.getOrThrow();
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            DebugProbesKt.probeCoroutineSuspended(continuation);
        }
        // Returning the suspension marker tells the coroutine machinery to wait for the callback
        // to resume the continuation.
        return result;
    }

    public static final class Companion {

        /**
         * The marker argument is ignored. This constructor only lets the static Companion field
         * reach the private constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }

    public static final class AnswerPropositionCallback implements ApiCallback<Response> {
        private final Continuation<ResultWrapper<Response>> continuation;

        AnswerPropositionCallback(Continuation<? super ResultWrapper<Response>> continuation) {
            // The cast removes the wildcard so that resumeWith can take a ResultWrapper<Response>,
            // which is the only kind of value this class passes to it.
            this.continuation = (Continuation<ResultWrapper<Response>>) continuation;
        }


        @Override
        public void onSuccess(Response response, Response rawResponse) {
            // A null body is reported through errorResponse() rather than as success.
            if (response == null) {
                Continuation<ResultWrapper<Response>> continuation = this.continuation;
                Result.Companion companion = Result.Companion;
                // Passing the wrapper directly to resumeWith resumes as a successful Result, so
                // the caller receives it as a return value rather than as an exception.
                continuation.resumeWith(NetworkErrorHelperKt.errorResponse());
            } else {
                Log.d(TAG, "sendAnswerProposition repo WS => SUCCESS");
                Continuation<ResultWrapper<Response>> continuation = this.continuation;
                Result.Companion companion = Result.Companion;
                // Mask 4 leaves the third constructor argument at its default, so the null passed
                // there is ignored.
                continuation.resumeWith(new ResultWrapper(ResultStatus.SUCCESS, response, null, 4, null));
            }
        }

        @Override
        public void onFailure(RetrofitError retrofitError) {
            // This stays "" when the error is null or carries no HTTP response. In that case the
            // NetworkError gets an empty specific message.
            String specificErrorMessage = "";
            if (retrofitError != null) {
                Response r = retrofitError.getResponse();
                if (r != null) {
                    // The message is read from the HTTP response body and kept for the
                    // NetworkError.
                    specificErrorMessage = DisasterMessages.INSTANCE.extractErrorMessage(r);
                    // The failure is logged with the HTTP status, the Retrofit message and the
                    // extracted body message.
                    Log.e(TAG, "sendAnswerProposition repo WS => FAILED status = " + r.getStatus() + " message = " + retrofitError.getMessage() + " body = " + specificErrorMessage);
                }
            }
            Continuation<ResultWrapper<Response>> continuation = this.continuation;

            // A NetworkError is built even when retrofitError is null.
            NetworkError ner = new NetworkError(retrofitError);
            ner.setSpecificMessage(specificErrorMessage);
            Unit unit = Unit.INSTANCE;

            // Here the three-argument constructor sets the status, a null body and the error.
            continuation.resumeWith(new ResultWrapper(ResultStatus.ERROR, null, ner));

        }
    }

}
