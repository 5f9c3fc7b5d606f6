/*
 * Holds a tracking event's name and string properties and turns them into a JSON object. toJson
 * writes event_name first, then each property with a non-empty value, in insertion order. A JSON
 * error is logged and the object built so far is returned.
 */
package analytics;

import android.util.Log;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

import consent.Logger;

/**
 * A tracking event: its name and its properties, as sent in a hit.
 */
public class BaseEvent {

    public String eventName;
    public String pageType;
    public String pageName;
    public final Map<String, String> properties = new LinkedHashMap<>();

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("event_name", eventName);
            for (Map.Entry<String, String> property : properties.entrySet()) {
                // Example: properties a="1" and b="" give only event_name and a; a null eventName
                // leaves event_name out, since put with null removes the key.
                if (hasValue(property.getValue())) {
                    json.put(property.getKey(), property.getValue());
                }
            }
        } catch (Exception ex) {
            Logger.getInstance().log("TCEvent: Error putting information in JSON Object: " + ex.getMessage(), Log.ERROR);
        }
        return json;
    }

    protected boolean hasValue(String value) {
        return value != null && !value.isEmpty();
    }
}
