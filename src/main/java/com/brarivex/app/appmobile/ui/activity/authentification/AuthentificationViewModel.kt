/*
 * Drives the login screen: it restores a stored refresh token, reads an update popup and checks
 * the app version, then signs the user in by one of two routes and publishes each stage through
 * LiveData that the view observes. The first route exchanges the stored refresh token for new
 * tokens. The second builds an OpenID authorization request, has the view open it in a browser
 * tab, and takes the result back in handleAuthResponse. Both routes then turn the access token
 * into a session token and finish with repository.login, whose result handleConnexion stores
 * app-wide. init must run before anything else, because it sets the remote config, the cipher and
 * the restored token that later calls read.
 */
package com.brarivex.app.appmobile.ui.activity.authentification

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Base64
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import api.WebServices
import app.consent.ConsentPreferences
import app.crypto.AesCipher
import app.privacy.PrivacyVendors
import app.repository.AuthRepository
import app.security.SecureStorage
import app.util.DataState
import app.util.SharedPrefsHelper
import app.util.UiUtils
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.brarivex.app.appmobile.application.MaafApp
import com.brarivex.app.appmobile.data.model.authentification.ConnexionOut
import com.brarivex.app.appmobile.data.model.authentification.EspaceClient
import com.brarivex.app.appmobile.data.model.authentification.NewRefreshTokenOut
import com.brarivex.app.appmobile.data.model.authentification.TokenExchangeResponse
import com.brarivex.app.appmobile.data.model.authentification.verifierVersion.out.ParamOutVerifierVersion
import com.urbanairship.UAirship
import com.urbanairship.analytics.CustomEvent
import consent.UserConsent
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import net.openid.appauth.AppAuthConfiguration
import kotlinx.coroutines.launch
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.TokenResponse
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

/**
 * All flow state lives in private fields. Callers see it only as read-only LiveData or plain
 * getters, so the view learns about progress, errors, the browser intent and the final connection
 * by observing.
 */
class AuthentificationViewModel(
    application: Application,
    private val repository: AuthRepository
) : AndroidViewModel(application) {
    /**
     * Assigned only in prepareAuthorization, and launchAuthorizationIntent reads it. Calling the
     * launcher without preparing first throws UninitializedPropertyAccessException.
     */
    private lateinit var authorizationRequest: AuthorizationRequest
    /**
     * Assigned in init; initMandatoryUpdatePopup reads it, so it needs init to have run.
     */
    private lateinit var firebaseRemoteConfig: FirebaseRemoteConfig
    /**
     * Holds the value left after both decryption steps in restoreSession. It stays null when no
     * token was stored, and login and loginWithRefreshToken choose their branch from it.
     */
    private var encryptedRefreshToken: String? = null
    /**
     * Set in initSdk. While it is null, the ?. calls to decrypt and encrypt are skipped and
     * produce null.
     */
    private var cipher: SecureStorage? = null
    private val intentLiveData = MutableLiveData<Intent>()
    /**
     * True only when the touchID preference is on and a non-empty restored token exists (see
     * updateTouchIdState).
     */
    private val touchIdLiveData = MutableLiveData<Boolean>()
    private val loadingLiveData = MutableLiveData<Boolean>()
    private val errorLiveData = MutableLiveData<Boolean>()
    /**
     * Raised only when the refresh-token exchange fails with message 400, so the view can show a
     * version problem instead of a generic error.
     */
    private val versionErrorLiveData = MutableLiveData<Boolean>()
    /**
     * Raised when the connection succeeds but carries no notifications; otherwise
     * connexionLiveData receives the result.
     */
    private val retryLiveData = MutableLiveData<Boolean>()
    private val connexionLiveData = MutableLiveData<ConnexionOut>()
    // The connection builder also opens the plain-http address of a local backend (backend.url).
    private val authService = AuthorizationService(appContext, AppAuthConfiguration.Builder()
        .setConnectionBuilder { uri -> URL(uri.toString()).openConnection() as HttpURLConnection }.build())
    /**
     * title and message come from the popin JSON. appUpdatingPopin keeps the raw remote string,
     * which isVersionObsolete parses again.
     */
    private var title: String? = null
    private var message: String? = null
    private var appUpdatingPopin: String? = null
    private val savedRefreshToken: String = ""
    /**
     * Can only go from false to true. The assignment sits inside a check for true, so an answer of
     * false never clears it.
     */
    private var versionIncompatible = false

    companion object

    /**
     * Sets the three status flags to false so observers start from a known state, and turns
     * tracking off until handleConnexion turns it back on. firebaseRemoteConfig must be set before
     * the popup setup reads it.
     */
    fun init() {
        firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        retryLiveData.value = false
        errorLiveData.value = false
        versionErrorLiveData.value = false
        MaafApp.setTracking(false)
        SharedPrefsHelper.putBoolean("timeoutEnd", false)
        initSdk()
        initMandatoryUpdatePopup()
        initOptionalUpdatePopup()
    }

    /**
     * cipher must be assigned before restoreSession, whose decrypt goes through it. The API
     * client's cache is cleared before a new WebServices client replaces it.
     */
    private fun initSdk() {
        cipher = SecureStorage.getInstance(appContext)
        SharedPrefsHelper.setDefaultPreferences(SharedPrefsHelper.getAppPreferences())
        MaafApp.getApiClient().clearCache()
        MaafApp.setApiClient(WebServices(appContext, "https://ws.backend.example"))
        restoreSession()
    }

    /**
     * Undoes the two layers that saveRefreshToken applies: first AesCipher with the fixed key
     * string, then SecureStorage. A missing or empty preference leaves encryptedRefreshToken as it
     * was, which is null on first use.
     */
    private fun restoreSession() {
        val encryptToken = SharedPrefsHelper.getDefaultString("refresh_token")
        if (!encryptToken.isNullOrEmpty()) {
            val decryptToken: String =
                AesCipher.decrypt("ENCRYPTION_KEY_PLACEHOLDER", encryptToken)
            encryptedRefreshToken = cipher?.decrypt(appContext, decryptToken)
        }
        updateTouchIdState()
    }

    /**
     * Examples: touchID on with token "abc" gives true; touchID on with token "" gives false; a
     * null token gives false whatever the preference says.
     */
    private fun updateTouchIdState() {
        val isTouchIdEnabled =
            SharedPrefsHelper.getDefaultBoolean("touchID")
        encryptedRefreshToken?.let {
            touchIdLiveData.value = isTouchIdEnabled && it.isNotEmpty()
        } ?: run {
            touchIdLiveData.value = false
        }
    }

    /**
     * Expects an object shaped like {"popin":{"title":...,"message":...}}. Any parse failure is
     * logged and swallowed. Because title is assigned before message is read, a popin without
     * "message" still updates title.
     */
    private fun initMandatoryUpdatePopup() {
        appUpdatingPopin = firebaseRemoteConfig.getString("app_updating_popin")
        try {
            val json: JSONObject? = appUpdatingPopin?.let { JSONObject(it) }
            json?.let { jsonResponse ->
                val popin = jsonResponse.getJSONObject("popin")
                title = popin.getString("title")
                message = popin.getString("message")
            }
        } catch (e: Exception) {
            Log.i(
                "Authentification",
                "initPopupMajObligatoire - Impossible de parser appUpdatingPopin"
            )
        }
    }

    /**
     * Calls repository.checkVersion despite the method's name.
     * suspendCoroutineUninterceptedOrReturn hands the continuation to the callback-style
     * repository method as its last argument, and the coroutine resumes with the DataState
     * delivered there. On success, the server parameters are stored app-wide and incompatibility
     * is recorded.
     */
    private fun initOptionalUpdatePopup() {
        viewModelScope.launch {
            val result: DataState<out ParamOutVerifierVersion> = suspendCoroutineUninterceptedOrReturn {
                repository.checkVersion(AuthentificationHelper.companion.versionPrefix, it)
            }
            when (result.status) {
                DataState.Status.SUCCESS -> {
                    loadingLiveData.value = false
                    val response = result.data
                    if (response != null) {
                        MaafApp.setAppParameters(response.parametres)
                        if (response.isVersionIncompatible) {
                            versionIncompatible = response.isVersionIncompatible
                        }
                    }
                }

                DataState.Status.LOADING -> {
                    loadingLiveData.value = true
                }

                DataState.Status.ERROR -> {
                    loadingLiveData.value = false
                }
            }
        }
    }

    /**
     * Wraps the request URI in a Custom Tabs intent through AppAuth. The view must start the
     * posted intent, and the browser's result comes back through handleAuthResponse.
     */
    private fun launchAuthorizationIntent() {
        val customTabsIntent = authService.createCustomTabsIntentBuilder(
            authorizationRequest.toUri()
        ).build()
        intentLiveData.value =
            authService.getAuthorizationRequestIntent(authorizationRequest, customTabsIntent)
    }

    /**
     * First step of the stored-token route. The repository returns fresh tokens, which are saved,
     * and the access token then moves on to getSessionToken.
     */
    private fun exchangeRefreshToken(refreshToken: String) {
        viewModelScope.launch {
            loadingLiveData.value = true
            val result: DataState<NewRefreshTokenOut> = suspendCoroutineUninterceptedOrReturn { repository.refreshToken(refreshToken, it) }
            when (result.status) {
                DataState.Status.SUCCESS -> {
                    val response = result.data
                    if (response != null) {
                        // Runs before the access token is checked, so a new refresh token is
                        // persisted even when no access token came back.
                        saveRefreshToken(response.refreshToken, response.accessToken)
                        val token = response.accessToken
                        token?.let {
                            // "BIOMETRIE" marks this route, while "MIRE" marks the browser route.
                            // The label is passed unchanged through to repository.login.
                            getSessionToken(it, "BIOMETRIE")
                        } ?: run {
                            errorLiveData.value = true
                        }
                    } else {
                        errorLiveData.value = true
                    }
                }

                DataState.Status.LOADING -> {
                    loadingLiveData.value = true
                }

                DataState.Status.ERROR -> {
                    // result.message holds a status code here. Only 400 is routed to the version
                    // error; every other failure is a generic error.
                    if (result.message == 400) {
                        versionErrorLiveData.value = true
                    } else {
                        errorLiveData.value = true
                    }
                }
            }
        }
    }

    /**
     * Exchanges the identity-provider access token for a session token through fetchCoveauthToken.
     * A non-empty token is registered as the push token and then used for the final login; an
     * empty or absent one raises the error flag.
     */
    private fun getSessionToken(authTokenKC: String, loginState: String) {
        viewModelScope.launch {
            loadingLiveData.value = true
            val result: DataState<TokenExchangeResponse> = suspendCoroutineUninterceptedOrReturn { repository.fetchCoveauthToken(authTokenKC, it) }
            when (result.status) {
                DataState.Status.SUCCESS -> {
                    val response = result.data
                    if (response != null) {
                        if (response.token.isNotEmpty()) {
                            MaafApp.setPushToken(response.token)
                            createCookieAuth(response.token, loginState)
                        } else {
                            errorLiveData.value = true
                        }
                    } else {
                        errorLiveData.value = true
                    }
                }

                DataState.Status.LOADING -> {
                    loadingLiveData.value = true
                }

                DataState.Status.ERROR -> {
                    errorLiveData.value = true
                }
            }
        }
    }

    /**
     * Keeps saved categories containing PRIVACY_CAT_5 or PRIVACY_CAT_6 and strips everything up to
     * that marker. For example, ["PRIVACY_CAT_5","OTHER","PRIVACY_CAT_6"] becomes "5,6", and no
     * match gives an empty string.
     */
    private fun getConsentCategories(): String {
        return ConsentPreferences.getSavedCategories(appContext)
            .filter { it.contains("PRIVACY_CAT_5") || it.contains("PRIVACY_CAT_6") }
            .map { it.substringAfter("PRIVACY_CAT_") }
            .joinToString(",")
    }

    // Ids of the vendors the user has not consented to
    private fun getRefusedVendors(): String {
        // Walks every Category entry in declaration order and keeps an id only when
        // isVendorEnabled returns false. If every vendor is enabled, the result is an empty
        // string.
        return PrivacyVendors.Category.entries.mapNotNull { category ->
            category.id.takeIf { !ConsentPreferences.isVendorEnabled(it, appContext) }
        }.joinToString(",")
    }

    /**
     * Joins the eight fields with ';' in a fixed order and Base64-encodes the bytes with NO_WRAP,
     * so the value has no line breaks and fits in a single query parameter. With defaults this
     * encodes, for instance, "app;Android;34;ExampleApp;2.38.0;<sdkId>;5,6;".
     */
    private fun encodeProfileRequest(profile: ProfileRequestData): String {
        return Base64.encodeToString(
            "${profile.origin};${profile.os};${profile.osVersion};${profile.name};${profile.appVersion};${profile.sdkId};${profile.consentCategories};${profile.refusedVendors}"
                .toByteArray(), Base64.NO_WRAP
        )
    }

    /**
     * Order of precedence: savedRefreshToken goes straight to the final login, then the restored
     * token goes through the refresh exchange, and with neither the error flag is raised.
     */
    fun login() {
        if (savedRefreshToken.isNotEmpty()) {
            saveRefreshToken("refresh_token", "access_token")
            createCookieAuth(savedRefreshToken, "MIRE")
        } else if (encryptedRefreshToken != null)
            exchangeRefreshToken(encryptedRefreshToken!!)
        else {
            errorLiveData.value = true
        }
    }

    /**
     * performTokenRequest runs asynchronously, and its callback carries on the chain. The
     * exception argument is ignored: a null response or a missing access token simply raises the
     * error flag.
     */
    fun handleAuthResponse(data: Intent) {
        val authResponse = AuthorizationResponse.fromIntent(data)
        AuthorizationException.fromIntent(data)
        if (authResponse != null) {
            authService.performTokenRequest(
                authResponse.createTokenExchangeRequest()
            ) { tokenResponse: TokenResponse?, _: AuthorizationException? ->
                saveRefreshToken(tokenResponse?.refreshToken, tokenResponse?.accessToken)
                tokenResponse?.accessToken?.let {
                    getSessionToken(
                        it,
                        "MIRE"
                    )
                } ?: run {
                    errorLiveData.value = true
                }
            }
        } else {
            errorLiveData.value = true
        }
    }

    /**
     * Only the refresh token is persisted. It is encrypted by SecureStorage first and AesCipher
     * second, the reverse of restoreSession. A null or empty token leaves the stored value
     * untouched, and encryptedRefreshToken in memory is not updated here.
     */
    private fun saveRefreshToken(refreshToken: String?, accessToken: String?) {
        refreshToken?.takeIf { it.isNotEmpty() }?.let { token ->
            val encryptedString =
                AesCipher.encrypt("ENCRYPTION_KEY_PLACEHOLDER", cipher?.encrypt(appContext, token))
            SharedPrefsHelper.putDefaultString(
                "refresh_token",
                encryptedString
            )
        }
    }

    /**
     * With a restored token, the token is revoked and a fresh browser authorization follows.
     * Without one, the code goes straight to authorization.
     */
    fun loginWithRefreshToken() {
        if (savedRefreshToken.isNotEmpty()) {
            saveRefreshToken("refresh_token", "access_token")
            createCookieAuth(savedRefreshToken, "MIRE")
        } else {
            encryptedRefreshToken?.takeIf { it.isNotEmpty() }?.let { token ->
                revokeRefreshToken(token)
            } ?: run {
                prepareAuthorization()
            }
        }
    }

    /**
     * Both outcomes end in prepareAuthorization. Only success also clears the session data and
     * turns the touch ID state off first.
     */
    private fun revokeRefreshToken(refreshToken: String) {
        viewModelScope.launch {
            loadingLiveData.value = true
            val result: DataState<Void> = suspendCoroutineUninterceptedOrReturn { repository.revokeToken("refresh_token", refreshToken, it) }
            when (result.status) {
                DataState.Status.SUCCESS -> {
                    touchIdLiveData.value = false
                    AuthentificationHelper.companion.clearSession()
                    loadingLiveData.value = false
                    prepareAuthorization()
                }

                DataState.Status.LOADING -> {
                    loadingLiveData.value = true
                }

                DataState.Status.ERROR -> {
                    loadingLiveData.value = false
                    prepareAuthorization()
                }
            }
        }

    }

    /**
     * Both endpoint URLs pass through WebServices.backendUrl before parsing. The request uses the
     * authorization-code response type, the "openid profile" scope, and a custom-scheme redirect
     * that returns the result to the app.
     */
    private fun prepareAuthorization() {
        val authorizationServiceConfiguration = AuthorizationServiceConfiguration(
            Uri.parse(WebServices.backendUrl(appContext, "https://auth.backend.example/auth/realms/espace-client-app-PROD/protocol/openid-connect/auth")),
            Uri.parse(WebServices.backendUrl(appContext, "https://auth.backend.example/auth/realms/espace-client-app-PROD/protocol/openid-connect/token"))
        )
        val builder = AuthorizationRequest.Builder(
            authorizationServiceConfiguration,
            "OAUTH_CLIENT_ID_PLACEHOLDER",
            "code",
            Uri.parse("exampleapp.mobile://authentication")
        )
        val additionalParameters: MutableMap<String, String> = HashMap()
        // Adds the encoded device and consent profile as an extra "profile" parameter on the
        // authorization URL.
        additionalParameters["profile"] = encodeProfileRequest(
            ProfileRequestData(
                consentCategories = getConsentCategories(),
                refusedVendors = getRefusedVendors()
            )
        )
        authorizationRequest = builder.setScope("openid profile")
            .setAdditionalParameters(additionalParameters)
            .build()
        launchAuthorizationIntent()
    }

    /**
     * Only delegates to the helper's resetTouchId. This view model's touchIdLiveData stays as it
     * is.
     */
    fun resetSession() {
        AuthentificationHelper.companion.resetTouchId()
    }

    /**
     * Final step of both routes. Non-null data goes to handleConnexion, and null data or a failure
     * raises the error flag.
     */
    private fun createCookieAuth(token: String, loginState: String) {
        viewModelScope.launch {
            loadingLiveData.value = true
            val result: DataState<ConnexionOut> = suspendCoroutineUninterceptedOrReturn { repository.login(token, loginState, it) }
            when (result.status) {
                DataState.Status.SUCCESS -> {
                    loadingLiveData.value = false
                    val response = result.data
                    if (response != null) {
                        handleConnexion(response)
                    } else {
                        errorLiveData.value = true
                    }
                }

                DataState.Status.LOADING -> {
                    loadingLiveData.value = true
                }

                DataState.Status.ERROR -> {
                    errorLiveData.value = true
                }
            }
        }
    }

    /**
     * Copies the identity fields into a new EspaceClient; when contexte is null, every
     * contexte-derived field becomes null. The client is stored app-wide and through the helper
     * before anything is published, so observers reacting to the LiveData find the data already
     * saved.
     */
    private fun handleConnexion(connexionOut: ConnexionOut) {
        connexionOut.let {
            val espaceClient = EspaceClient().apply {
                identifiantPersonneSI = it.identifiantPersonneSI
                identifiantTechnique = it.identifiantTechnique
                numeroClient = it.contexte?.numeroClient
                numeroPersonne = it.contexte?.numeroPersonne
                numeroSocietaire = it.contexte?.numeroSocietaire
                civilite = it.contexte?.civilite
                nomClient = it.contexte?.nom
                prenomClient = it.contexte?.prenom
                raisonSociale = it.contexte?.raisonSociale
                isClient = true
            }
            MaafApp.setClientNumber(it.contexte?.numeroClient)
            MaafApp.saveVersionPreference("versionAppAuth")
            MaafApp.setTracking(true)
            MaafApp.setEspaceClient(espaceClient)
            AuthentificationHelper.companion.saveClientData(espaceClient)
            // Sends an analytics event through the Urban Airship shared instance after each
            // successful connection.
            UAirship.shared().analytics.addEvent(CustomEvent.newBuilder("tag_client_connecte").build())
            if (!it.notifications.isNullOrEmpty()) {
                connexionLiveData.value = it
            } else {
                retryLiveData.value = true
            }
        }
    }

    /**
     * Returns the Application held by AndroidViewModel. It backs every SecureStorage, consent and
     * AppAuth call that needs a context.
     */
    protected val appContext: Application
        get() = getApplication()

    fun getVersionErrorLiveData(): LiveData<Boolean> = versionErrorLiveData

    fun getLoadingLiveData(): LiveData<Boolean> = loadingLiveData

    fun getConnexionResult(): LiveData<ConnexionOut> = connexionLiveData

    fun getErrorLiveData(): LiveData<Boolean> = errorLiveData

    fun getRetryLiveData(): LiveData<Boolean> = retryLiveData

    fun getMessage(): String? = message

    fun getTitle(): String? = title

    fun getIntentLiveData(): LiveData<Intent> = intentLiveData

    /**
     * True only when the popin JSON parses, has "minimumVersion", and the helper says the app is
     * below it. A null string, unparsable JSON or a missing key logs and returns false.
     */
    fun isVersionObsolete(): Boolean = try {
        val json = appUpdatingPopin?.let { JSONObject(it) }
        json != null && !AuthentificationHelper.companion.isVersionAtLeast(json.getString("minimumVersion"))
    } catch (_: Exception) {
        Log.i(
            "Authentification",
            "verifierVersionObligatoire - Impossible de parser appUpdatingPopin"
        )
        false
    }

    /**
     * Stays false until checkVersion succeeds with an incompatible version, and it is not reset
     * after that.
     */
    fun isVersionIncompatible2() = versionIncompatible

    /**
     * Masks only values exactly 9 characters long. Any other value, including an empty one, is
     * returned unchanged.
     */
    fun getNumClient(): String {
        val numClient = SharedPrefsHelper.getDefaultString("num_client")
        return if (numClient.length == 9) {
            UiUtils.maskSensitiveDigits(numClient)
        } else {
            numClient
        }
    }

    fun getTouchIdLiveData(): LiveData<Boolean> = touchIdLiveData

    /**
     * A stored company name takes precedence. Otherwise the result is the title-cased last name,
     * followed by a space, the first character of the title-cased first name and a period. With no
     * first name, only the last name is returned.
     */
    fun getDisplayName(): String =
        SharedPrefsHelper.getDefaultString("raison_sociale").ifEmpty {

            val firstName = UiUtils.titleCase(SharedPrefsHelper.getDefaultString("first_name"))

            val lastName = UiUtils.titleCaseNoHyphen(SharedPrefsHelper.getDefaultString("last_name"))
            lastName + if (firstName.isNotEmpty()) " ${firstName[0]}." else ""
        }

    /**
     * Every field except the two consent strings has a default computed when the object is built.
     * The field order must match the order used by encodeProfileRequest.
     */
    data class ProfileRequestData(
        val origin: String = "app",
        val os: String = "Android",
        val osVersion: String = Build.VERSION.SDK_INT.toString(),
        val name: String = "ExampleApp",
        val appVersion: String = "2.38.0",
        val sdkId: String = UserConsent.getInstance().sdkId,
        val consentCategories: String,
        val refusedVendors: String
    )
}
