package app.analytics.zentatix;

import com.zentatix.lib.serverside.e_2;

import org.json.JSONObject;

import consent.BaseDocumentFragment;
import consent.JsonUtils;
import consent.Logger;

/**
 * Contains information related to the application
 * It's a singleton class
 */
public class TcAppInfo extends BaseDocumentFragment {
    public String appName;
    public String appVersion;
    public String appBuild;
    public String namespace;
    public String coreVersion;
    public String serverSideVersion;

    //Singleton
    private static volatile TcAppInfo instance;

    /**
     * Values are read once, when the singleton is built. Later changes to these template variables
     * are never picked up.
     */
    private TcAppInfo() {
        //Resolve the ZentaTix template variables
        e_2 coreManager = e_2.k();
        appName = coreManager.i("#TC_APPLICATION_NAME#");
        appVersion = coreManager.i("#TC_APPLICATION_VERSION#");
        appBuild = coreManager.i("#TC_APPLICATION_BUILD#");
        namespace = coreManager.i("#TC_BUNDLE_IDENTIFIER#");
        coreVersion = "5.4.1";
        serverSideVersion = "5.5.1";
    }

    /**
     * Double-checked locking. The volatile field makes the unlocked read see a fully constructed
     * instance.
     */
    public static TcAppInfo getInstance() {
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
        // Starts from the object built from c(), then adds the app keys.
        JSONObject appInfo = new JSONObject(c());

        try {
            JsonUtils.putString("name", appName, appInfo);
            JsonUtils.putString("version", appVersion, appInfo);
            JsonUtils.putString("build", appBuild, appInfo);
            JsonUtils.putString("namespace", namespace, appInfo);
            JsonUtils.putString("core_version", coreVersion, appInfo);
            JsonUtils.putString("serverside_version", serverSideVersion, appInfo);
        } catch (Exception e) {
            Logger.m().o("TCApp: Error putting information in JSON Object: " + e.getMessage(), 6);
        }

        return appInfo;
    }
}
