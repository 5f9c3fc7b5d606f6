/*
 * Turns an event request into the JSON body of a server post, filling in the user consent block
 * and the device, app and timestamp entries of its context object, and returns it as text.
 */
package com.zentatix.lib.serverside;

import android.util.Log;

import org.json.JSONObject;

import consent.ConsentState;
import consent.JsonUtils;
import consent.Logger;
import consent.UserConsent;
import event.EventRequest;
import app.analytics.zentatix.TcAppInfo;
import info.DeviceInfo;

public class PostParameterFormatter {

        public static String formatPostParameters(EventRequest pushAction, ConsentState consentState) {
            JSONObject json = pushAction.toJsonObject();
            try {
                // The event JSON must already hold a context object; if it doesn't, or any later
                // step throws, the error is only logged and the JSON is returned as built up to
                // that point, without the remaining entries.
                JSONObject context = json.getJSONObject("context");
                if(consentState == ConsentState.WAITING_FOR_CONSENT) {
                    // While consent is pending, a fixed placeholder string is sent in place of the
                    // user's consent JSON object.
                    json.put("user", "{waiting_for_consent}");
                } else {
                    json.put("user", UserConsent.getInstance().toJson());
                }
                context.put("device", DeviceInfo.getInstance().toJson());
                context.put("app", TcAppInfo.getInstance().toJson());
                context.put("event_timestamp", JsonUtils.toBigDecimal(CoreManager.getInstance().getValue("#TC_CURRENT_CALL_MS#")));

            } catch (Exception e) {
                Logger.getInstance().log("Error forming post parameters: " + e.getMessage(), Log.ERROR);
            }
            return json.toString();

        }
}
