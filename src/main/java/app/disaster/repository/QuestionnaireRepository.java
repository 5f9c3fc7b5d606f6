/*
 * Loads the questionnaire definition from a bundled JSON asset and sends declaration answers to
 * the web service. loadQuestionnaire reads and parses on the calling thread and returns a
 * Questionnaire, or null on failure, without using its continuation. requestDeclaration suspends
 * until DeclarationCallback resumes it with a ResultWrapper holding DeclareQuestIn.
 */
package app.disaster.repository;

import android.content.Context;
import android.util.Log;

import com.brarivex.app.appmobile.data.api.WSSinistre;
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.Questionnaire;
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.in.DeclareQuestIn;
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.out.DeclaResponse;
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.out.SinistreRequestBody;

import api.CallbackWrapper;

import app.disaster.message.ResultWrapper;
import app.repository.SinistreRepository;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public final class QuestionnaireRepository extends SinistreRepository {
    public static final Companion companion = new Companion(null);
    /**
     * The Context supplies the AssetManager.
     */
    private final Context context;

    public QuestionnaireRepository(Context context) {
        super();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    public final Object loadQuestionnaire(kotlin.coroutines.Continuation<? super Questionnaire> continuation) {
        try {
            // A missing asset throws IOException, which is logged below and turned into a null
            // result.
            InputStream inputStream = this.context.getAssets().open("declasin-ird-composition.json");
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(inputStream, "open(...)");
            // The asset is read as UTF-8 through a character buffer of 8192.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, kotlin.text.Charsets.UTF_8), 8192);
            String jsonString;
            try {
                // On a read failure the reader is closed with the failure kept as the cause, then
                // the exception is rethrown so the outer catches handle it.
                jsonString = kotlin.io.TextStreamsKt.readText(bufferedReader);
            } catch (Throwable readError) {
                // Close the reader, keeping the read failure as the cause
                kotlin.io.CloseableKt.closeFinally(bufferedReader, readError);
                throw readError;
            }
            kotlin.io.CloseableKt.closeFinally(bufferedReader, null);
            Log.d("UICompoRepo", "jsonString = " + jsonString);
            // Gson parse errors are runtime exceptions; the generic catch logs them and returns
            // null, so callers must handle a null questionnaire.
            return new com.google.gson.Gson().fromJson(jsonString, Questionnaire.class);
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("UICompoRepo", "IOException " + e.getMessage() + " AND " + e.getLocalizedMessage());
            return null;
        } catch (Exception e2) {
            Log.e("UICompoRepo", "Exception " + e2.getMessage() + " AND " + e2.getLocalizedMessage());
            return null;
        }
    }

    /**
     * The answers are sent with the step number, the request id and the finalSubmission flag.
     * Answers and flag are packed into one SinistreRequestBody.
     */
    public final Object requestDeclaration(WSSinistre event, String requestId, List<? extends DeclaResponse> declaResponses, boolean finalSubmission, int step, kotlin.coroutines.Continuation<? super ResultWrapper<DeclareQuestIn>> continuation) {
        kotlin.coroutines.SafeContinuation safeContinuation = new kotlin.coroutines.SafeContinuation<>(kotlin.coroutines.intrinsics.IntrinsicsKt.intercepted(continuation));
        // The service is called with the inherited access-key query and returns through the
        // callback, not as a return value.
        event.communicationDeclaration(accessKeyQuery(), requestId, step, new SinistreRequestBody(finalSubmission, declaResponses), new CallbackWrapper<>(new DeclarationCallback(safeContinuation)));
        // The value is either COROUTINE_SUSPENDED, meaning the caller resumes later through the
        // callback, or the ResultWrapper itself when the reply arrived during the call.
        Object result = safeContinuation.getOrThrow();
        if (result == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            kotlin.coroutines.jvm.internal.DebugProbesKt.probeCoroutineSuspended(continuation);
        }
        return result;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
