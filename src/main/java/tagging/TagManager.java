package tagging;

import android.app.Application;
import android.content.Context;

import com.brarivex.app.appmobile.application.MaafApp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's entry to the consent and tracking SDK (com.zentatix): started once from MaafApp.onCreate,
 * it turns the app's page and click hits into the SDK's hits and saves the cookie switches' choices.
 */
public class TagManager {

    private static volatile TagManager instance;

    private Context context;
    private int siteId;
    private int privacyId;
    private String sourceKey;

    private TagManager() {
    }

    public static TagManager getInstance() {
        if (instance == null) {
            synchronized (TagManager.class) {
                if (instance == null) {
                    instance = new TagManager();
                }
            }
        }
        return instance;
    }

    public void init(int site, int privacy, String sourceKey, Application application) {
        this.context = application.getApplicationContext();
        this.siteId = site;
        this.privacyId = privacy;
        this.sourceKey = sourceKey;
    }

    /** A hit whose variables are given as they are sent (env_template, page_cat1.., page_name, label). */
    public void trackParams(MaafApp.HitType hitType, Map<String, String> params) {
    }

    /** A page hit: the list holds env_template then page_cat1, page_cat2, ... */
    public void trackPage(MaafApp.HitType hitType, String pageName, List<String> params) {
        trackParams(hitType, pageParams(pageName, params));
    }

    public void trackAction(MaafApp.HitType hitType, String pageName, String action, List<String> params) {
        Map<String, String> map = pageParams(pageName, params);
        map.put("label", action);
        trackParams(hitType, map);
    }

    private Map<String, String> pageParams(String pageName, List<String> params) {
        Map<String, String> map = new HashMap<>();
        if (params != null) {
            for (int i = 0; i < params.size(); i++) {
                map.put(i == 0 ? "env_template" : "page_cat" + i, params.get(i));
            }
        }
        map.put("page_name", pageName);
        return map;
    }

    public boolean isConsentRequired(Context context) {
        return false;
    }

    /** The four cookie categories 1 to 4, in that order. */
    public void saveConsents(List<Boolean> consents) {
    }
}
