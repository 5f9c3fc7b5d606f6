/*
 * Exposes two state flows and the claim-related web-service calls. requestCovisioto returns at
 * once and publishes its outcome only by writing ekeyUrl, so callers collect that flow. The four
 * fetch methods instead suspend the calling coroutine until one of the callback classes in this
 * package resumes it with a ResultWrapper. The Covisioto request carries a device id that
 * obtainRemoteId creates on first use and keeps in shared preferences, so later calls send the
 * same id.
 */
package app.repository;

import android.util.Log;

import com.brarivex.app.appmobile.data.api.WSCovisioto;
import com.brarivex.app.appmobile.data.api.WSSinistre;
import com.brarivex.app.appmobile.data.model.disaster.covisioto.in.ParamCovisioto;
import com.brarivex.app.appmobile.data.model.disaster.covisioto.out.ResponseCovisioto;
import com.brarivex.app.appmobile.data.model.disaster.rechercheSinistresClient.out.SinistreNew;
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.DocumentDarva;
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.DocumentDetail;
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.SinistreDetailNew;
import com.brarivex.app.appmobile.data.model.supervision.in.SupervisionMessage;

import api.ApiCallback;
import api.CallbackWrapper;

import app.disaster.message.AppHelpersKt;
import app.disaster.message.ResultWrapper;
import app.util.SharedPrefsHelper;
import app.util.UiUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugProbesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import retrofit.RetrofitError;
import retrofit.client.Response;

public final class DisasterRepository extends SinistreRepository {
    public static final Companion companion = new Companion(null);
    /**
     * Starts as an empty list and is exposed only through getMessages.
     */
    private MutableStateFlow<ArrayList<SupervisionMessage>> messages = StateFlowKt.MutableStateFlow(new ArrayList<>());
    /**
     * Null until a requestCovisioto call answers. After that it holds the returned URL, or an
     * empty string after a failure or a blank URL, so collectors can tell "no answer yet" from "no
     * URL".
     */
    private MutableStateFlow<String> ekeyUrl = StateFlowKt.MutableStateFlow(null);

    // Builds and stores once a remote id of the form A0-XXXX-XXXX-CC, where CC is an XOR checksum.
    private String obtainRemoteId() {
        String value = SharedPrefsHelper.getString2("remoteIDCovisioto");
        // Throws if the lookup returns null; only an empty stored string leads to generating a new
        // id.
        Intrinsics.checkNotNullExpressionValue(value, "getValueSharedPrefString(...)");
        if (value.length() == 0) {
            StringBuilder sb = new StringBuilder();
            sb.append("A0");
            sb.append("-");
            List<String> list = Arrays.asList("0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E", "F");
            Intrinsics.checkNotNull(list);
            // Shuffling the sixteen distinct hex symbols and taking the first eight gives two
            // groups with no symbol repeated.
            Collections.shuffle(list);
            sb.append(list.get(0)).append(list.get(1)).append(list.get(2)).append(list.get(3));
            sb.append("-");
            sb.append(list.get(4)).append(list.get(5)).append(list.get(6)).append(list.get(7));
            int i2 = 0;
            // XORs the codes of the twelve characters built so far. For example, A0-0123-4567
            // gives 0x71. All these characters are below 0x80, so the result never needs more than
            // two hex digits.
            for (int i3 = 0; i3 < sb.length(); i3++) {
                i2 ^= (int) sb.toString().charAt(i3);
            }
            String hexString = Integer.toHexString(i2);
            String str = "";
            // A one-digit result is padded, so 0x5 becomes 05; a two-digit result is kept whole.
            if (hexString.length() == 1) {
                str = "0" + hexString;
            } else {
                Intrinsics.checkNotNull(hexString);
                str = hexString.substring(0, 2);
                Intrinsics.checkNotNullExpressionValue(str, "substring(...)");
            }
            sb.append("-").append(AppHelpersKt.uppercaseFirst(str));
            SharedPrefsHelper.putString("remoteIDCovisioto", sb.toString());
        }
        // The value is read back from preferences, so both branches return the stored id.
        return SharedPrefsHelper.getString2("remoteIDCovisioto");
    }

    public final MutableStateFlow<ArrayList<SupervisionMessage>> getMessages() {
        return messages;
    }

    public final MutableStateFlow<String> getEkeyUrl() {
        return ekeyUrl;
    }

    /**
     * Throws if wSCovisioto, pd, arg or refDisaster is null; only str may be null.
     */
    public final void requestCovisioto(WSCovisioto wSCovisioto, String pd, String arg, String str, String refDisaster) {
        Intrinsics.checkNotNullParameter(wSCovisioto, "wsCovisioto");
        Intrinsics.checkNotNullParameter(pd, "pd");
        Intrinsics.checkNotNullParameter(arg, "arg");
        Intrinsics.checkNotNullParameter(refDisaster, "refDisaster");
        Date date = new Date();
        // Uses the default locale and time zone, in the pattern year-month-day hour:minute:second.
        String format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
        ParamCovisioto param = new ParamCovisioto();
        param.setITR_ID("YOUR_ITR_ID");
        param.setLOGIN("YOUR_LOGIN");
        param.setPASSWD(pd);
        param.setAGREMENT(arg);
        param.setREMOTE_ID(obtainRemoteId());
        param.setWUA_VERSION("1.0");
        param.setMODEWUA("ACTION");
        param.setDATE_LOCAL(format);
        param.setWUA_FORMAT("json");
        param.setCODEACTION("AWA0");
        param.setAGREMENT_CIB("01-01-2700");
        param.setREF_SIN(refDisaster);
        // VEH_IMMAT is set only when str is given.
        if (str != null) {
            param.setVEH_IMMAT(str);
        }
        wSCovisioto.getSinistreCovisioto(param.getITR_ID(), param.getLOGIN(), param.getPASSWD(), param.getAGREMENT(), param.getREMOTE_ID(), param.getWUA_VERSION(), param.getMODEWUA(), param.getDATE_LOCAL(), param.getWUA_FORMAT(), param.getCODEACTION(), param.getAGREMENT_CIB(), param.getREF_SIN(), param.getVEH_IMMAT(), new CallbackWrapper<>(new ApiCallback<ResponseCovisioto>() {
            @Override
            public void onFailure(RetrofitError error) {
                // Here a null error throws, whereas the package's other callbacks accept a null
                // error.
                Intrinsics.checkNotNullParameter(error, "error");
                Response response = error.getResponse();
                if (response != null) {
                    Log.d("DisasterRepository", "requestCovisioto error status: " + response.getStatus());
                }
                if (error.getMessage() != null) {
                    Log.d("DisasterRepository", "requestCovisioto error msg: " + error.getMessage());
                }
                // Failure writes an empty string rather than null, so ekeyUrl leaves its initial
                // null once any answer arrives.
                DisasterRepository.this.getEkeyUrl().setValue("");
            }

            @Override
            public void onSuccess(ResponseCovisioto result, Response response) {
                Log.d("DisasterRepository", "requestCovisioto status: Success " + (result != null ? result.getEkey_url() : null) + " ref: " + refDisaster);
                // A missing result or a blank URL is handled the same way as a failure.
                if (result != null && UiUtils.isNotBlank(result.getEkey_url())) {
                    DisasterRepository.this.getEkeyUrl().setValue(result.getEkey_url());
                } else {
                    DisasterRepository.this.getEkeyUrl().setValue("");
                }
            }
        }));
    }

    public final Object fetchDocumentDarva(WSSinistre wSSinistre, String csrf, String lienPJ, Continuation<? super ResultWrapper<DocumentDarva>> continuation) {
        // The callback resumes this SafeContinuation. If the callback already ran during the call,
        // getOrThrow returns the value; otherwise it returns COROUTINE_SUSPENDED and the caller
        // suspends until resumeWith.
        SafeContinuation safeContinuation = new SafeContinuation(IntrinsicsKt.intercepted(continuation));
        Log.d("DisasterRepository", "requestDocumentDarva lienPJ=" + lienPJ);
        wSSinistre.consultDocumentDarva(accessKeyQuery(), csrf, lienPJ, new CallbackWrapper<>(new DarvaCallback(safeContinuation)));
        Object orThrow = safeContinuation.getOrThrow();
        // The probe only tells the coroutine debug tools that this frame suspended; the marker is
        // still returned.
        if (orThrow == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            DebugProbesKt.probeCoroutineSuspended(continuation);
        }
        return orThrow;
    }

    public final Object fetchDocumentDetail(WSSinistre wSSinistre, String csrf, String idDocument, Continuation<? super ResultWrapper<DocumentDetail>> continuation) {
        SafeContinuation safeContinuation = new SafeContinuation(IntrinsicsKt.intercepted(continuation));
        // Works the same way as fetchDocumentDarva, resolved by DocumentDetailCallback.
        wSSinistre.consultDocumentSinistre(accessKeyQuery(), csrf, idDocument, new CallbackWrapper<>(new DocumentDetailCallback(safeContinuation)));
        Object orThrow = safeContinuation.getOrThrow();
        if (orThrow == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            DebugProbesKt.probeCoroutineSuspended(continuation);
        }
        return orThrow;
    }

    public final Object fetchSinistreDetail(WSSinistre wSSinistre, String csrf, String ref, Continuation<? super ResultWrapper<SinistreDetailNew>> continuation) {
        SafeContinuation safeContinuation = new SafeContinuation(IntrinsicsKt.intercepted(continuation));
        // Resolved by SinistreDetailCallback, which carries a SinistreDetailNew on success.
        wSSinistre.consultDetailSinistre(accessKeyQuery(), csrf, "2", ref, new CallbackWrapper<>(new SinistreDetailCallback(safeContinuation)));
        Object orThrow = safeContinuation.getOrThrow();
        if (orThrow == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            DebugProbesKt.probeCoroutineSuspended(continuation);
        }
        return orThrow;
    }

    public final Object fetchSinistresList(WSSinistre wSSinistre, String csrf, Continuation<? super ResultWrapper<? extends List<SinistreNew>>> continuation) {
        SafeContinuation safeContinuation = new SafeContinuation(IntrinsicsKt.intercepted(continuation));
        // Raw CallbackWrapper, because SinistreListCallback is typed with a wildcard element list.
        wSSinistre.consultListSinistres(accessKeyQuery(), csrf, new CallbackWrapper(new SinistreListCallback(safeContinuation)));
        Object orThrow = safeContinuation.getOrThrow();
        if (orThrow == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            DebugProbesKt.probeCoroutineSuspended(continuation);
        }
        return orThrow;
    }

    /**
     * Has no members; the only instance is the static companion field.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }
    }
}
