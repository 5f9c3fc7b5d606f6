/*
 * Stand-in for the in-app payment SDK (billing, not available here): the JSON answer of one call.
 */
package app.inapp.result;

import org.json.JSONObject;

public class CardValidateResult {
    private final JSONObject json;

    public CardValidateResult(JSONObject json) {
        this.json = json;
    }

    public JSONObject getJson() {
        return json;
    }
}
