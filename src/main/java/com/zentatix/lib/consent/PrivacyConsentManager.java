/*
 * Records a user's privacy choices and turns them into stored preferences, an engine state and an
 * outgoing consent hit. Choice maps from the banner or privacy center pass through saveWithAction,
 * which rewrites them for the chosen action, and then processConsent. That step drops keys with
 * unknown prefixes, stores each key's value with index lists of saved keys, enables or disables
 * ConsentEngine, builds a consent string from the accepted ids and sends a JSON hit. On start,
 * stored choices are reloaded into UserConsent and the stored timestamp is checked for expiry.
 * start must run first, since the context, the consentStore and the site and template IDs are only
 * set there.
 */
package com.zentatix.lib.consent;

import android.content.Context;
import android.util.Log;

import androidx.collection.ArrayMap;

import app.consent.ConsentAction;
import app.consent.ConsentListener;
import app.consent.ConsentSource;
import app.consent.ConsentStatus;
import app.consent2.TcfConsentStorage;


import consent.ConfigFile;
import consent.ConfigFileStore;
import consent.ConsentEngine;
import consent.ConsentPrefs;
import consent.ConsentState;
import consent.Logger;
import consent.PlaceholderResolver;
import com.zentatix.lib.serverside.SdkInitializer;
import consent.UserConsent;

import consent2.ConsentStringBuilder;
import consent2.VendorIdStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivacyConsentManager implements ConsentEngine.ConsentEventListener, ConsentEngine.ConsentModuleListener {
    /**
     * Lazily created singleton; volatile so the double-checked locking in getInstance publishes a
     * fully built instance.
     */
    private static volatile PrivacyConsentManager instance;
    public int count=0;
    public String moduleVersion = "1";
    public static final int NO_VALUE = 0;
    Context context;
    /**
     * Comma-separated lists rebuilt for each banner or privacy center save hit by
     * categorizeChoices; they accumulate through appendToList, so they must be reset to "" before
     * each use.
     */
    private String acceptedCategories, refusedCategories, acceptedVendors, refusedVendors;
    private String consentUrl = "https://privacy.trustcommander.net/privacy-consent/?tc_firsttime=1";
    private int siteId, templateId;
    /**
     * Zero means no override; any other value replaces the configured consent duration in
     * checkConsentExpiry, counted in units of 2.628E9 ms.
     */
    private float consentDurationFactor = (float)0.0;
    public Boolean enabled = false;
    /**
     * Scratch map that collectChoices fills during computeConsentLevel and that is then written to
     * preferences in one putAll; it is recreated on each computeConsentLevel call, so
     * collectChoices needs it to exist first.
     */
    private HashMap<String, String> savedPreferences;
    /**
     * Controls whether the Google list is registered as a remote file, whether its additional
     * consent is cleared on reset, and whether Google vendor ids are persisted.
     */
    private boolean googleVendorsEnabled;
    public Boolean testMode = false;
    /**
     * Fallback vendor list version, used by configureVendorList when the loaded vendor-list file
     * reports version 0.
     */
    public int defaultVendorListVersion = 0;
    boolean consentExpired;
    public boolean pending = false;
    private AtomicBoolean consentSaved = new AtomicBoolean(false);
    public String language = null;
    public Boolean flag = false;
    public boolean gdprApplies = false;

    /**
     * Created in start and dereferenced by setLanguage and updateVendorConfig, so those need start
     * to have run.
     */
    VendorListManager consentStore;
    private ConsentListener listener;

    /**
     * Private so that the instance is only obtained through getInstance; enabled is set true here,
     * which opens the gated branches in updateVendorLists, setLanguage, resetConsent and
     * processConsent.
     */
    private PrivacyConsentManager() {
        Logger.getInstance().log("Commanders Act Privacy module init with version: 5.2.7", Log.INFO);
        this.enabled = true;
    }

    /**
     * Marks the purposes configuration of every supported language as not loaded; onModuleStart
     * calls this before reloading the selected language's purposes file.
     */
    private void resetPurposeConfigs() {
        //build your lang list
        ArrayList<String> langCodes = new ArrayList<>(Arrays.asList("ar","bg","bs","ca","cs","da","de","el","es","et","eu","fi","fr","gl","hr","hu","it","ja","lt","lv","mt","nl","no","pl","pt-br","pt-pt","ro","ru","sk","sl","sr-cyrl","sr-latn","sv","tr","zh"));
        for(String lang : langCodes)
        {
            ConsentPrefs.putBoolean("configuration_purposes-"+lang, false, context);
        }

    }

    /**
     * Used for display events, which carry no choice data, so no category or vendor lists are
     * added to the hit.
     */
    private void sendConsentEvent(String consentFlag, String origin)
    {
        sendConsentEventWithData(consentFlag, origin, null);
    }

    /**
     * Builds the hit by string concatenation: the header from buildConsentJsonHeader, the action,
     * optional choice lists and then fixed fields, and it closes both the beacon object and the
     * outer object with "}}". Any exception is logged and the hit is not sent.
     */
    private void sendConsentEventWithData(String consentFlag, String origin, Map<String, String> data)
    {
        try {
            String url = this.consentUrl;
            String json = buildConsentJsonHeader();

            // "V" and "C" are sent as given; any other flag, such as the "2" from processConsent,
            // is replaced by the stored consent level, which getConsentFlag reduces to "1" or "0".
            if (consentFlag.equals("V") || consentFlag.equals("C")) {
                json += "\""+ ConsentConstants.PRIVACY_ACTION +"\":\""+ consentFlag + "\",";
            } else {
                String consentLevel = getConsentFlag();
                json += "\""+ ConsentConstants.PRIVACY_ACTION +"\":\""+ consentLevel + "\",";
            }


            // For banner or privacy center saves, the individual choices are added to the hit
            if ((origin.equals("banner_button") || origin.equals("pc_save")) && data != null)
            {
                // Cleared first because categorizeChoices appends to whatever these fields already
                // hold from the previous hit.
                acceptedCategories = "";
                refusedCategories = "";
                acceptedVendors = "";
                refusedVendors = "";

                categorizeChoices(data);

                json += "\""+ ConsentConstants.OPTIN_CATEGORIES +"\":\""+ acceptedCategories + "\",";
                json += "\""+ ConsentConstants.OPTOUT_CATEGORIES +"\":\"" + refusedCategories + "\",";
                // Accept-all is 1 only when no category or feature was refused; for example,
                // refusedCategories "" gives "1" and "3,5" gives "0".
                json += "\""+ ConsentConstants.OPTIN_TO_ALL +"\":\"" + (refusedCategories.equals("") ? 1 : 0) + "\",";
                json += "\""+ ConsentConstants.OPTIN_VENDORS +"\":\"" + acceptedVendors + "\",";
                // Refused vendors are not listed in the hit; they only decide this flag, which is
                // 1 when that list is empty.
                json += "\""+ ConsentConstants.OPTIN_TO_ALL_VENDORS +"\":\"" + (refusedVendors.equals("") ? 1 : 0) + "\",";
            }


            json += "\""+ ConsentConstants.TC_OPTOUT +"\":\""+ getOptOutFlag() + "\",";
            json += "\""+ ConsentConstants.TYPE_ACTION +"\":\""+ origin + "\",";
            json += "\""+ ConsentConstants.TCPID +"\":\""+ UserConsent.getInstance().sdkId + "\",";
            json += "\""+ ConsentConstants.SDK_CONSENT_VERSION +"\":\""+ moduleVersion + "\",";
            // The user agent is filled in through the placeholder resolver.
            json += "\""+ ConsentConstants.TCUA +"\":\""+  PlaceholderResolver.getInstance().resolve("#TC_USER_AGENT#") + "\"";
            String footer = "}}";
            json += footer;
            // The request is handed to ConsentEngine with the label "Consent".
            ConsentEngine.getInstance().sendRequest(url, json, "Consent");
        }
        catch(Exception e)
        {
            Logger.getInstance().log("Error in encoding consent hit : "+e.getMessage(), Log.ASSERT);
        }
    }

    /**
     * Gives every key the accepted status, mandatory keys included; null or empty input yields an
     * empty map.
     */
    private Map<String, String> mapAcceptAll(Map<String, String> data) {
        Map<String, String> output = new HashMap<>();
        if (data != null && !data.isEmpty()) {
            for(String key : data.keySet()) {
                output.put(key, ConsentStatus.TC_CONSENT_ACCEPTED.toString());
            }
        }
        return output;
    }

    /**
     * Refuses every key except those already marked mandatory, which keep that status; each value
     * is dereferenced, so values must not be null here.
     */
    private Map<String, String> mapRefuseAll(Map<String, String> data) {
        Map<String, String> output = new HashMap<>();
        if (data != null && !data.isEmpty()) {
            for(String key : data.keySet()) {
                if (!data.get(key).equals(ConsentStatus.TC_CONSENT_MANDATORY.toString())) {
                    output.put(key, ConsentStatus.TC_CONSENT_REFUSED.toString());
                } else {
                    output.put(key, ConsentStatus.TC_CONSENT_MANDATORY.toString());
                }
            }
        }
        return output;
    }

    /**
     * Keeps accepted and refused values as they are, converts mandatory values, and turns any
     * other non-null value into refused; keys with null values are dropped from the output.
     */
    private Map<String, String> mapSaveChoices(Map<String, String> data) {
        Map<String, String> output = new HashMap<>();

        if (data != null && data.size() > 0)
        {
            // Mandatory choices are marked as "mandatory accept" only when nothing else was accepted
            boolean mandatoryAccepted = data.containsValue(ConsentStatus.TC_CONSENT_MANDATORY.toString()) &&
                    !data.containsValue(ConsentStatus.TC_CONSENT_ACCEPTED.toString());

            for (String key : data.keySet())
            {
                if (data.get(key) != null) {
                    if (data.get(key).equals(ConsentStatus.TC_CONSENT_MANDATORY.toString()))
                    {
                        if (mandatoryAccepted)
                        {
                            output.put(key, ConsentStatus.TC_CONSENT_MANDATORY_ACCEPT.toString());
                        } else
                        {
                            output.put(key, ConsentStatus.TC_CONSENT_ACCEPTED.toString());
                        }
                    } else if (data.get(key).equals(ConsentStatus.TC_CONSENT_REFUSED.toString()) ||
                            data.get(key).equals(ConsentStatus.TC_CONSENT_ACCEPTED.toString())) {
                        output.put(key, data.get(key));
                    } else {
                            output.put(key, ConsentStatus.TC_CONSENT_REFUSED.toString());
                    }
                }
            }
        }

        return output;
    }


    /**
     * Stores the set of Google vendor ids through VendorIdStore using the application context.
     */
    private void persistGoogleVendors(Set<Integer> googleVendors)
    {
        VendorIdStore.save(googleVendors, this.context);
    }


    /**
     * context is only set in initialize, so every guarded entry point called before start logs
     * this error and returns without acting.
     */
    private Boolean checkContextAvailable(){
        if(context == null){
            Logger.getInstance().log("Application context is needed for the Privacy module to work properly. Please call setSiteIDAppContext first.", Log.ERROR);
            return false;
        }
        return true;
    }

    /**
     * Order matters: the display flag is read before the config store is set up, remote files are
     * registered, the first-run flag is written, and only then is saved consent loaded, which may
     * change the engine state and call the listener.
     */
    private void initialize(int sid, int tid, Context ctx)
    {
        new SdkInitializer(ctx);
        this.siteId = sid;
        this.templateId = tid;
        this.context = ctx.getApplicationContext();
        // Read before any write so that an empty value marks a first run; the value is used with
        // isEmpty, so getString is relied on to return non-null here.
        String consentWithPCNeeded = ConsentPrefs.getString("TCShouldDisplayPrivacyCenter", this.context);
        ConfigFileStore.getInstance().init(sid, tid, this.context);
        // Load configuration data
        updateVendorLists();
        if (consentWithPCNeeded.isEmpty())  {
            ConsentPrefs.putString("TCShouldDisplayPrivacyCenter", "1", this.context);
        }
        loadSavedConsent();
    }

    /**
     * Returns "1" when the stored consent is "1" or "3" and "0" otherwise, including when it is
     * empty or null.
     */
    private String getConsentFlag() {
        String consentData = ConsentPrefs.getString("PRIVACY_CONSENT", this.context);
        if ( consentData != null)
        {
            if (consentData.equals("3") ||  consentData.equals("1"))
            {
                return "1";
            } else {
                return "0";
            }
        } else
        {
            return "0";
        }

    }

    /**
     * Double-checked locking, so the class lock is only taken while the instance is still null.
     */
    public static PrivacyConsentManager getInstance() {
        if(PrivacyConsentManager.instance == null) {
            synchronized (PrivacyConsentManager.class) {
                if(PrivacyConsentManager.instance == null) {
                    PrivacyConsentManager.instance = new PrivacyConsentManager();
                }
            }
        }
        return PrivacyConsentManager.instance;
    }

    /**
     * Returns "0" only when the stored consent is exactly "1"; a stored "3" gives opt-out "1" even
     * though getConsentFlag reports "1" for it.
     */
    private String getOptOutFlag() {
        String consentData = ConsentPrefs.getString("PRIVACY_CONSENT", this.context);
        if (consentData != null && consentData.equals("1"))
        {
            return "0";
        } else
        {
            return "1";
        }
    }

    /**
     * Returns an unfinished JSON fragment, with both objects open and a trailing comma, that the
     * caller must complete and close with "}}".
     */
    private String buildConsentJsonHeader()
    {
        String json;
        ConfigFile privacyConfig = ConfigFileStore.getInstance().getFile("privacy");
        // moduleVersion is replaced by the privacy config version only while it still holds its
        // initial "1"; after that it stays fixed for the life of the instance.
        if (privacyConfig != null && this.moduleVersion.equals("1")) {
            this.moduleVersion = privacyConfig.version + "";
        }
            json = "{\""+ ConsentConstants.PRIVACY_BEACON +"\":{";
            json += "\""+ ConsentConstants.ID_PRIVACY +"\":" + templateId + ",";
            json += "\""+ ConsentConstants.SITE +"\":" + siteId + ",";
            json += "\""+ ConsentConstants.VERSION +"\":\"" + moduleVersion + "\",";
            // Written without quotes, so it appears as a JSON boolean.
            json += "\""+ ConsentConstants.GDPR_APPLIES +"\":" + gdprApplies + ",";
        return json;
    }

    /**
     * Gathers the keys listed in the four semicolon-separated index preferences, in this order:
     * categories, features, vendors, Google vendors. For example, "PRIVACY_CAT_3;PRIVACY_CAT_5;"
     * yields two keys, because split drops the trailing empty entry.
     */
    public static List<String> getSavedConsentKeys(Context context)
    {
        List<String> result = new ArrayList<>();

        // First we check the categories
        String savedCategories = ConsentPrefs.getString("SAVED_CATEGORIES", context);
        if (!savedCategories.equals("")) {
            String[] catList = savedCategories.split(";");
            for (String cat : catList) {
                if (!cat.equals(";")) {
                    result.add(cat);
                }
            }
        }

        String savedFeatures = ConsentPrefs.getString("SAVED_FEATURES", context);
        if (!savedFeatures.equals("")) {
            String[] featList = savedFeatures.split(";");
            for (String feat : featList) {
                if (!feat.equals(";")) {
                    result.add(feat);
                }
            }
        }

         String savedVendors = ConsentPrefs.getString("SAVED_VENDORS", context);
        if (!savedVendors.equals("")) {
            String[] vendorList = savedVendors.split(";");
            for (String vendor : vendorList) {
                if (!vendor.equals(";")) {
                    result.add(vendor);
                }
            }
        }

        String googleVendors = ConsentPrefs.getString("SAVED_GOOGLE_VENDORS", context);
        if (!googleVendors.equals("")) {
            String[] googleVendorList = googleVendors.split(";");
            for (String vendor : googleVendorList) {
                if (!vendor.equals(";")) {
                    result.add(vendor);
                }
            }
        }

        return result;
    }


    /**
     * When enabled, clears the stored consent storage and registers the remote vendor list,
     * versioned by its "vendorListVersion" field; the Google list is added only when Google
     * vendors are enabled.
     */
    private void updateVendorLists()
    {
     if (enabled) {
            TcfConsentStorage.cleanUp(context);
         final ConfigFileStore fStore = ConfigFileStore.getInstance();
         fStore.addRemoteFile("vendor-list", "vendorListVersion", "https://cdn.trustcommander.net/iab-v2/gvl-v3/vendor-list.json");

         if (isGoogleVendorsEnabled()) {
             fStore.addRemoteFile("google-atp-list", "updated_at", "https://cdn.trustcommander.net/iab-v2/gvl-v3/google-atp-list.json");
         }
     }
    }

    /**
     * Computing the level also persists the per-key choices; UserConsent is loaded before
     * enableConsent because enableConsent applies UserConsent's JSON to the engine.
     */
    void applyConsentMap( Map<String, String> data) {
        ConsentStatus consentLevel = computeConsentLevel(data);
        UserConsent.getInstance().load(data);
        // Every level other than refused, mandatory-only included, enables consent.
        if (consentLevel != ConsentStatus.TC_CONSENT_REFUSED) {
            enableConsent(consentLevel);
        } else {
            disableConsent();
        }
        saveTimestamp();
        if (listener != null) {
            listener.onSave(data);
        }
        saveTimestamp();
    }


    /**
     * Creates a ConsentManager on the current context and records a refuse-all with the popup as
     * source.
     */
    public void showBanner() {
        ConsentManager cmanager = new ConsentManager(context);
        cmanager.refuseAllConsents(ConsentSource.Popup);
    }

    /**
     * Sets the listener notified of consent changes.
     * @param listener ref to the callback listener
     */
    public void setListener(ConsentListener listener) {
        this.listener = listener;
    }


    /**
     * Returns to the first-run state: the display flag is set, the engine waits for consent, and
     * the per-key preferences, index lists, stored consent storage and UserConsent are all
     * cleared.
     */
    public void resetConsent()
    {
        ConsentPrefs.putString("TCShouldDisplayPrivacyCenter", "1", this.context);
        ConsentEngine consentEngine = ConsentEngine.getInstance();
        consentEngine.setState(ConsentState.WAITING_FOR_CONSENT);

        // Reset the individually saved consent keys
        String privacyConsent = ConsentPrefs.getString("PRIVACY_CONSENT", context);
        ConsentPrefs.putString("PRIVACY_CONSENT", "", context);
        if (!privacyConsent.equals("")) {
            // Must run before the index lists are blanked below, since getSavedConsentKeys reads
            // them to find the keys.
            List<String> pKeys = getSavedConsentKeys(context);
            for (String str : pKeys)
            {
                ConsentPrefs.putString(str, "", context);
            }
        }

        ConsentPrefs.putString("SAVED_CATEGORIES", "", context);
        ConsentPrefs.putString("SAVED_VENDORS", "", context);
        ConsentPrefs.putString("SAVED_FEATURES", "", context);
        ConsentPrefs.putString("SAVED_GOOGLE_VENDORS", "", context);

        if (enabled) {

            TcfConsentStorage.clearAll(context);
            if (googleVendorsEnabled) {
                TcfConsentStorage.clearAddtlConsent(context);
            }
            TcfConsentStorage.setTcString(context, "");
        }

         UserConsent.getInstance().clear();
    }

    /**
     * A null map is treated as refuse-all, and mapRefuseAll turns null into an empty map.
     */
    public void savePrivacyCenter(Map<String, String> data) {
        if (data == null) {
            saveWithAction(data, ConsentSource.PrivacyCenter, ConsentAction.RefuseAll);
        } else {
            saveWithAction(data, ConsentSource.PrivacyCenter, ConsentAction.Save);
        }
    }

    /**
     * A popup source gives the event "banner_button" and any other source, null included, gives
     * "pc_save"; a null or unknown action falls back to Save.
     */
    public void saveWithAction(Map<String, String> data, ConsentSource source, ConsentAction action) {
        Map<String, String> processedData = new HashMap<>();
        String eventSource = "pc_save";

        if (source != null && (source.equals(ConsentSource.Popup))) {
            eventSource = "banner_button";
        }

        if (action == null || (!action.equals(ConsentAction.RefuseAll) &&
                !action.equals(ConsentAction.AcceptAll))) {
            action = ConsentAction.Save;
        }


        switch (action) {
            case RefuseAll:
                processedData = mapRefuseAll(data);
                break;
            case AcceptAll:
                processedData = mapAcceptAll(data);
                break;
            case Save:
                processedData = mapSaveChoices(data);
                break;

        }
        processConsent(processedData, eventSource);
        // Set even when processConsent returns early because no context is available.
        consentSaved.set(true);
    }

    /**
     * Runs the whole save pipeline: it validates keys, applies and stores the choices, rebuilds
     * the consent string when enabled, hides the prompt and sends the hit.
     */
    void processConsent(Map<String, String> data, String eventSource) {
        if (!checkContextAvailable()) {
            return;
        }
        removeInvalidKeys(data);
        applyConsentMap(data);
        if (enabled && data != null) {
            updateVendorConfig(data);
        }
        // "0" keeps the privacy center from being requested again until a reset, an expiry or a
        // state change sets it back to "1".
        ConsentPrefs.putString("TCShouldDisplayPrivacyCenter", "0", context);
        // "2" is neither "V" nor "C", so the hit carries the consent level just stored by
        // applyConsentMap.
        sendConsentEventWithData("2", eventSource, data);
    }

    /**
     * If any vendor, Google vendor or feature was accepted the result is accepted; otherwise the
     * category result is returned as it is. For example, mandatory-only categories with all
     * vendors refused give the mandatory status.
     */
    ConsentStatus computeConsentLevel(Map<String, String> data) {
        savedPreferences = new HashMap<>();
        ConsentStatus globalCategories = collectChoices(data, "PRIVACY_CAT_");
        int globalVendors = collectChoices(data, "PRIVACY_VEN_").getValue();
        int googleVendors = collectChoices(data, "acm_").getValue();
        int globalFeatures = collectChoices(data, "PRIVACY_FEAT_").getValue();


        // Save preferences
        ConsentPrefs.putAll(savedPreferences, context,false);

        // The accepted test below passes when the largest of the three group values equals the
        // accepted status's value.
        int maxValue = (int)Collections.max(Arrays.asList(globalVendors,googleVendors,globalFeatures));


        // Evaluation logic
        if (maxValue == ConsentStatus.TC_CONSENT_ACCEPTED.getValue())  {
            return ConsentStatus.TC_CONSENT_ACCEPTED;
        }


        // Else we respond with the categories
          return !globalCategories.equals(ConsentStatus.TC_CONSENT_REFUSED) ? globalCategories : ConsentStatus.TC_CONSENT_REFUSED;
    }

    /**
     * Stored as epoch milliseconds in text form, which checkConsentExpiry parses back with
     * parseLong.
     */
    void saveTimestamp()
    {
        ConsentPrefs.putString("TIMESTAMP", String.valueOf(System.currentTimeMillis()), this.context);
    }

    /**
     * The factor is multiplied by 2.628E9 ms in checkConsentExpiry; 0 leaves the configured
     * duration in effect.
     */
    public void setConsentDurationFactor(float newFactor)
    {
        this.consentDurationFactor = newFactor;
    }

    /**
     * When enabled and the code is in the list, registers the remote purposes file for that
     * language; privacy texts are loaded whatever the code is, so consentStore must already exist.
     */
    public void setLanguage(String lang)
    {
        this.language = lang;
        if (enabled) {
            //build your lang list
            ArrayList<String> langCodes = new ArrayList<>(Arrays.asList("ar","bg","bs","ca","cs","da","de","el","es","et","eu","fi","fr","gl","hr","hu","it","ja","lt","lv","mt","nl","no","pl","pt-br","pt-pt","ro","ru","sk","sl","sr-cyrl","sr-latn","sv","tr","zh"));
            if(langCodes.contains(lang))
            {
                String namespace  = "purposes-"+lang;
                String fullUrl = "https://cdn.trustcommander.net/iab-v2/gvl-v3/"+namespace+".json";
                ConfigFileStore.getInstance().addRemoteFile(namespace, "vendorListVersion",fullUrl);
            }
            consentStore.loadTranslations();
        }
        consentStore.loadPrivacyTexts();
    }



    /**
     * Initializing the Privacy Consent Manager requires several pieces of information:
     *     1. Site ID
     *     2. Template ID
     *     3. Android context
     * */
    public void start(int siteId, int templateId, Context context) {
        // The module listener is registered before initialize and the state listener after it, so
        // state changes caused by loadSavedConsent do not reach onStateChanged.
        ConsentEngine consentEngine = ConsentEngine.getInstance();
        consentEngine.registerModuleListener(this);
        initialize(siteId, templateId, context);
        consentEngine.registerStateListener(this);
        ConsentVersionRequest request = new ConsentVersionRequest(siteId, templateId, "privacy",this.context);
        ConfigFileStore.getInstance().addRequest("privacy", request);
        // Built from the context argument and created after initialize, so any onModuleStart call
        // that comes earlier skips its loads through the null check.
        this.consentStore = new VendorListManager(context);
        // Runs after loadSavedConsent, so an expired consent overrides the restored state with
        // waiting-for-consent.
        checkConsentExpiry();
    }

    /**
     * Display events send action "V" with an origin naming the screen; as sendConsentEvent passes
     * null data, no choice lists are attached.
     */
    public void showVendorsPrivacyCenter(){
        if(!checkContextAvailable()){
            return;
        }
        sendConsentEvent("V", "pc_vendors");
    }

    public void showBannerConsent(){
        if(!checkContextAvailable()){
            return;
        }

        sendConsentEvent("V", "banner");
    }

    public void showPrivacyCenter() {
        if(!checkContextAvailable()){
            return;
        }
        sendConsentEvent("V", "pc");
    }


    /**
     * Turns choices whose value is exactly "1" into id sets; any other value, such as a mandatory
     * one, is skipped.
     */
    void updateVendorConfig(Map<String, String> data) {
        Set<Integer> vendors = new HashSet<>();
        Set<Integer> googleVendors = new HashSet<>();
        Set<Integer> categories = new HashSet<>();
        Set<Integer> nonExempt = new HashSet<>();
        Set<Integer> features = new HashSet<>();
        for (String key : data.keySet()) {
            if (data.get(key) != null && (data.get(key)).equals("1")) {
                if (key.startsWith("PRIVACY_VEN_")) {
                    // The suffix must be numeric, or parseInt throws, because removeInvalidKeys
                    // only checks prefixes. Only odd codes above the offset count, and offset + 2n
                    // − 1 maps to id n; for example, offset + 1 gives 1 and offset + 3 gives 2.
                    int vendorCode = Integer.parseInt(key.replace("PRIVACY_VEN_",""));
                    if ( vendorCode % 2 == 1 &&  vendorCode > ConsentConstants.VENDOR_OFFSET) {
                          vendors.add((vendorCode-ConsentConstants.VENDOR_OFFSET+1)/2);
                    }
                } else if ((key.startsWith("acm_"))) {
                    int googleVendorCode = Integer.parseInt(key.replace("acm_", ""));
                    googleVendors.add(googleVendorCode);
                } else if (key.startsWith("PRIVACY_CAT_")) {
                    int catCode = Integer.parseInt(key.replace("PRIVACY_CAT_",""));
                    if (catCode % 2 == 1 &&  catCode > ConsentConstants.CATEGORY_OFFSET) {
                        int actualCode = (catCode-ConsentConstants.CATEGORY_OFFSET+1)/2;
                        categories.add(actualCode);
                        // Category 1 goes into the consent set but not into nonExempt, which is
                        // passed as the purpose legitimate-interest set.
                        if (actualCode != 1) {
                            nonExempt.add(actualCode);
                        }
                    }
                } else if (key.startsWith("PRIVACY_FEAT_")) {
                    int featCode = Integer.parseInt(key.replace("PRIVACY_FEAT_",""));
                    // Feature codes only have the offset subtracted, with no odd-code filter.
                    features.add(featCode - ConsentConstants.FEATURE_OFFSET);
                }
            }
        }
        // The vendor set is passed for both the vendor consent and the vendor legitimate-interest
        // parameters.
        configureVendorList(vendors, googleVendors, vendors, categories, nonExempt, features, this.consentStore.tcfPolicyVersion);
    }

    /**
     * Sends the same "pc" display event as showPrivacyCenter.
     */
    @Deprecated
    public void showPrivacyCenterLegacy() {
        if(!checkContextAvailable()){
            return;
        }
        sendConsentEvent("V", "pc");
    }

    public VendorListManager getConsentStore()
    {
        return this.consentStore;
    }

    @Override
    public void onModuleStart() {
        resetPurposeConfigs();
        if (this.language != null) {
            String namespace = "purposes-" + language;
            ConfigFileStore.getInstance().reload(namespace);
        }

        if (consentStore != null) {
            consentStore.loadPrivacy();
            consentStore.loadVendorListAndGoogle();
        }
    }

    /**
     * Creates a ConsentManager on the current context and records an accept-all with the popup as
     * source.
     */
    public void showPopupSettings() {
        ConsentManager cmanager = new ConsentManager(context);
        cmanager.acceptAllConsents(ConsentSource.Popup);
    }

    /**
     * Example: "" with "3" gives "3", and "3" with "5" gives "3,5".
     */
    String appendToList(String currentList, String value)
    {
        if (currentList.equals("")) {
            currentList += value;
        } else {
            currentList += ("," + value);
        }
        return currentList;
    }

    /**
     * Fills a ConsentStringBuilder and builds it, in test mode when testMode is set; the language
     * and country default to "en" unless a language was set. Google vendor ids are stored
     * afterwards only when that option is enabled.
     */
    void configureVendorList(Set<Integer> vendorConsents, Set<Integer> googleVendors, Set<Integer> vendorLegInts, Set<Integer> purposeConsents, Set<Integer> purposeLegInts, Set<Integer> specialFeatures, int policyVersion)
    {
        ConsentStringBuilder consentStringBuilder = new ConsentStringBuilder(this.context);
        ConfigFileStore cStore = ConfigFileStore.getInstance();
        ConfigFile vendorListFile = cStore.getFile("vendor-list");
        // The vendor-list file is dereferenced, so it must have been registered by
        // updateVendorLists.
        int vendorListNo = vendorListFile.version;
        if(vendorListNo == 0){
            vendorListNo = this.defaultVendorListVersion;
        }
        consentStringBuilder.setVendorListVersion(vendorListNo);
        Calendar cal = Calendar.getInstance();
        // Hour, minute and second are zeroed for both the created and the updated dates;
        // milliseconds are left as they are.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        consentStringBuilder.setConsentRecordCreated(cal.getTime());
        consentStringBuilder.setConsentRecordLastUpdated(cal.getTime());
        // An empty set gives a maximum id of 0, because Collections.max would throw on it.
        int maxVendorID = !vendorConsents.isEmpty() ? Collections.max(vendorConsents) : 0;
        int maxLI = !vendorLegInts.isEmpty() ? Collections.max(vendorLegInts) : 0;
        consentStringBuilder.setMaxVendorId(maxVendorID);
        consentStringBuilder.setMaxVendorIdLegitimateInterest(maxLI);
        consentStringBuilder.setPublisherPurposesConsent(purposeConsents);
        consentStringBuilder.setPublisherPurposesLegitimateInterest(purposeLegInts);
        consentStringBuilder.setVendorConsent(vendorConsents);
        consentStringBuilder.setVendorLegitimateInterest(vendorLegInts);
        consentStringBuilder.setPurposesConsent(specialFeatures);
        consentStringBuilder.setCmpId(1);
        consentStringBuilder.setTcfPolicyVersion(policyVersion);
        // "5.2.7" becomes "527", which has three characters, so the second replace is skipped and
        // the parsed value is 527.
        String sdkVer = "5.2.7".replace(".","");
        if (sdkVer.length() > 3) {
            sdkVer = sdkVer.replace("5.","");
        }
        int parsedVer = Integer.parseInt(sdkVer);
        consentStringBuilder.setCmpVersion(parsedVer);
        consentStringBuilder.setConsentLanguage("en");
        consentStringBuilder.setPublisherCountryCode("en");
        consentStringBuilder.setConsentScreen(1);
        if (this.language != null) {
            consentStringBuilder.setConsentLanguage(this.language);
            consentStringBuilder.setPublisherCountryCode(this.language);
        }
        consentStringBuilder.build(this.testMode);

        if (isGoogleVendorsEnabled()) {
            persistGoogleVendors(googleVendors);
        }
    }

    /**
     * The default is six months. The privacy config's consentDurationInMonths overrides it; for
     * example, 13 gives 13 × 2628000000 = 34164000000 ms. A nonzero factor overrides both, so 0.5
     * gives 1314000000 ms. Expiry only changes the engine state, the display flag and the
     * listener, and it leaves the stored choices in place.
     */
    void checkConsentExpiry() {
        this.consentExpired = false;
        String timestamp = ConsentPrefs.getString("TIMESTAMP", this.context);
        if (!timestamp.equals(""))  {
            long currentTime = System.currentTimeMillis();
            // saveTimestamp only writes digit strings, but any other stored text makes parseLong
            // throw here.
            long storedTime =  Long.parseLong(timestamp);
            // Default duration: six months of 2628000000 ms each
            long calcExpiry = 15768000000L;
            try{
                ConfigFile privacyConfig = ConfigFileStore.getInstance().getFile("privacy");
                if (privacyConfig != null) {
                    String privacyConfigData = privacyConfig.getContent();
                    JSONObject jsonData = new JSONObject(privacyConfigData);
                    calcExpiry = jsonData.getJSONObject("information").getLong("consentDurationInMonths") * 2628000000L;
                }
            } catch (JSONException e){

            }
            if (this.consentDurationFactor != 0) {
                // The float product is truncated by the cast to long.
                calcExpiry = (long)(this.consentDurationFactor * 2.628E9F);
            }
            // The comparison is strict, so a consent whose age equals the limit exactly is still
            // valid.
            this.consentExpired = (currentTime - storedTime) > calcExpiry;
            if (this.consentExpired)  {
                ConsentEngine consentEngine = ConsentEngine.getInstance();
                consentEngine.setState(ConsentState.WAITING_FOR_CONSENT);
                ConsentPrefs.putString("TCShouldDisplayPrivacyCenter", "1", this.context);
                if (listener != null) {
                    listener.onRefuse();
                }
            }
        }
    }

    @Override
    public void onConsentChanged(String moduleName, String newData) {
    }


    @Override
    public void onStateChanged(String moduleName, Boolean shouldReloadWebView, Boolean newState) {
        if (moduleName.equals("privacy")) {
            if (shouldReloadWebView) {
                resetConsent();
            }
            if (this.listener != null) {
                if (newState) {
                    ConsentPrefs.putString("TCShouldDisplayPrivacyCenter", "1", context);
                    if (this.listener != null) {
                        this.listener.onAccept();
                    }
                }
                this.listener.onDismiss();
            }
        }
    }

    /**
     * Keys are collected during iteration and removed afterwards, since removing entries while
     * iterating entrySet would throw ConcurrentModificationException; null keys are left in place.
     */
    void removeInvalidKeys( Map<String, String> data) {
        if (data != null) {
            ArrayList<String> list = new ArrayList<>();
            for (Map.Entry<String, String> entry : data.entrySet()) {
                String key = entry.getKey();
                if (key != null)
                {
                    if (!(key.startsWith("acm_") || key.startsWith("PRIVACY_CAT_") || key.startsWith("PRIVACY_VEN_") || key.startsWith("PRIVACY_FEAT_")))
                    {
                        Logger.getInstance().log("Error in category format, it should start with either" +
                                "PRIVACY_CAT_ or PRIVACY_VEN_. Received: "+key+"/"+entry.getValue(), Log.ERROR);
                        list.add(key);
                    }
                }

            }

            // Remove invalid keys
            for (String key : list) {
                data.remove(key);
            }
        }
    }

    /**
     * Rebuilds the choice map from the index lists and skips blank values; a stored value other
     * than "0" to "3" leaves the engine state alone, but the listener still gets onSave.
     */
    void loadSavedConsent() {
        String privacyConsent = ConsentPrefs.getString("PRIVACY_CONSENT", this.context);
        if (privacyConsent.equals("")) {
            ConsentEngine consentEngine = ConsentEngine.getInstance();
            consentEngine.setState(ConsentState.WAITING_FOR_CONSENT);
        } else {
            List<String> pKeys = getSavedConsentKeys(context);
            Map<String, String> map = new ArrayMap<>();
            for (String pKey: pKeys) {
                String value = ConsentPrefs.getString(pKey, context);
                if (!value.equals("")) {
                    map.put(pKey, value);
                }
            }
            // Loaded before enableConsent, which applies UserConsent's JSON.
            UserConsent.getInstance().load(map);
            switch (privacyConsent) {
                case "1":
                    enableConsent(ConsentStatus.TC_CONSENT_ACCEPTED);
                    break;
                case "3":
                    enableConsent(ConsentStatus.TC_CONSENT_MANDATORY_ACCEPT);
                    break;
                case "2":
                    enableConsent(ConsentStatus.TC_CONSENT_MANDATORY);
                    break;
                case "0":
                    disableConsent();
                    break;
            }
            if (this.listener != null) {
                this.listener.onSave(map);
            }
        }
    }

    @Override
    public void onValueChanged(String moduleName, String newData) {
        /* Not used */
    }

    /**
     * Acts only when the state is not already disabled: pending hits are dropped and "0" is
     * stored, which getConsentFlag reports as "0" and getOptOutFlag as "1".
     */
    public void disableConsent()
    {

        ConsentState consentState = ConsentEngine.getInstance().getState();
        if (consentState != ConsentState.DISABLED) {
            if(!checkContextAvailable()){
                return;
            }
            ConsentEngine.getInstance().setState(ConsentState.DISABLED);
            ConsentEngine.getInstance().clearPendingHits();
            ConsentPrefs.putString("PRIVACY_CONSENT", "0", context);
        }
    }

    /**
     * The engine state and UserConsent's JSON are applied only on the switch to enabled; when
     * consent is already enabled, only the stored status is overwritten.
     */
    public void enableConsent(ConsentStatus consentStatus)
    {

        ConsentState consentState = ConsentEngine.getInstance().getState();
        if (consentState != ConsentState.ENABLED) {
            if(!checkContextAvailable()){
                return;
            }
            ConsentEngine.getInstance().setState(ConsentState.ENABLED);
            ConsentEngine.getInstance().applyConsent(UserConsent.getInstance().toJson());
        }
        ConsentPrefs.putString("PRIVACY_CONSENT", consentStatus.toString(), context);
    }

    /**
     * Categories count as accepted for any status that isAcceptedValue accepts, while features,
     * vendors and Google vendors count only for "1". Features are listed with the categories, and
     * Google vendor keys keep their "acm_" prefix. Null and unrecognized values are skipped.
     */
    void categorizeChoices(Map<String, String> data)
    {
        for (String key : data.keySet())
        {
            String value = data.get(key);
            if (key.startsWith("PRIVACY_CAT_")) {
                if (value != null)
                {
                    if (value.equals("0"))
                    {
                        refusedCategories = appendToList(refusedCategories, key.replace("PRIVACY_CAT_", ""));
                    } else if (isAcceptedValue(value) ) {
                        acceptedCategories = appendToList(acceptedCategories, key.replace("PRIVACY_CAT_", ""));
                    }
                }
            } else if (key.startsWith("PRIVACY_FEAT_")) {
                if (value != null)
                {
                    if (value.equals("0")) {
                        refusedCategories = appendToList(refusedCategories, key.replace("PRIVACY_FEAT_", ""));
                    } else if (value.equals("1")) {
                        acceptedCategories = appendToList(acceptedCategories, key.replace("PRIVACY_FEAT_", ""));
                    }
                }

            } else if (key.startsWith("PRIVACY_VEN_")) {

                if (value != null)
                {
                    if (value.equals("0")) {
                        refusedVendors = appendToList(refusedVendors, key.replace("PRIVACY_VEN_", ""));
                    } else if (value.equals("1")) {
                        acceptedVendors = appendToList(acceptedVendors, key.replace("PRIVACY_VEN_", ""));
                    }
                }
            } else if (key.startsWith("acm_")) {
                if (value != null)
                {
                    if (value.equals("0")) {
                        refusedVendors = appendToList(refusedVendors, key);
                    } else if (value.equals("1")) {
                        acceptedVendors = appendToList(acceptedVendors, key);
                    }
                }
            }
        }
    }

    /**
     * Records every key that matches the prefix in an index list and in savedPreferences. "1" is
     * saved as "1", "2" and "3" as "2", and anything else as refused. The result ranks accepted,
     * then mandatory-accept, then mandatory, then refused. A group with no matching keys returns
     * refused and leaves its earlier index preference untouched.
     */
    ConsentStatus collectChoices(Map<String, String> data, String keyPattern) {
        boolean accepted = false;
        boolean mandatory = false;
        boolean mandatoryAccept = false;
        ArrayList<String> mandatoryChoices = new ArrayList<>();

        if (data != null && !data.isEmpty()) {
            for (Map.Entry<String, String> entry : data.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();

                // We have the preference
                if (key != null && value != null) {

                    // If also valid preference
                    if (key.startsWith(keyPattern)) {


                        // Map keys are already unique, but the check keeps the index list free of
                        // duplicates.
                        if (!mandatoryChoices.contains(key)) {
                            mandatoryChoices.add(key);
                        }
                        String preference = "1";
                        switch (value)
                        {
                            case "1":
                                accepted = true;
                                break;
                            case "3":
                                // Replacing the value of an existing key does not change the map's
                                // structure, so the iteration goes on; later steps such as
                                // UserConsent.load, updateVendorConfig and the hit see "2" in
                                // place of "3".
                                data.put(key, "2");
                                mandatoryAccept = true;
                                preference = "2";
                                break;
                            case "2":
                                mandatory = true;
                                preference = "2";
                                break;
                            default:
                                preference = ConsentStatus.TC_CONSENT_REFUSED.toString();
                                break;
                        }
                        savedPreferences.put(key, preference);
                    }
                }
            }

            // The index string ends with ";", for example "PRIVACY_VEN_7;PRIVACY_VEN_9;". It is
            // written at once and also put into savedPreferences, so it is stored twice.
            if (mandatoryChoices.size() > 0) {
                StringBuilder savedChoices = new StringBuilder();
                for (String mKey : mandatoryChoices) {
                    savedChoices.append(mKey);
                    savedChoices.append(";");
                }

                if (keyPattern.equals("PRIVACY_CAT_"))  {
                    ConsentPrefs.putString("SAVED_CATEGORIES", savedChoices.toString(), this.context);
                    savedPreferences.put("SAVED_CATEGORIES", savedChoices.toString());
                }
                else if (keyPattern.equals("PRIVACY_VEN_")) {
                    ConsentPrefs.putString("SAVED_VENDORS", savedChoices.toString(), this.context);
                    savedPreferences.put("SAVED_VENDORS", savedChoices.toString());
                }
                else if (keyPattern.equals("PRIVACY_FEAT_")) {
                    ConsentPrefs.putString("SAVED_FEATURES", savedChoices.toString(), this.context);
                    savedPreferences.put("SAVED_FEATURES", savedChoices.toString());
                }
                else if (keyPattern.equals("acm_")) {
                    ConsentPrefs.putString("SAVED_GOOGLE_VENDORS", savedChoices.toString(), this.context);
                    savedPreferences.put("SAVED_GOOGLE_VENDORS", savedChoices.toString());
                }
            }
        }

        if (accepted) {
            return ConsentStatus.TC_CONSENT_ACCEPTED;
        }
        if (mandatoryAccept) {
            return ConsentStatus.TC_CONSENT_MANDATORY_ACCEPT;
        }

        return (mandatory ? ConsentStatus.TC_CONSENT_MANDATORY : ConsentStatus.TC_CONSENT_REFUSED);
    }


    public boolean isGoogleVendorsEnabled() {
        return googleVendorsEnabled;
    }

    /**
     * True for the accepted, mandatory and mandatory-accept status strings; the value must not be
     * null.
     */
    boolean isAcceptedValue(String val)
    {
        return  (val.equals(ConsentStatus.TC_CONSENT_ACCEPTED.toString()) || val.equals(ConsentStatus.TC_CONSENT_MANDATORY.toString()) || val.equals(ConsentStatus.TC_CONSENT_MANDATORY_ACCEPT.toString()));
    }
}
