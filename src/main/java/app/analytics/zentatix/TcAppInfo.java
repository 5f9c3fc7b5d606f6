/*
 * Builds a lazily created, process-wide description of the host application and turns it into
 * JSON. The private constructor reads the app name, version, build and bundle identifier once from
 * CoreManager template variables and fixes the two library version strings. Later changes to those
 * variables are not picked up by this instance. toJson starts from the attributes held by the base
 * fragment and adds six string keys.
 */
package app.analytics.zentatix;

import android.util.Log;

import com.zentatix.lib.serverside.CoreManager;

import org.json.JSONObject;

import consent.BaseDocumentFragment;
import consent.JsonUtils;
import consent.Logger;

/**
 * Contains information related to the application
 * It's a singleton class
 */
public class TcAppInfo extends BaseDocumentFragment {
    /**
     * The fields are public and mutable, and toJson reads their current values, so assigning a
     * field changes the next JSON output.
     */
    public String appName;
    public String appVersion;
    public String appBuild;
    public String namespace;
    public String coreVersion;
    public String serverSideVersion;

    //Singleton
    private static volatile TcAppInfo instance;

    private TcAppInfo() {
        //Resolve the ZentaTix template variables
        CoreManager coreManager = CoreManager.getInstance();
        appName = coreManager.getValue("#TC_APPLICATION_NAME#");
        appVersion = coreManager.getValue("#TC_APPLICATION_VERSION#");
        appBuild = coreManager.getValue("#TC_APPLICATION_BUILD#");
        namespace = coreManager.getValue("#TC_BUNDLE_IDENTIFIER#");
        coreVersion = "5.4.1";
        serverSideVersion = "5.5.1";
    }

    public static TcAppInfo getInstance() {
        // Double-checked locking. The outer null test skips the lock once the instance exists. The
        // inner test, inside the lock, stops two threads that both saw null from building two
        // instances. Because the field is volatile, other threads see the fully constructed
        // object.
        if (instance == null) {
            synchronized (TcAppInfo.class) {
                if (instance == null) {
                    instance = new TcAppInfo();
                }
            }
        }

        return instance;
    }

    public JSONObject toJson() {
        // Starts from the object built from getAttributes(), then adds the app keys.
        JSONObject appInfo = new JSONObject(getAttributes());

        // If a put throws, the remaining puts are skipped. The error is logged and the partly
        // filled object is still returned. For example, a failure on "build" means namespace and
        // both version keys are never written.
        try {
            JsonUtils.putString("name", appName, appInfo);
            JsonUtils.putString("version", appVersion, appInfo);
            JsonUtils.putString("build", appBuild, appInfo);
            JsonUtils.putString("namespace", namespace, appInfo);
            JsonUtils.putString("core_version", coreVersion, appInfo);
            JsonUtils.putString("serverside_version", serverSideVersion, appInfo);
        } catch (Exception e) {
            Logger.getInstance().log("TCApp: Error putting information in JSON Object: " + e.getMessage(), Log.ERROR);
        }

        return appInfo;
    }
}
