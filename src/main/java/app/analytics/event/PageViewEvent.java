/*
 * Builds a page view analytics event: the constructors set the event name and an optional page
 * type, and toJson adds page_type and page_name to the base JSON when they have values.
 */
package app.analytics.event;

import android.util.Log;

import org.json.JSONObject;

import analytics.BaseEvent;
import consent.Logger;

public class PageViewEvent extends BaseEvent {


    public PageViewEvent() {

        eventName = "page_view";

    }

    public PageViewEvent(String pageType) {

        // Runs the no-argument constructor first so the event name is set too.
        this();

        this.pageType = pageType;
    }

    @Override
    public JSONObject toJson() {

        JSONObject property = super.toJson();

        try {
            if (hasValue(pageType))
                property.put("page_type", pageType);

            if (hasValue(pageName))
                property.put("page_name", pageName);

        } catch (Exception ex) {
            Logger.getInstance().log("TCPageViewEvent: Error putting information in JSON Object: " + ex.getMessage(), Log.ERROR);
        }

        return property;
    }
}
