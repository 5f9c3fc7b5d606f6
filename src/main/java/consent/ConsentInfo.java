package consent;

import android.util.Log;

import org.json.JSONObject;

/* Class containing related Index attributes required by the consent service*/
public class ConsentInfo extends BaseDocumentFragment {


    private static volatile ConsentInfo instance;

    public Boolean gdprApplies, cmpPresent, consentGiven;
    public String tcString;

    /*private to prevent other classes from instantiating.*/
    private ConsentInfo() {
        // The flags start as false rather than null, so toJson writes all three as false until
        // they are set. Setting one to null later drops its key.
        gdprApplies = cmpPresent =consentGiven = false;
        tcString = "";
    }


    /* A getInstance function which provides a  threadsafe object for interaction.*/
    public static ConsentInfo getInstance() {
        // Double-checked locking. The volatile field means a thread that skips the lock still sees
        // a fully constructed instance.
        if (instance == null) {
            synchronized (ConsentInfo.class) {
                if (instance == null) {
                    instance = new ConsentInfo();
                }
            }
        }
        return instance;
    }

    /** Creates a JSONObject from the attributes. */
    public JSONObject toJson() {
        JSONObject json = new JSONObject(getAttributes());
        try {
            /*An empty tcString is not added to the JSONObject*/
            JsonUtils.putBoolean(DEFS.GDPR_APPLIES, gdprApplies,  json);
            JsonUtils.putString(DEFS.TC_STRING, tcString,  json);
            JsonUtils.putBoolean(DEFS.CMP_PRESENT, cmpPresent,  json);
            JsonUtils.putBoolean(DEFS.CONSENT_GIVEN, consentGiven,  json);
        } catch (Exception e) {
            Logger.getInstance().log("TCNetwork: Error putting information in JSON Object: " + e.getMessage(), Log.ERROR);
        }
        return json;
    }


}
