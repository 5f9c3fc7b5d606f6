/*
 * Stand-in for the in-app payment SDK (billing, not available here): the JSON answer of one call.
 */
package app.inapp.result;

import org.json.JSONObject;

public class CardCheckResult {
    private final JSONObject json;

    public CardCheckResult(JSONObject json) {
        this.json = json;
    }

    public JSONObject getJson() {
        return json;
    }
}
