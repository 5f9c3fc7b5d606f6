/*
 * Builds the device JSON for hits through one shared instance. The base fragment's attributes are
 * the starting point, and the manufacturer, model, OS name and version, and language are added to
 * them.
 */
package info;

import android.os.Build;
import android.util.Log;

import org.json.JSONObject;

import java.util.Locale;

import consent.BaseDocumentFragment;
import consent.JsonUtils;
import consent.Logger;

/**
 * The device document put into hits.
 */
public class DeviceInfo extends BaseDocumentFragment {

    private static final DeviceInfo instance = new DeviceInfo();

    public static DeviceInfo getInstance() {
        return instance;
    }

    public JSONObject toJson() {
        // A new JSONObject is filled from a copy of the attributes on each call, so the puts below
        // do not change the map.
        JSONObject device = new JSONObject(getAttributes());
        try {
            JsonUtils.putString("manufacturer", Build.MANUFACTURER, device);
            JsonUtils.putString("model", Build.MODEL, device);
            JsonUtils.putString("os_name", "android", device);
            JsonUtils.putString("os_version", Build.VERSION.RELEASE, device);
            // toLanguageTag gives the BCP 47 form, for example "fr-FR" for a French default locale
            // in France.
            JsonUtils.putString("language", Locale.getDefault().toLanguageTag(), device);
        } catch (Exception e) {
            Logger.getInstance().log("TCDevice: Error putting information in JSON Object: " + e.getMessage(), Log.ERROR);
        }
        return device;
    }
}
