/*
 * Stand-in for the in-app payment SDK's client (billing, not available here). It sends nothing and
 * answers as a payment server that refuses the card: the check answers "01" and the validation
 * "05", so nothing is ever paid. Only a test may call setAccepting(true); the check then answers
 * "00" with a 3-D Secure redirection to the redirection URL it was given, and the validation
 * answers "00" with an authorisation.
 */
package app.inapp;

import android.content.Context;

import app.inapp.result.CardCheckResult;
import app.inapp.result.CardValidateResult;

import com.wl.sips.inapp.sdk.exception.NetworkException;
import com.wl.sips.inapp.sdk.exception.TechnicalException;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class InAppPaymentClient {
    private static boolean accepting = false;

    /**
     * For tests only: whether the card is accepted.
     */
    public static void setAccepting(boolean accepting) {
        InAppPaymentClient.accepting = accepting;
    }

    public CardCheckResult cardCheck(Context context, String pan, String cvv, String expiry, String publicKey,
                                     String redirectionData, String redirectionUrl, String version)
            throws TechnicalException, NetworkException {
        try {
            JSONObject json = new JSONObject();
            if (!accepting) {
                json.put("redirectionStatusCode", "01");
                return new CardCheckResult(json);
            }
            json.put("redirectionStatusCode", "00");
            json.put("authentRedirectionUrl", redirectionUrl);
            json.put("paReqMessage", "PAREQ-" + pan.substring(pan.length() - 4));
            json.put("transactionContextData", redirectionData);
            json.put("transactionContextVersion", version);
            json.put("redirectionUrl", redirectionUrl);
            return new CardCheckResult(json);
        } catch (JSONException | RuntimeException e) {
            throw new TechnicalException();
        }
    }

    public CardValidateResult cardValidate(Context context, String paRes, String transactionContextData,
                                           String redirectionUrl, String transactionContextVersion)
            throws TechnicalException, NetworkException {
        try {
            JSONObject json = new JSONObject();
            json.put("transactionDateTime", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.FRANCE).format(new Date()));
            if (!accepting || paRes == null) {
                json.put("inAppResponseCode", "05");
                return new CardValidateResult(json);
            }
            json.put("inAppResponseCode", "00");
            json.put("merchantId", "000000000000000");
            json.put("authorisationId", String.valueOf(Math.abs(paRes.hashCode()) % 1000000));
            return new CardValidateResult(json);
        } catch (JSONException e) {
            throw new TechnicalException();
        }
    }
}
