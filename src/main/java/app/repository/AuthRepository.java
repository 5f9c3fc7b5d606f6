/*
 * Turns the callback-based authentication web calls into suspending functions that return a
 * DataState. Each public method wraps the caller's continuation in a SafeContinuation and starts
 * one request with a private callback bound to it. It then returns either the finished value or
 * the suspension marker from getOrThrow. The callback later resumes the coroutine with a success
 * holding the response body, or with an error state. Login, identity-request and version checks
 * use the general API client, while token exchange, refresh and revoke use the OAuth client.
 */
package app.repository;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.authentification.ConnexionOut;
import com.brarivex.app.appmobile.data.model.authentification.NewRefreshTokenOut;
import com.brarivex.app.appmobile.data.model.authentification.TokenExchangeResponse;
import com.brarivex.app.appmobile.data.model.authentification.verificationIdentite.initialiserDemande.in.InitialiserDemandeIn;
import com.brarivex.app.appmobile.data.model.authentification.verificationIdentite.initialiserDemande.out.InitialiserDemandeOut;
import com.brarivex.app.appmobile.data.model.authentification.verifierVersion.out.ParamOutVerifierVersion;

import api.ApiCallback;
import api.CallbackWrapper;
import kotlin.Result;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugProbesKt;
import retrofit.RetrofitError;
import retrofit.client.Response;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import app.util.DataState;

public final class AuthRepository {

    public static final Companion companion = new Companion(null);

    /**
     * Holds no state or methods; the public constructor taking a DefaultConstructorMarker only
     * delegates to the private one.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {}
    }

    /**
     * Sends the credentials with an empty third argument and suspends until ConnexionCallback
     * resumes. The caller gets a success holding the ConnexionOut body, or an error with status 0
     * for any failure.
     */
    public final Object login(String username, String password, Continuation<? super DataState<ConnexionOut>> continuation) {
        // Intercepting first makes the later resume go through the caller's dispatcher.
        // SafeContinuation lets the callback resume either before or after getOrThrow runs, and a
        // second resume on it throws, so exactly one callback method may fire per request.
        SafeContinuation safeContinuation = new SafeContinuation<>(IntrinsicsKt.intercepted(continuation));
        MaafApp.getApiClient().getAuthentificationService().connexion(username, password, "", new CallbackWrapper<>(new ConnexionCallback(safeContinuation)));
        // If the callback has already fired, this is the DataState itself; otherwise it is
        // COROUTINE_SUSPENDED and the value arrives later through the continuation. The Object
        // return type carries either one.
        Object result = safeContinuation.getOrThrow();
        // Only a real suspension is reported to the coroutine debug probes; an immediate result
        // skips them.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            DebugProbesKt.probeCoroutineSuspended(continuation);
        }
        return result;
    }

    /**
     * Sends the access token as a Bearer credential string on the OAuth client, so "abc" goes out
     * as "Bearer abc". A failure gives error status 0.
     */
    public final Object fetchCoveauthToken(String accessToken, Continuation<? super DataState<TokenExchangeResponse>> continuation) {
        SafeContinuation safeContinuation = new SafeContinuation<>(IntrinsicsKt.intercepted(continuation));
        MaafApp.getOAuthApiClient().getAuthentificationService().getCoveauthToken("Bearer " + accessToken, new CallbackWrapper<>(new TokenCallback(safeContinuation)));
        Object result = safeContinuation.getOrThrow();
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            DebugProbesKt.probeCoroutineSuspended(continuation);
        }
        return result;
    }

    /**
     * Requests a new token with grant type refresh_token, scope openid and fixed client values.
     * Unlike the other calls, a failure here keeps the HTTP status.
     */
    public final Object refreshToken(String refreshToken, Continuation<? super DataState<NewRefreshTokenOut>> continuation) {
        SafeContinuation safeContinuation = new SafeContinuation<>(IntrinsicsKt.intercepted(continuation));
        MaafApp.getOAuthApiClient().getAuthentificationService().getNewRefreshToken("client-id-placeholder", "refresh_token", "openid", "espace-client", refreshToken, new CallbackWrapper<>(new RefreshTokenCallback(safeContinuation)));
        Object result = safeContinuation.getOrThrow();
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            DebugProbesKt.probeCoroutineSuspended(continuation);
        }
        return result;
    }

    /**
     * Uses the same fixed client values as refresh, but the grant type comes from the caller.
     * Success carries a Void payload, which can only be null.
     */
    public final Object revokeToken(String grantType, String token, Continuation<? super DataState<Void>> continuation) {
        SafeContinuation safeContinuation = new SafeContinuation<>(IntrinsicsKt.intercepted(continuation));
        MaafApp.getOAuthApiClient().getAuthentificationService().revokeToken("client-id-placeholder", grantType, "openid", "espace-client", token, new CallbackWrapper<>(new RevokeTokenCallback(safeContinuation)));
        Object result = safeContinuation.getOrThrow();
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            DebugProbesKt.probeCoroutineSuspended(continuation);
        }
        return result;
    }

    /**
     * Posts the request object as is on the general client; any failure gives error status 0.
     */
    public final Object initialiserDemande2(InitialiserDemandeIn initialiserDemandeIn, Continuation<? super DataState<InitialiserDemandeOut>> continuation) {
        SafeContinuation safeContinuation = new SafeContinuation<>(IntrinsicsKt.intercepted(continuation));
        MaafApp.getApiClient().getAuthentificationService().initialiserDemande(initialiserDemandeIn, new CallbackWrapper<>(new InitialiserDemandeCallback(safeContinuation)));
        Object result = safeContinuation.getOrThrow();
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            DebugProbesKt.probeCoroutineSuspended(continuation);
        }
        return result;
    }

    /**
     * Sends the app version with the fixed platform value ANDROID and suspends until
     * VersionCallback resumes.
     */
    public final Object checkVersion(String version, Continuation<? super DataState<? extends ParamOutVerifierVersion>> continuation) {
        SafeContinuation safeContinuation = new SafeContinuation<>(IntrinsicsKt.intercepted(continuation));
        MaafApp.getApiClient().getAuthentificationService().verifierVersion(version, "ANDROID", new CallbackWrapper<>(new VersionCallback(safeContinuation)));
        Object result = safeContinuation.getOrThrow();
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            DebugProbesKt.probeCoroutineSuspended(continuation);
        }
        return result;
    }

    /**
     * Bridges one login reply back into its suspended coroutine; each instance is bound to a
     * single continuation.
     */
    private static final class ConnexionCallback implements ApiCallback<ConnexionOut> {
        final Continuation<DataState<ConnexionOut>> continuation;

        ConnexionCallback(Continuation<DataState<ConnexionOut>> continuation) {
            this.continuation = continuation;
        }

        @Override
        public void onFailure(RetrofitError error) {
            Continuation<DataState<ConnexionOut>> continuation = this.continuation;
            Result.Companion companion = Result.Companion;
            // Any failure, including one with a null error, becomes error(0, null, null), and the
            // RetrofitError details are dropped.
            continuation.resumeWith(DataState.Companion.error(0, null, null));
        }

        @Override
        public void onSuccess(ConnexionOut response, Response rawResponse) {
            // A null body throws here instead of resuming, whereas the other callbacks pass a null
            // body on as a success.
            Intrinsics.checkNotNullParameter(response, "response");
            Continuation<DataState<ConnexionOut>> continuation = this.continuation;
            Result.Companion companion = Result.Companion;
            continuation.resumeWith(DataState.Companion.success(response));
        }
    }

    /**
     * Resumes the token-exchange coroutine. A failure gives status 0, and a success wraps the body
     * even when it is null.
     */
    private static final class TokenCallback implements ApiCallback<TokenExchangeResponse> {
        final Continuation<DataState<TokenExchangeResponse>> continuation;

        TokenCallback(Continuation<DataState<TokenExchangeResponse>> continuation) {
            this.continuation = continuation;
        }

        @Override
        public void onFailure(RetrofitError error) {
            Continuation<DataState<TokenExchangeResponse>> continuation = this.continuation;
            Result.Companion companion = Result.Companion;
            continuation.resumeWith(DataState.Companion.error(0, null, null));
        }

        @Override
        public void onSuccess(TokenExchangeResponse response, Response rawResponse) {
            Continuation<DataState<TokenExchangeResponse>> continuation = this.continuation;
            Result.Companion companion = Result.Companion;
            continuation.resumeWith(DataState.Companion.success(response));
        }
    }

    /**
     * The only callback in this class whose error state carries the real HTTP status.
     */
    private static final class RefreshTokenCallback implements ApiCallback<NewRefreshTokenOut> {
        final Continuation<DataState<NewRefreshTokenOut>> continuation;

        RefreshTokenCallback(Continuation<DataState<NewRefreshTokenOut>> continuation) {
            this.continuation = continuation;
        }

        @Override
        public void onFailure(RetrofitError error) {
            Continuation<DataState<NewRefreshTokenOut>> continuation = this.continuation;
            DataState.Factory companion2 = DataState.Companion;
            Response response;
            Integer status;
            // The HTTP status is passed on when the error carries a response, null otherwise
            if (error != null && (response = error.getResponse()) != null) {
                // For a reply with status 401, the error state carries 401. A failure without a
                // response carries null rather than the 0 used elsewhere.
                status = response.getStatus();
            } else {
                status = null;
            }
            continuation.resumeWith(companion2.error(status, null, null));
        }

        @Override
        public void onSuccess(NewRefreshTokenOut data, Response response) {
            Continuation<DataState<NewRefreshTokenOut>> continuation = this.continuation;
            Result.Companion companion = Result.Companion;
            continuation.resumeWith(DataState.Companion.success(data));
        }
    }

    /**
     * Resumes the revoke coroutine. Since no body is expected, callers can only tell outcomes
     * apart by success versus error.
     */
    private static final class RevokeTokenCallback implements ApiCallback<Void> {
        final Continuation<DataState<Void>> continuation;

        RevokeTokenCallback(Continuation<DataState<Void>> continuation) {
            this.continuation = continuation;
        }

        @Override
        public void onFailure(RetrofitError error) {
            Continuation<DataState<Void>> continuation = this.continuation;
            Result.Companion companion = Result.Companion;
            continuation.resumeWith(DataState.Companion.error(0, null, null));
        }

        @Override
        public void onSuccess(Void data, Response response) {
            Continuation<DataState<Void>> continuation = this.continuation;
            Result.Companion companion = Result.Companion;
            continuation.resumeWith(DataState.Companion.success(data));
        }
    }

    /**
     * Resumes the identity-request coroutine with the InitialiserDemandeOut body, or with error
     * status 0.
     */
    private static final class InitialiserDemandeCallback implements ApiCallback<InitialiserDemandeOut> {
        final Continuation<DataState<InitialiserDemandeOut>> continuation;

        InitialiserDemandeCallback(Continuation<DataState<InitialiserDemandeOut>> continuation) {
            this.continuation = continuation;
        }

        @Override
        public void onFailure(RetrofitError error) {
            Continuation<DataState<InitialiserDemandeOut>> continuation = this.continuation;
            Result.Companion companion = Result.Companion;
            continuation.resumeWith(DataState.Companion.error(0, null, null));
        }

        @Override
        public void onSuccess(InitialiserDemandeOut data, Response response) {
            Continuation<DataState<InitialiserDemandeOut>> continuation = this.continuation;
            Result.Companion companion = Result.Companion;
            continuation.resumeWith(DataState.Companion.success(data));
        }
    }

    private static final class VersionCallback implements ApiCallback<ParamOutVerifierVersion> {
        final Continuation<DataState<? extends ParamOutVerifierVersion>> continuation;

        VersionCallback(Continuation<DataState<? extends ParamOutVerifierVersion>> continuation) {
            this.continuation = continuation;
        }

        @Override
        public void onFailure(RetrofitError error) {
            // The raw Continuation type lets the DataState be resumed into the wildcard-typed
            // continuation without a cast.
            Continuation continuation = this.continuation;
            Result.Companion companion = Result.Companion;
            continuation.resumeWith(DataState.Companion.error(0, null, null));
        }

        @Override
        public void onSuccess(ParamOutVerifierVersion data, Response response) {
            Continuation continuation = this.continuation;
            Result.Companion companion = Result.Companion;
            continuation.resumeWith(DataState.Companion.success(data));
        }
    }
}
