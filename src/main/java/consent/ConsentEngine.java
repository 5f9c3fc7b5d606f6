package consent;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The hub of the SDK: it hands calls to the network side (request listeners), tells the modules
 * of configuration and consent changes, and holds the consent state that decides what becomes of
 * tracking hits: kept while waiting for consent, sent when enabled, dropped when disabled.
 */
public class ConsentEngine {

    /**
     * The text a hit carries as its user while consent is pending (see PostParameterFormatter).
     */
    public static final String WAITING_FOR_CONSENT = "\"{waiting_for_consent}\"";

    public interface ConsentRequestListener {
        void onSendRequest(String label, String documentString, String type);

        void onDownloadFile(String label, String url);
    }

    public interface ConsentStateListener {
        void onConsentStateChanged(String label, Boolean gdprApplies, Boolean consentGiven);

        void onStateEvent(String label);

        void onTcString(String label, String tcString);
    }

    /**
     * Each listener overrides the events it handles.
     */
    public interface ConsentEventListener {
        default void onCategoryEvent(String label, String consentCategory) {
        }

        default void onEvent(String label) {
        }

        default void onPreferenceChanged(String key, String value) {
        }

        default void onFlagChanged(String key, Boolean isCategory, Boolean isAccepted) {
        }

        default void onDisclosuresReceived(String key, String json) {
        }

        default void onConsentChanged(String moduleName, String newData) {
        }

        default void onValueChanged(String moduleName, String newData) {
        }
    }

    /**
     * A module: started again when its configuration changes, told when consent must be asked
     * again.
     */
    public interface ConsentModuleListener {
        void onModuleStart();

        void onStateChanged(String moduleName, Boolean shouldReloadWebView, Boolean newState);
    }

    private static final ConsentEngine instance = new ConsentEngine();

    private final List<ConsentRequestListener> requestListeners = new CopyOnWriteArrayList<>();
    private final List<ConsentStateListener> stateListeners = new CopyOnWriteArrayList<>();
    private final List<ConsentEventListener> eventListeners = new CopyOnWriteArrayList<>();
    private final List<ConsentModuleListener> moduleListeners = new CopyOnWriteArrayList<>();
    private final List<ConsentModuleListener> moduleStateListeners = new CopyOnWriteArrayList<>();
    private final List<String[]> pendingHits = new ArrayList<>();
    private volatile ConsentState state = ConsentState.WAITING_FOR_CONSENT;

    public static ConsentEngine getInstance() {
        return instance;
    }

    public void addRequestListener(ConsentRequestListener listener) {
        requestListeners.add(listener);
    }

    public void addStateListener(ConsentStateListener listener) {
        stateListeners.add(listener);
    }

    public void addEventListener(ConsentEventListener listener) {
        eventListeners.add(listener);
    }

    public void registerModuleListener(ConsentModuleListener listener) {
        moduleListeners.add(listener);
    }

    public void registerStateListener(ConsentModuleListener listener) {
        moduleStateListeners.add(listener);
    }

    public ConsentState getState() {
        return state;
    }

    public void setState(ConsentState state) {
        this.state = state;
        for (ConsentStateListener listener : stateListeners) {
            listener.onStateEvent(state.name());
        }
    }

    /**
     * A POST of documentString to url; type names the kind of call ("Consent", "Hit").
     */
    public void sendRequest(String url, String documentString, String type) {
        for (ConsentRequestListener listener : requestListeners) {
            listener.onSendRequest(url, documentString, type);
        }
    }

    /**
     * A configuration file to fetch; its content comes back through ConfigFileStore.
     */
    public void downloadFile(String label, String url) {
        for (ConsentRequestListener listener : requestListeners) {
            listener.onDownloadFile(label, url);
        }
    }

    /**
     * A vendor's disclosures to fetch; key starts with "tc_iab_disclosures_json_prefix".
     */
    public void requestDisclosures(String key, String url) {
        downloadFile(key, url);
    }

    void onDisclosuresReceived(String key, String json) {
        for (ConsentEventListener listener : eventListeners) {
            listener.onDisclosuresReceived(key, json);
        }
    }

    /**
     * A configuration file changed: the modules start again from it.
     */
    void startModules() {
        for (ConsentModuleListener listener : moduleListeners) {
            listener.onModuleStart();
        }
    }

    /**
     * The privacy configuration changed so that consent must be reset or asked again.
     */
    public void onConsentChanged(String configId, boolean reset, boolean significantChange) {
        for (ConsentModuleListener listener : moduleStateListeners) {
            listener.onStateChanged(configId, reset, significantChange);
        }
    }

    /**
     * A tracking hit whose body may carry the pending-consent user: sent when enabled, kept while
     * waiting, dropped when disabled.
     */
    public synchronized void sendHit(String url, String body) {
        if (state == ConsentState.ENABLED) {
            sendRequest(url, body, "Hit");
        } else if (state == ConsentState.WAITING_FOR_CONSENT) {
            pendingHits.add(new String[]{url, body});
        }
    }

    /**
     * Consent was given: the kept hits go out with the user's consent document.
     */
    public synchronized void applyConsent(JSONObject user) {
        for (String[] hit : pendingHits) {
            sendRequest(hit[0], hit[1].replace(WAITING_FOR_CONSENT, user.toString()), "Hit");
        }
        pendingHits.clear();
    }

    public synchronized void clearPendingHits() {
        pendingHits.clear();
    }
}
