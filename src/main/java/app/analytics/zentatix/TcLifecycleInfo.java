/*
 * Exposes session and visit lifecycle data as JSON through a lazily created singleton. It keeps
 * nothing from construction. Each toJson call first reloads every field from CoreManager template
 * variables, so the output reflects the values at call time and the previous values are
 * overwritten. The strings are then written onto the base fragment's attributes as string,
 * boolean, decimal or integer keys through JsonUtils. All callers share the single instance and
 * its package-private fields.
 */
package app.analytics.zentatix;

import android.util.Log;

import com.zentatix.lib.serverside.CoreManager;

import org.json.JSONObject;

import consent.BaseDocumentFragment;
import consent.JsonUtils;
import consent.Logger;

/**
 * Contains information related to the app user behavior and app usage within the current visit
 * Most of the values are filled by loading data from Tc API.
 * It's a singleton class
 */
public class TcLifecycleInfo extends BaseDocumentFragment {
    // Session fields
    String sessionId;
    Boolean newSession;
    // Lifecycle fields
    String sessionDuration;
    String currentSession;
    String visitNumber;
    String currentVisit;
    String versionFirstVisit;
    String sessionNumber;
    String firstVisit;
    String lastVisit;
    String lastCall;
    String lastSessionStart;
    String lastSessionLastHit;
    String foregroundTransitions;
    String foregroundTime;
    String backgroundTime;
    Boolean isFirstVisit;            // Is this the first visit?
    Boolean firstExecute;

    //Singleton
    private static volatile TcLifecycleInfo instance;

    /**
     * Empty on purpose: every field stays null until the first toJson call runs loadValues.
     */
    private TcLifecycleInfo() {
    }

    /**
     * Uses the same double-checked locking as the app-info singleton. The volatile field and the
     * second null check inside the lock keep it to one instance.
     */
    public static TcLifecycleInfo getInstance() {
        if (instance == null) {
            synchronized (TcLifecycleInfo.class) {
                if (instance == null) {
                    instance = new TcLifecycleInfo();
                }
            }
        }

        return instance;
    }

    /*
        Loads the values from the ZentaTix variables; called on each toJson()
     */
    private void loadValues() {
        CoreManager coreManager = CoreManager.getInstance();
        sessionId = coreManager.getValue("#TC_SESSION_ID#");
        // Only the exact string "1" gives true. equals is called directly on the returned value,
        // so a null from getValue throws NullPointerException here. The two flags at the end check
        // for null first.
        newSession = coreManager.getValue("#TC_NEW_SESSION#").equals("1");
        sessionDuration = coreManager.getValue("#TC_SESSION_DURATION_MS#");
        currentSession = coreManager.getValue("#TC_CURRENT_SESSION_MS#");
        visitNumber = coreManager.getValue("#TC_NUMBER_VISIT#");
        currentVisit = coreManager.getValue("#TC_CURRENT_VISIT_MS#");
        versionFirstVisit = coreManager.getValue("#TC_VERSION_FIRST_VISIT_MS#");
        sessionNumber = coreManager.getValue("#TC_NUMBER_SESSION#");
        firstVisit = coreManager.getValue("#TC_FIRST_VISIT_MS#");
        lastVisit = coreManager.getValue("#TC_LAST_VISIT_MS#");
        lastCall = coreManager.getValue("#TC_LAST_CALL_MS#");
        lastSessionStart = coreManager.getValue("#TC_LAST_SESSION_START_MS#");
        lastSessionLastHit = coreManager.getValue("#TC_LAST_SESSION_LAST_HIT_MS#");
        foregroundTransitions = coreManager.getValue("#TC_FOREGROUNDS#");
        foregroundTime = coreManager.getValue("#TC_FOREGROUND_TIME#");
        backgroundTime = coreManager.getValue("#TC_BACKGROUND_TIME#");
        // getValue is called twice per flag, once for the null test and once for the comparison. A
        // null value or anything other than the exact, case-sensitive "TRUE" gives false, so
        // "true" or "1" both give false.
        firstExecute = coreManager.getValue("#TC_FIRST_EXECUTE#") != null && coreManager.getValue("#TC_FIRST_EXECUTE#").equals("TRUE");
        isFirstVisit = coreManager.getValue("#TC_IS_FIRST_VISIT#") != null && coreManager.getValue("#TC_IS_FIRST_VISIT#").equals("TRUE");
    }

    public JSONObject toJson() {
        // The reload has to run before the puts. Without it the JSON would carry values from the
        // previous call, or nulls on the first call.
        loadValues();
        JSONObject lifecycleInfo = new JSONObject(getAttributes());
        try {
            JsonUtils.putString("session_id", sessionId, lifecycleInfo);
            // After loadValues, firstExecute and isFirstVisit are never null. newSession comes
            // from an unguarded equals call.
            JsonUtils.putBoolean("new_session", newSession, lifecycleInfo);
            JsonUtils.putBoolean("first_execute", firstExecute, lifecycleInfo);
            JsonUtils.putBoolean("is_first_visit", isFirstVisit, lifecycleInfo);

            // Numeric fields hold the raw strings returned by coreManager.getValue. Conversion is left to the
            // JsonUtils put calls.
            JsonUtils.putDecimal("session_duration", sessionDuration, lifecycleInfo);
            JsonUtils.putDecimal("current_session", currentSession, lifecycleInfo);
            JsonUtils.putDecimal("current_visit", currentVisit, lifecycleInfo);
            JsonUtils.putDecimal("current_version_first_visit", versionFirstVisit, lifecycleInfo);
            JsonUtils.putDecimal("first_visit", firstVisit, lifecycleInfo);
            JsonUtils.putDecimal("last_visit", lastVisit, lifecycleInfo);
            JsonUtils.putDecimal("last_call", lastCall, lifecycleInfo);
            JsonUtils.putDecimal("last_session_start", lastSessionStart, lifecycleInfo);
            JsonUtils.putDecimal("last_session_last_hit", lastSessionLastHit, lifecycleInfo);
            JsonUtils.putDecimal("foreground_time", foregroundTime, lifecycleInfo);
            JsonUtils.putDecimal("background_time", backgroundTime, lifecycleInfo);
            JsonUtils.putInt("foreground_transitions", foregroundTransitions, lifecycleInfo);
            JsonUtils.putInt("session_number", sessionNumber, lifecycleInfo);
            JsonUtils.putInt("visit_number", visitNumber, lifecycleInfo);
        } catch (Exception e) {
            Logger.getInstance().log("TCLifecycle: Error putting information in JSON Object: " + e.getMessage(), Log.ERROR);
        }
        return lifecycleInfo;
    }
}
