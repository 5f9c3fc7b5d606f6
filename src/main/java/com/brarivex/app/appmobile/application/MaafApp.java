/*
 * Holds process-wide app state in static fields behind static accessors: session identity and
 * tokens, the signed-in customer's data, cached dashboard results, server-given app parameters and
 * the network clients. onCreate runs first at process start. It publishes this application as the
 * static context, saves the launched version, initialises tagging and Firebase Analytics, then
 * builds the main and loyalty API clients. Helpers that call getContext, such as getAppVersion and
 * the new…Api factories, rely on that order. Tile choices persist across launches as JSON in the
 * app preferences, while all other state lasts only as long as the process.
 */
package com.brarivex.app.appmobile.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brarivex.app.appmobile.data.model.authentification.ConnexionOut;
import com.brarivex.app.appmobile.data.model.authentification.EspaceClient;
import com.brarivex.app.appmobile.data.model.welteLin.eligibiliteSaisirKm.out.EligSaisirKmCGO;
import com.brarivex.app.appmobile.data.model.dashboard.TileInfoClient;
import com.brarivex.app.appmobile.data.model.dashboard.consulterComptesClient.out.Comptes;
import com.brarivex.app.appmobile.data.model.dashboard.consulterContrats.out.InfosVehicule;
import com.brarivex.app.appmobile.data.model.dashboard.dashboardPopcorn.Tuile;
import com.brarivex.app.appmobile.data.model.personne.consulterInformationsPersonnelles.out.Societaire;
import com.brarivex.app.appmobile.data.model.rdv.consulter.out.ConsultationRDV;
import com.brarivex.maafetmoi.R;
import com.urbanairship.UAirship;

import api.FideliaClient;
import api.WebServices;
import tagging.TagManager;
import app.util.SharedPrefsHelper;
import app.util.UiUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MaafApp extends BaseApplication {

    /**
     * Hit kind passed through unchanged to TagManager by the track methods.
     */
    public enum HitType {
        PAGE,
        CLICK
    }

    /**
     * Static fields hold one session at a time for the whole process, with no per-user separation
     * and no locking around reads or writes.
     */
    private static ConnexionOut connexionOut;
    private static EspaceClient espaceClient;
    /**
     * Empty-string defaults mean these getters return "" rather than null before anything is set;
     * the other String fields start as null.
     */
    private static String clientNumber = "";
    private static String sessionToken = "";
    private static String deviceId = "";
    private static String userId = "";
    private static String userEmail = "";
    private static String userPhone = "";
    /**
     * Has no setter of its own: setClientNumber derives it, and isConnected reads it.
     */
    private static boolean connected = false;
    private static String language;
    private static String countryCode;
    private static String siteId;
    private static String deviceType;
    private static String userCode;
    private static boolean maintenance;
    /**
     * Cached server results shared by every screen; each keeps its value until its setter replaces
     * it or the process ends.
     */
    private static List<InfosVehicule> vehicleList;
    private static Comptes accounts;
    private static EligSaisirKmCGO kmEligibility;
    private static List<Tuile> tiles;
    private static String authToken;
    private static ConsultationRDV rdvConsultation;
    private static String contractNumber;
    private static String pushToken;
    private static String jahiaToken;
    private static String reparateurCode;
    private static String sinistreCode;
    private static String covisiotoCode;
    private static String novaCode;
    private static String firstName;
    private static String lastName;
    private static String civility;
    private static String birthDate;
    private static String lastVersion;
    private static boolean onboarded;

    /**
     * Only the night-mode bits of the configuration at startup; used once to label the analytics
     * user property.
     */
    private int uiMode;
    private FirebaseAnalytics analytics;

    /**
     * Built once in onCreate and reused by every caller; null until onCreate has run.
     */
    private static WebServices apiClient;
    private static FideliaClient fideliaApi;

    /**
     * onCreate sets this to the application itself, which outlives activities; setContext can
     * replace it.
     */
    private static Context context;

    /**
     * Obtained from getApplicationContext() in initApplication and cast to Application.
     */
    private static Application appInstance;

    private static boolean tracking;
    private static boolean notificationEnabled;

    /**
     * Null until setSocietaire stores a value.
     */
    private static Societaire societaire;

    /**
     * Called from onCreate, after the base context is attached, so getApplicationContext has a
     * value to return.
     */
    private void initApplication() {
        appInstance = (Application) getApplicationContext();
    }

    public static Application getAppInstance() {
        return appInstance;
    }

    public static void setUserId(String mUserId) {
        userId = mUserId;
    }
    public static String getSessionUserId() {
        return userId;
    }

    public static void setDeviceId(String mDeviceId) {
        deviceId = mDeviceId;
    }
    public static String getSessionDeviceId() {
        return deviceId;
    }

    public static void setSessionToken(String sessionToken) {
        MaafApp.sessionToken = sessionToken;
    }
    public static String getSessionToken() {
        return sessionToken;
    }

    /**
     * For example, "123" marks the session connected, while null or "" marks it disconnected; the
     * number itself is stored unchanged.
     */
    public static void setClientNumber(String numberClient) {
        clientNumber = numberClient;
        // Signed in while a client number is set: the connexion sets it, the session reset clears it.
        connected = numberClient != null && !numberClient.isEmpty();
    }
    public static String getClientNumber() {
        return clientNumber;
    }

    public static void setUserEmail(String email) {
        userEmail = email;
    }

    public static String getUserEmail() {
        return userEmail;
    }

    public static void setUserPhone(String phone) {
        userPhone = phone;
    }

    public static String getUserPhone() {
        return userPhone;
    }

    /**
     * Changes only through setClientNumber; setting or clearing tokens leaves it as it is.
     */
    public static boolean isConnected() {
        return connected;
    }

    public static void setLanguage(String mLanguage) {
        language = mLanguage;
    }

    public static String getLanguage() {
        return language;
    }

    public static String getCountryCode() {
        return countryCode;
    }

    public static void setSiteId(String siteId) {
        MaafApp.siteId = siteId;
    }

    public static String getSiteId() {
        return siteId;
    }

    public static String getDeviceType() {
        return deviceType;
    }

    public static void setUserCode(String code) {
        userCode = code;
    }

    public static String getUserCode() {
        return userCode;
    }

    public static boolean isMaintenance() {
        return maintenance;
    }

    /**
     * Stores the caller's list reference, so later changes the caller makes to that list show
     * through getVehicleList.
     */
    public static void setVehicleList(List<InfosVehicule> list) {
        vehicleList = list;
    }

    public static List<InfosVehicule> getVehicleList() {
        return vehicleList;
    }

    public static void setAccounts(Comptes accounts) {
        MaafApp.accounts = accounts;
    }

    public static Comptes getAccounts() {
        return accounts;
    }
    
    public static EligSaisirKmCGO getKmEligibility() {
        return kmEligibility;
    }

    public static void setKmEligibility(EligSaisirKmCGO km) {
        kmEligibility = km;
    }

    public static void setTiles(List<Tuile> list) {
        tiles = list;
    }

    public static List<Tuile> getTiles() {
        return tiles;
    }

    public static String getAuthToken() {
        return authToken;
    }

    public static ConsultationRDV getRdvConsultation() {
        return rdvConsultation;
    }

    public static void setRdvConsultation(ConsultationRDV rdvConsultation) {
        MaafApp.rdvConsultation = rdvConsultation;
    }

    public static String getContractNumber() {
        return contractNumber;
    }

    public static void setEspaceClient(EspaceClient espaceClient) {
        MaafApp.espaceClient = espaceClient;
    }

    public static EspaceClient getEspaceClient() {
        return espaceClient;
    }

    /**
     * Civility, name and company name of the signed-in customer (the drawer's header); null
     * before sign-in.
     */
    public static String getCustomerTitle() {
        return espaceClient != null ? espaceClient.getCivilite() : null;
    }

    /**
     * Like getCustomerTitle, returns null while no EspaceClient is stored.
     */
    public static String getCustomerName() {
        return espaceClient != null ? espaceClient.getNomClient() : null;
    }

    public static String getCustomerIdentity() {
        return espaceClient != null ? espaceClient.getRaisonSociale() : null;
    }

    public static void setTracking(boolean tracking) {
        MaafApp.tracking = tracking;
    }

    public static boolean isTracking() {
        return tracking;
    }

    /**
     * Overrides the context stored by onCreate; every helper using getContext then uses the new
     * one.
     */
    public static void setContext(Context context) {
        MaafApp.context = context;
    }

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must precede saveVersionPreference, because getAppVersion reads the package name through
        // getContext.
        setContext(this);
        initApplication();

        // Records the running versionName under versionAppLaunch on every launch, or "0" when the
        // package lookup fails.
        saveVersionPreference("versionAppLaunch");
        // Ids and source key come from resources; trackEventMap, trackEventList and trackEvent all
        // call this same TagManager singleton.
        TagManager.getInstance().init(getResources().getInteger(R.integer.zentatix_site_id), getResources().getInteger(R.integer.zentatix_privacy_id), getResources().getString(R.string.zentatix_source_key), this);
        analytics = FirebaseAnalytics.getInstance(this);
        // For example, a dark device yields UI_MODE_NIGHT_YES and the property dark;
        // UI_MODE_NIGHT_UNDEFINED matches no case, so no property is set.
        uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        switch (uiMode) {
            case Configuration.UI_MODE_NIGHT_YES:
                analytics.setUserProperty("user_interface_style", "dark");
                break;
            case Configuration.UI_MODE_NIGHT_NO:
                analytics.setUserProperty("user_interface_style", "light");
                break;
        }

        // Created last in onCreate; getApiClient and getFideliaApi return null before this point.
        setApiClient(new WebServices(this, getString(R.string.base_url)));
        setFideliaApi(new FideliaClient(getString(R.string.url_fidelia)));
    }

    /**
     * Forwards the caller's prebuilt parameter map unchanged.
     */
    public static void trackEventMap(HitType hitType, Map<String, String> params) {
        TagManager.getInstance().trackParams(hitType, params);
    }

    /**
     * Always records a page hit for pageName with params.
     */
    public static void trackEventList(HitType hitType, String pageName, String action, ArrayList<String> params) {
        TagManager.getInstance().trackPage(hitType, pageName, params);
    }

    /**
     * When UiUtils.isNotBlank accepts the action, an action hit is sent for that page; otherwise a
     * page hit with the same params.
     */
    public static void trackEvent(HitType hitType, String pageName, String action, ArrayList<String> params) {
        if(UiUtils.isNotBlank(action)){
            TagManager.getInstance().trackAction(hitType, pageName, action, params);
        } else {
            TagManager.getInstance().trackPage(hitType, pageName, params);
        }
    }

    /**
     * Looks up versionName for this app's own package; NameNotFoundException gives "0". Throws if
     * getContext is still null, so it needs onCreate to have run.
     */
    public static String getAppVersion() {
        try {
            return getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "0";
        }
    }

    /**
     * Replaces the shared loyalty client returned by getFideliaApi for every later caller.
     */
    public static void setFideliaApi(FideliaClient mfideliaApi) {
        fideliaApi = mfideliaApi;
    }

    /**
     * Replaces the shared main client; callers that already hold the old one keep it.
     */
    public static void setApiClient(WebServices mapiClient) {
        apiClient = mapiClient;
    }

    public static WebServices getApiClient() {
        return apiClient;
    }

    public static FideliaClient getFideliaApi() {
        return fideliaApi;
    }

    /**
     * The sign-in server's client (token refresh and revocation, token exchange), on the sign-in
     * server's base URL; a new client each call.
     */
    public static WebServices getOAuthApiClient() {
        // Base URL is fixed in code, unlike the resource-based URLs of getApiClient and most
        // factories below.
        return new WebServices(getContext(), "https://auth.backend.example");
    }

    /**
     * Resource lookup through getContext, so it needs onCreate to have run.
     */
    public static String getUrlViePrivee() {
        return getContext().getString(R.string.url_vie_privee);
    }

    /**
     * The app parameters the version check gives at the start (assistance web page and numbers,
     * claim declaration web pages).
     */
    private static Map<String, String> appParameters;

    /**
     * Replaces the whole map; a key missing from the new map makes its getter return null.
     */
    public static void setAppParameters(Map<String, String> parameters) {
        appParameters = parameters;
    }

    /**
     * Null-safe: before setAppParameters runs, or for an absent key, each getter below returns
     * null instead of throwing.
     */
    private static String getAppParameter(String key) {
        return appParameters == null ? null : appParameters.get(key);
    }

    public static String getAssistanceUrl() {
        return getAppParameter("urlAssistance");
    }

    public static String getAssistancePhoneFrance() {
        return getAppParameter("telAssistanceFrance");
    }

    public static String getAssistancePhoneAbroad() {
        return getAppParameter("telAssistanceEtranger");
    }

    public static String getAssistanceSmsNumber() {
        return getAppParameter("smsAssistance");
    }

    public static String getDeclarationAutoUrl() {
        return getAppParameter("urlDeclaSinistreAuto");
    }

    public static String getDeclarationProUrl() {
        return getAppParameter("urlDeclaSinistrePro");
    }

    public static String getDeclarationAssoUrl() {
        return getAppParameter("urlDeclaSinistreAsso");
    }

    /**
     * Each factory here builds a fresh WebServices per call, so no instance is shared between
     * callers; all need getContext set. This one uses a fixed base URL, the rest read theirs from
     * string resources.
     */
    public static WebServices newGroupApi() {
        return new WebServices(getContext(), "https://api.insurer.example");
    }

    public static WebServices newJahiaApi() {
        return new WebServices(getContext(), getContext().getResources().getString(R.string.url_jahia));
    }

    public static WebServices newCovisiotoApi() {
        return new WebServices(getContext(), getContext().getResources().getString(R.string.url_covisioto));
    }

    public static WebServices newReparateurApi() {
        return new WebServices(getContext(), getContext().getResources().getString(R.string.url_reparateur));
    }

    public static WebServices newSinistreApi() {
        return new WebServices(getContext(), getContext().getResources().getString(R.string.url_sinistre));
    }

    public static WebServices newDataNovaApi() {
        return new WebServices(getContext(), getContext().getResources().getString(R.string.url_data_nova));
    }

    public static void setJahiaToken(String token) {
        jahiaToken = token;
    }

    public static String getJahiaToken() {
        return jahiaToken;
    }

    /**
     * Stored flag only; changing it does not itself call the Airship privacy methods below.
     */
    public static boolean isNotificationEnabled() {
        return notificationEnabled;
    }

    public static void setNotificationEnabled(boolean isNotificationEnabled) {
        notificationEnabled = isNotificationEnabled;
    }


    /**
     * disablePushTags passes the same five values to disable(). Keep both lists in step. Value 4 is
     * handled on its own by enablePushTag and disablePushTag.
     */
    public static void enablePushTags(){
        UAirship.shared().getPrivacyManager().enable(1);
        UAirship.shared().getPrivacyManager().enable(2);
        UAirship.shared().getPrivacyManager().enable(16);
        UAirship.shared().getPrivacyManager().enable(32);
        UAirship.shared().getPrivacyManager().enable(64);
    }

    public static void enablePushTag(){
        UAirship.shared().getPrivacyManager().enable(4);
    }

    public static void disablePushTags(){
        UAirship.shared().getPrivacyManager().disable(1);
        UAirship.shared().getPrivacyManager().disable(2);
        UAirship.shared().getPrivacyManager().disable(16);
        UAirship.shared().getPrivacyManager().disable(32);
        UAirship.shared().getPrivacyManager().disable(64);
    }

    public static void disablePushTag(){
        UAirship.shared().getPrivacyManager().disable(4);
    }

    public static String getBirthDate() {
        return birthDate;
    }

    public static void setFirstName(String firstName) {
        MaafApp.firstName = firstName;
    }

    public static String getFirstName() {
        return firstName;
    }

    public static void setLastName(String lastName) {
        MaafApp.lastName = lastName;
    }

    public static String getLastName() {
        return lastName;
    }

    public static void setCivility(String civility) {
        MaafApp.civility = civility;
    }

    public static String getCivility() {
        return civility;
    }

    public static String getReparateurCode() {
        return reparateurCode;
    }

    public static String getCovisiotoCode() {
        return covisiotoCode;
    }

    public static String getSinistreCode() {
        return sinistreCode;
    }

    public static String getNovaCode() {
        return novaCode;
    }

    /**
     * Writes with apply(), which commits asynchronously and reports no failure; the value comes
     * from getAppVersion, so "0" is stored when the lookup fails.
     */
    public static void saveVersionPreference(String key){
        SharedPreferences.Editor editor = SharedPrefsHelper.getAppPreferences().edit();
        editor.putString(key, getAppVersion());
        editor.apply();
    }

    public static String getLastVersion() {
        return lastVersion;
    }

    public static void setPushToken(String token){
        pushToken = token;
    }

    public static String getPushToken() {
        return pushToken;
    }

    public static void setConnexionOut(ConnexionOut connexionOut) {
        MaafApp.connexionOut = connexionOut;
    }

    public static ConnexionOut getConnexionOut() {
        return connexionOut;
    }

    /**
     * Stored only in memory here, so it resets to false on each new process.
     */
    public static void setOnboarded(boolean onboarded) {
        MaafApp.onboarded = onboarded;
    }

    public static boolean isOnboarded() {
        return onboarded;
    }

    public static void setSocietaire(Societaire societaire) {
        MaafApp.societaire = societaire;
    }

    public static Societaire getSocietaire() {
        return societaire;
    }

    /**
     * Reads back the JSON saveTiles stored under listTileInfoClient. A missing key gives null
     * JSON, which Gson turns into null, so an empty list is returned; any parse error also yields
     * an empty list, so the result is never null.
     */
    public static List<TileInfoClient> getSavedTiles() {
        try {
            SharedPreferences sharedPreferences = SharedPrefsHelper.getAppPreferences();
            Gson jsonMapper = new Gson();
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // TileInfoClient objects rather than generic maps.
            Type type = new TypeToken<List<TileInfoClient>>() {
            }.getType();
            // getString returns null when the key was never written, for example on first launch.
            List<TileInfoClient> result = jsonMapper.fromJson(sharedPreferences.getString("listTileInfoClient", null), type);
            if (result == null) {
                return new ArrayList<>();
            }
            return result;
        } catch (Exception e) {
            e.getStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Overwrites the whole saved list. Passing null stores the JSON text null, which getSavedTiles
     * reads back as an empty list.
     */
    public static void saveTiles(List<TileInfoClient> listTiles) {
        try {
            SharedPreferences.Editor editor = SharedPrefsHelper.getAppPreferences().edit();
            // Gson serialises the list's fields to a JSON array string, stored under the same key
            // getSavedTiles reads.
            editor.putString("listTileInfoClient", new Gson().toJson(listTiles));
            editor.apply();
        } catch (Exception e) {
            e.getStackTrace();
        }
    }
}
