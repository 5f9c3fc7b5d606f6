/*
 * Wraps an analytics event and builds the JSON body of its hit from the event's own JSON.
 */
package event;

import android.util.Log;

import org.json.JSONObject;

import analytics.BaseEvent;
import consent.Logger;

/**
 * A hit's document: the event with an empty "context", which PostParameterFormatter fills.
 */
public class EventRequest {

    private final BaseEvent event;

    public EventRequest(BaseEvent event) {
        this.event = event;
    }

    public JSONObject toJsonObject() {
        JSONObject json = event.toJson();
        try {
            json.put("context", new JSONObject());
        } catch (Exception e) {
            Logger.getInstance().log("TCEventRequest: " + e.getMessage(), Log.ERROR);
        }
        return json;
    }
}
