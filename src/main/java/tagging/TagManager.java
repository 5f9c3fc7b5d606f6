package tagging;

import android.app.Application;
import android.content.Context;

import com.brarivex.app.appmobile.application.MaafApp;
import com.zentatix.lib.consent.PrivacyConsentManager;
import com.zentatix.lib.serverside.PostParameterFormatter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import analytics.BaseEvent;
import app.analytics.event.PageViewEvent;
import app.consent.ConsentPreferences;
import consent.ConsentEngine;
import consent.ConsentPrefs;
import event.EventRequest;

/**
 * The app's entry to the consent and tracking SDK (com.zentatix): started once from MaafApp.onCreate,
 * it turns the app's page and click hits into the SDK's server-side hits, which the SDK sends only
 * as the user's consent allows, and saves the cookie switches' choices as the SDK's consent.
 */
public class TagManager {

    private static final String HIT_URL = "https://collect.zentatix.net/serverside/events/";

    private static volatile TagManager instance;

    private Context context;
    private int siteId;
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

    /**
     * Starts the SDK for the site and its privacy template; sourceKey names the app as a source of
     * hits.
     */
    public void init(int site, int privacy, String sourceKey, Application application) {
        this.context = application.getApplicationContext();
        this.siteId = site;
        this.sourceKey = sourceKey;
        PrivacyConsentManager.getInstance().start(site, privacy, application);
    }

    /**
     * A hit whose variables are given as they are sent (env_template, page_cat1.., page_name, label).
     */
    public void trackParams(MaafApp.HitType hitType, Map<String, String> params) {
        BaseEvent event;
        if (hitType == MaafApp.HitType.PAGE) {
            event = new PageViewEvent();
        } else {
            event = new BaseEvent();
            event.eventName = "click";
        }
        event.pageName = params.get("page_name");
        event.properties.putAll(params);
        ConsentEngine engine = ConsentEngine.getInstance();
        engine.sendHit(HIT_URL + siteId + "/" + sourceKey, PostParameterFormatter.formatPostParameters(new EventRequest(event), engine.getState()));
    }

    /**
     * A page hit: the list holds env_template then page_cat1, page_cat2, ...
     */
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

    /**
     * True until the user has made a choice, and again when the consent expires or the privacy
     * configuration asks for it.
     */
    public boolean isConsentRequired(Context context) {
        return ConsentPreferences.shouldDisplayPrivacyCenter(context);
    }

    /**
     * The cookie switches: categories 1 to 4, in that order. The other saved choices stay as they
     * are.
     */
    public void saveConsents(List<Boolean> consents) {
        Map<String, String> choices = new HashMap<>();
        for (String key : PrivacyConsentManager.getSavedConsentKeys(context)) {
            choices.put(key, ConsentPrefs.getString(key, context));
        }
        for (int i = 0; i < consents.size(); i++) {
            choices.put("PRIVACY_CAT_" + (i + 1), consents.get(i) ? "1" : "0");
        }
        PrivacyConsentManager.getInstance().savePrivacyCenter(choices);
    }
}
