/*
 * Fetches a CSRF value from the claims web service as a suspending call, in two variants that call
 * different endpoints. Each passes the same access-key query built from the push token. Its
 * callback then resumes the coroutine with a plain String rather than a DataState. The class is
 * not final, and accessKeyQuery is protected, so subclasses can reuse the query.
 */
package app.repository;

import android.util.Log;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.api.WSSinistre;
import com.brarivex.app.appmobile.data.model.disaster.rechercheSinistresClient.out.UserInfo;

import api.ApiCallback;
import api.CallbackWrapper;
import kotlin.Result;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugProbesKt;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SinistreRepository {

    /**
     * Plain concatenation, so a null push token produces the text "coveauth_access_key=null".
     */
    protected final String accessKeyQuery() {
        return "coveauth_access_key=" + MaafApp.getPushToken();
    }

    /**
     * The caller supplies the WSSinistre instance. The result is the CSRF string, an empty string
     * when the request failed, or null when the body or its csrf field is null.
     */
    public final Object fetchCsrf(WSSinistre wsSinistre, Continuation<? super String> continuation) {
        SafeContinuation safeContinuation = new SafeContinuation<>(IntrinsicsKt.intercepted(continuation));
        wsSinistre.consultUserInfoCrsf(accessKeyQuery(), new CallbackWrapper<>(new CsrfCallback(safeContinuation)));
        Object result = safeContinuation.getOrThrow();
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            DebugProbesKt.probeCoroutineSuspended(continuation);
        }
        return result;
    }

    /**
     * Same contract as fetchCsrf, but it calls the declaration endpoint and resumes through
     * DeclaCsrfCallback.
     */
    public final Object fetchDeclaCsrf(WSSinistre wsSinistre, Continuation<? super String> continuation) {
        SafeContinuation safeContinuation = new SafeContinuation<>(IntrinsicsKt.intercepted(continuation));
        wsSinistre.consultUserInfoDeclaCrsf(accessKeyQuery(), new CallbackWrapper<>(new DeclaCsrfCallback(safeContinuation)));
        Object result = safeContinuation.getOrThrow();
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            DebugProbesKt.probeCoroutineSuspended(continuation);
        }
        return result;
    }

    private static final class CsrfCallback implements ApiCallback<UserInfo> {
        final Continuation<String> continuation;

        CsrfCallback(Continuation<String> continuation) {
            this.continuation = continuation;
        }

        @Override
        public void onFailure(RetrofitError retrofitError) {
            if (retrofitError != null) {
                Response response = retrofitError.getResponse();
                if (response != null) {
                    // Logs only when the error carries an HTTP response; failures without one are
                    // not logged but still resume.
                    Log.d("BaseRepository", "getCrsfToken WS => FAILED status = " + response.getStatus() + " message = " + retrofitError.getMessage());
                }
            }
            // An empty string marks a failure, so callers can tell it apart from the null given by
            // an empty success body.
            continuation.resumeWith("");
        }

        @Override
        public void onSuccess(UserInfo response, Response rawResponse) {
            // A null body resumes with null instead of throwing.
            String csrf = response != null ? response.getCsrf() : null;
            continuation.resumeWith(csrf);
        }
    }

    private static final class DeclaCsrfCallback implements ApiCallback<UserInfo> {
        final Continuation<String> continuation;

        DeclaCsrfCallback(Continuation<String> continuation) {
            this.continuation = continuation;
        }

        @Override
        public void onFailure(RetrofitError retrofitError) {
            if (retrofitError != null) {
                Response response = retrofitError.getResponse();
                if (response != null) {
                    Log.d("BaseRepository", "getCrsfDeclaToken WS => FAILED status = " + response.getStatus() + " message = " + retrofitError.getMessage());
                }
            }
            continuation.resumeWith("");
        }

        @Override
        public void onSuccess(UserInfo response, Response rawResponse) {
            String csrf = response != null ? response.getCsrf() : null;
            continuation.resumeWith(csrf);
        }
    }
}
