/*
 * Lists a person's saved quotes and hides one of them, both as suspend-style calls over the
 * saved-quote service. Each method wraps the caller's continuation in a SafeContinuation and
 * starts the request with a callback holding it. It then returns either the suspension marker or a
 * result that arrived during the call. Callbacks resume exactly once with a DataState and report a
 * failure as an error state rather than an exception.
 */
package app.repository;

import api.ApiCallback;
import api.CallbackWrapper;

import app.util.DataState;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.devis.in.RendreDevisInvisibleIn;
import com.brarivex.app.appmobile.data.model.devis.out.RendreDevisInvisibleOut;
import com.brarivex.app.appmobile.data.model.devis.out.syntheseDevis.ListerDevis;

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
 * Repository for quote-related data operations
 */
public final class QuoteRepository {
    /**
     * This companion has no factory method, unlike the other repositories, so instances come from
     * the implicit public constructor.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Fetches the list of quotes for a person
     *
     * @param personId The person's ID
     * @return DataState containing the quote list (ListerDevis) or an error
     */
    public final Object getPersonQuotes(String personId,
                                          Continuation<? super DataState<ListerDevis>> $completion) {
        // The intercepted continuation makes the resume run on the caller's dispatcher, and
        // SafeContinuation rejects a second resume.
        SafeContinuation safeContinuation = new SafeContinuation(
                IntrinsicsKt.intercepted($completion));
        // personId is not checked, so a null reaches the service as is.
        MaafApp.getApiClient().getDevisEnregistreService().listeDevisPersonne(personId,
                new CallbackWrapper<>(new QuoteListCallback(safeContinuation)));
        // COROUTINE_SUSPENDED while the reply is pending, or the DataState if QuoteListCallback
        // already resumed during the service call.
        Object result = safeContinuation.getOrThrow();
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            DebugProbesKt.probeCoroutineSuspended($completion);
        }
        return result;
    }

    /**
     * Callback for quote list response
     */
    private static final class QuoteListCallback implements ApiCallback<ListerDevis> {
        /**
         * A typed view of the SafeContinuation passed in; it can be resumed only once.
         */
        private final Continuation<DataState<ListerDevis>> continuation;

        QuoteListCallback(Continuation<? super DataState<ListerDevis>> continuation) {
            this.continuation = (Continuation<DataState<ListerDevis>>) continuation;
        }

        @Override
        public void onSuccess(ListerDevis data, Response response) {
            Continuation continuation = this.continuation;
            Result.Companion companion = Result.Companion;
            // There is no null check here, so a null body resumes as a success holding null,
            // unlike the hideQuote callback.
            continuation.resumeWith(DataState.Companion.success(data));
        }

        @Override
        public void onFailure(RetrofitError error) {
            Continuation continuation = this.continuation;
            Result.Companion companion = Result.Companion;
            // The error is built from 0 and two nulls, so no message resource and no failure
            // detail reach the caller.
            continuation.resumeWith(DataState.Companion.error(0, null, null));
        }
    }

    /**
     * Marks a quote as invisible
     *
     * @param personId The person's ID
     * @param request The RendreDevisInvisibleIn request with quote details
     * @return DataState containing the RendreDevisInvisibleOut response
     */
    public final Object hideQuote(String personId,
                                    RendreDevisInvisibleIn request,
                                    Continuation<? super DataState<RendreDevisInvisibleOut>> $completion) {
        SafeContinuation safeContinuation = new SafeContinuation(
                IntrinsicsKt.intercepted($completion));
        // personId and request are sent together; the callback sees only the reply, not which
        // quote was targeted.
        MaafApp.getApiClient().getDevisEnregistreService().rendreDevisInvisible(personId, request,
                new CallbackWrapper<>(new InvisibleQuoteCallback(safeContinuation)));
        // Either the suspension marker while the reply is pending, or the DataState already
        // delivered by InvisibleQuoteCallback.
        Object result = safeContinuation.getOrThrow();
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            DebugProbesKt.probeCoroutineSuspended($completion);
        }
        return result;
    }

    /**
     * Callback for quote invisible response
     */
    private static final class InvisibleQuoteCallback implements ApiCallback<RendreDevisInvisibleOut> {
        private final Continuation<DataState<RendreDevisInvisibleOut>> continuation;

        InvisibleQuoteCallback(Continuation<? super DataState<RendreDevisInvisibleOut>> continuation) {
            this.continuation = (Continuation<DataState<RendreDevisInvisibleOut>>) continuation;
        }

        @Override
        public void onSuccess(RendreDevisInvisibleOut data, Response response) {
            Continuation continuation;
            Result.Companion companion;
            // Unit marks that the success resume happened. It stays null only for a null body, so
            // each reply resumes the coroutine exactly once, either with success or with the error
            // below.
            Unit questionVieItem;
            if (data != null) {
                continuation = this.continuation;
                companion = Result.Companion;
                continuation.resumeWith(DataState.Companion.success(data));
                questionVieItem = Unit.INSTANCE;
            } else {
                questionVieItem = null;
            }
            if (questionVieItem == null) {
                continuation = this.continuation;
                companion = Result.Companion;
                // A null body is reported the same way as a transport failure.
                continuation.resumeWith(DataState.Companion.error(0, null, null));
            }
        }

        @Override
        public void onFailure(RetrofitError error) {
            Continuation continuation = this.continuation;
            Result.Companion companion = Result.Companion;
            // Any failure resumes with the same bare error, so the caller cannot tell a network
            // problem from a null reply.
            continuation.resumeWith(DataState.Companion.error(0, null, null));
        }
    }

    /**
     * Companion object of QuoteRepository
     */
    public static final class Companion {

        /**
         * Public entry used by the static field; the marker argument is ignored and construction
         * delegates to the private constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }
}
