/*
 * Base activity that screens extend to share session handling, the loading dialog, error popups,
 * toolbar setup, back navigation and an embedded login web view. The static flags resumed and
 * pendingRefresh are set by onPause and onResume: dismissLoading dismisses the dialog only while
 * resumed is true, and otherwise records a pending refresh that onResume completes. Session expiry
 * uses an AlarmManager broadcast to TimeoutReceiver. scheduleTimeout arms it and
 * cancelTimeoutAlarm cancels it, both with the same intent and request code 0, and resetTimeout
 * chains the two. Logout shows the loading dialog, sends the server disconnect call without
 * waiting for it, then resetSession clears the MaafApp session and navigates away. Error popups
 * first report an InfosErreur, then query the IMS availability service to pick the text, and the
 * TypeConnected value decides what the closing button does.
 */
package app.base;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.maps.MapFragment;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.api.WSAbonnementDemat;
import com.brarivex.app.appmobile.data.api.WSAgence;
import com.brarivex.app.appmobile.data.api.WSAssistanceFidelia;
import com.brarivex.app.appmobile.data.api.WSAuthentification;
import com.brarivex.app.appmobile.data.api.WSWelteLin;
import com.brarivex.app.appmobile.data.api.WSCarrousel;
import com.brarivex.app.appmobile.data.api.WSChat;
import com.brarivex.app.appmobile.data.api.WSCompte;
import com.brarivex.app.appmobile.data.api.WSContrat;
import com.brarivex.app.appmobile.data.api.WSCovisioto;
import com.brarivex.app.appmobile.data.api.WSDashboard;
import com.brarivex.app.appmobile.data.api.WSDevisEnregistre;
import com.brarivex.app.appmobile.data.api.WSIndispoIMS;
import com.brarivex.app.appmobile.data.api.WSMail;
import com.brarivex.app.appmobile.data.api.WSBralaVik;
import com.brarivex.app.appmobile.data.api.WSPayment;
import com.brarivex.app.appmobile.data.api.WSPersonne;
import com.brarivex.app.appmobile.data.api.WSPrestationSante;
import com.brarivex.app.appmobile.data.api.WSQuestion;
import com.brarivex.app.appmobile.data.api.WSRDV;
import com.brarivex.app.appmobile.data.api.WSRepairer;
import com.brarivex.app.appmobile.data.api.WSSimulateurSante;
import com.brarivex.app.appmobile.data.api.WSSinistre;
import com.brarivex.app.appmobile.data.model.authentification.indispoIMS.out.Indispo;
import com.brarivex.app.appmobile.data.model.dashboard.TypeConnected;
import com.brarivex.app.appmobile.data.model.loggerErreurTechnique.in.InfosErreur;
import com.brarivex.app.appmobile.service.JavaScriptInterface;
import com.brarivex.app.appmobile.ui.activity.authentification.AuthentificationActivity;
import com.brarivex.app.appmobile.ui.activity.connected.ConnectedActivity;
import com.brarivex.app.appmobile.ui.activity.dashboard.DashboardActivity;
import com.brarivex.app.appmobile.ui.activity.dashboard.dashboard_old.NavigationDrawerLeftFragment;
import com.brarivex.app.appmobile.ui.receiver.TimeoutReceiver;
import com.brarivex.maafetmoi.R;
import com.urbanairship.UAirship;

import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Pattern;

import retrofit.ResponseCallback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import api.ApiCallback;
import api.CallbackWrapper;
import api.WebServices;

import app.contract.vehicle.Closeable;
import app.dialog.AlertDialogFragment;
import app.dialog.DialogListener;
import app.dialog.ErrorDialogFragment;
import app.dialog.ErrorDialogListener;
import app.dialog.LoadingDialogFragment;
import app.disaster.message.NetworkErrorHelperKt;
import app.bralavik.BralaVikFragment;
import app.util.SharedPrefsHelper;
import app.util.UiUtils;

import listener.OnBackPressedListener;

/**
 * classe générique permettant de factoriser le code des sous classes.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Static, so the flag is shared by every BaseActivity subclass and reflects whichever activity
     * was paused or resumed last. onPause sets it false and onResume sets it true. dismissLoading
     * reads it to decide whether a dialog can be removed now or must wait until the next onResume.
     */
    private static boolean resumed;
    /**
     * Set by dismissLoading when it is called while resumed is false. onResume then calls
     * dismissLoading again and clears the flag, so a dismissal requested in the background runs
     * once the screen is back.
     */
    private static boolean pendingRefresh;


    public boolean visible;
    /**
     * Assigned only in openLoginWebView from the layout's webViewMAAFVie view. getWebView returns
     * null until then, so reloadHome expects openLoginWebView to have run first on this instance.
     */
    private WebView webView;


    /**
     * Provided by subclasses through setDrawerFragment. openLoginWebView, reloadHome and the mode
     * 0 navigation click use it without a null check, so it must be set before those run.
     * setupToolbarNavigation checks it before calling syncState.
     */
    private NavigationDrawerLeftFragment drawerFragment;
    /**
     * The single loading dialog this activity tracks. A non-null value means a request is in
     * progress: onBackPressed ignores the back key while it is set, and dismissLoading sets it
     * back to null once the dialog is dismissed.
     */
    private LoadingDialogFragment loadingDialog;
    /**
     * Must be provided through setToolbar before any setup*Toolbar method, openLoginWebView or
     * reloadHome runs, because all of them look up child views or change visibility on it
     * directly.
     */
    private Toolbar toolbar;
    /**
     * Public flag exposed through isRequestPending and setRequestPending. reloadHome resets it to
     * false before it restores the home screen.
     */
    public boolean requestPending = false;
    // Indique si l'on se trouve dans la webview
    public boolean waiting = false;
    /**
     * Read only by the setupBackToolbar click handler. When true, a Closeable fragment in the
     * container is popped even if its canClose returns true.
     */
    private boolean closing = false;
    /**
     * Receives back events for the quote flow. onBackPressed calls it for the BralaVik and
     * idPelsaDex back stack entries, and the non-zero mode click in setupToolbarNavigation calls
     * it when the BralaVik fragment is visible.
     */
    protected OnBackPressedListener devisCallback;

    /**
     * Looks up three map fragments in the framework (non-support) fragment manager and removes
     * each one that exists, in its own transaction. Missing ones are skipped. showSessionExpired
     * calls this before its popup, and any exception raised here sends the user to
     * DashboardActivity instead of showing the popup.
     */
    private void removeMapFragments() throws Exception {
        MapFragment agencyMap = (MapFragment) getFragmentManager().findFragmentById(R.id.map_agency);
        if (agencyMap != null) {
            // commitAllowingStateLoss lets the removal go through even after the activity state
            // has been saved, where a plain commit would throw IllegalStateException.
            getFragmentManager().beginTransaction().remove(agencyMap).commitAllowingStateLoss();
        }
        MapFragment myAgencyDetailMap = (MapFragment) getFragmentManager().findFragmentById(R.id.map_my_agency_detail);
        if (myAgencyDetailMap != null) {
            getFragmentManager().beginTransaction().remove(myAgencyDetailMap).commitAllowingStateLoss();
        }
        MapFragment agencyDetailMap = (MapFragment) getFragmentManager().findFragmentById(R.id.map_agency_detail);
        if (agencyDetailMap != null) {
            getFragmentManager().beginTransaction().remove(agencyDetailMap).commitAllowingStateLoss();
        }
    }

    /**
     * Puts the custom toolbar in a title-only state: it hides the disaster indicator, subtitle,
     * pro search button and logo, and shows the title text and the toolbar row. The emergency
     * button is shown for mode 0 and hidden for mode 1. Any other mode leaves that button as it
     * was.
     */
    private void configureToolbar(String title, int mode) {
        TextView titleToolBar = (TextView) getToolbar().findViewById(R.id.textView_titleToolBar);
        View subTitleToolBar = (TextView) getToolbar().findViewById(R.id.textView_subTitleToolBar);
        View layoutDisaster = (LinearLayout) getToolbar().findViewById(R.id.circleIndicatorDisaster);
        View imageViewLogo = (ImageView) getToolbar().findViewById(R.id.imageView_logo);
        View rlToolbar = (RelativeLayout) getToolbar().findViewById(R.id.rl_toolbar1);
        View closeView = (Button) getToolbar().findViewById(R.id.button_urgences);
        View iconProView = (Button) getToolbar().findViewById(R.id.bt_search_pro);

        layoutDisaster.setVisibility(View.GONE);
        rlToolbar.setVisibility(View.VISIBLE);
        titleToolBar.setVisibility(View.VISIBLE);
        subTitleToolBar.setVisibility(View.GONE);
        iconProView.setVisibility(View.GONE);
        imageViewLogo.setVisibility(View.GONE);

        titleToolBar.setText(title);

        if (mode == 0) {
            closeView.setVisibility(View.VISIBLE);
        } else if (mode == 1) {
            closeView.setVisibility(View.GONE);
        }

        // Clears the toolbar's built-in title so only the custom title TextView is visible.
        getToolbar().setTitle("");
    }

    /**
     * A null name combined with POP_BACK_STACK_INCLUSIVE removes every back stack entry. For
     * example, with entries A, B and C all three are popped and the activity's base content shows
     * again. The pop runs asynchronously.
     */
    private void popFragment() {
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * These four static accessors back the resumed and pendingRefresh flags that are shared by
     * every BaseActivity subclass.
     */
    public static void setResumed(boolean b) {
        resumed = b;
    }

    public static void setPendingRefresh(boolean b) {
        pendingRefresh = b;
    }

    public static boolean isAppResumed() {
        return resumed;
    }

    public static boolean isPendingRefresh() {
        return pendingRefresh;
    }

    /**
     * Clears the logged-in identity held in MaafApp, then swaps the API client, resets the
     * timeout, dismisses the loading dialog that disconnect2 opened, and finally navigates.
     * Because the getters below read MaafApp.getApiClient() on every call, services requested
     * after this point come from the new client.
     */
    private void resetSession() {
        MaafApp.setSocietaire(null);
        MaafApp.setClientNumber("");

        MaafApp.setDeviceId("");

        MaafApp.setUserEmail("");
        MaafApp.setUserPhone("");
        MaafApp.setSessionToken("");
        MaafApp.setUserId("");

        // The cache is cleared on the current client before it is replaced. After the next
        // statement the old client is no longer reachable through MaafApp.
        MaafApp.getApiClient().clearCache();

        // Réinitialiser le client API
        MaafApp.setApiClient(new WebServices(BaseActivity.this, BaseActivity.this.getString(R.string.base_url)));

        // Reset timeout
        SharedPrefsHelper.putBoolean("timeoutEnd", false);
        // Cancels the pending TimeoutReceiver alarm so it cannot fire for a session that no longer
        // exists. Setting timeoutEnd to false just before also stops reloadHome from showing the
        // session-expired popup after a manual logout.
        cancelTimeoutAlarm();

        // Fermer la barre de progression
        dismissLoading();

        // Retour à l'authentification depuis les écrans connectés, sinon on dépile le fragment courant
        if (getClass().getSimpleName().equals(DashboardActivity.class.getSimpleName()) || getClass().getSimpleName().equals(ConnectedActivity.class.getSimpleName()) || MaafApp.isTracking()) {
            // The check matches DashboardActivity or ConnectedActivity by simple class name, or an
            // active tracking flag. The tracking flag is cleared, the authentication screen is
            // started, and finish removes this activity so back cannot return to the logged-out
            // screen.
            MaafApp.setTracking(false);
            Intent connectIntent = new Intent(this, AuthentificationActivity.class);
            startActivity(connectIntent);
            finish();
            return;
        }

        // Every other screen only pops its top back stack entry, asynchronously, and stays open.
        getSupportFragmentManager().popBackStack();
    }

    /**
     * Affiche un Toast
     **/
    public static void showToast(Context context, String message) {
        // Static helper that shows a short toast and can be called with any Context, not only a
        // BaseActivity.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * @see ErrorDialogFragment
     * Affiche la popup d'erreur technique
     **/
    private void showErrorPopup(final TypeConnected connected, String message, String title, String cta, final Boolean popFragment) {
        // Logs a page view, shows the technical error dialog and then attaches its listener. The
        // positive button depends on connected: CONNECTED logs out through disconnect2,
        // CONNECTED_DASHBOARD_OK clears the whole back stack only when popFragment is true, and
        // NOT_CONNECTED finishes the activity. Any other value, such as
        // CONNECTED_DASHBOARD_UPDATE_INFO, does nothing. If show throws IllegalStateException, the
        // exception is caught and no popup appears.
        try {
            ArrayList<String> listeTags = new ArrayList<>();
            listeTags.add("espace_client");
            listeTags.add("autres");
            MaafApp.trackEventList(MaafApp.HitType.PAGE, "popup_erreur_technique", "3", listeTags);

            ErrorDialogFragment fragment = ErrorDialogFragment.newInstance(message, title, cta);
            fragment.show(getSupportFragmentManager(), ErrorDialogFragment.getTagName());

            // The listener is attached after show. The negative callback is empty, so only the
            // positive button has an effect.
            fragment.setListener(new ErrorDialogListener() {
                @Override
                public void onPositiveClick() {

                    if (connected.equals(TypeConnected.CONNECTED)) {
                        disconnect2();
                    } else if (connected.equals(TypeConnected.CONNECTED_DASHBOARD_OK)) {
                        if (popFragment)
                            popFragment();
                    } else if (connected.equals(TypeConnected.NOT_CONNECTED)) {
                        finish();
                    }
                }

                @Override
                public void onNegativeClick() {
                }
            });

        } catch (IllegalStateException e) {
            e.getStackTrace();
        }
    }

    // Service
    public WSAbonnementDemat getAbonnementDematWs() {
        // Most service getters below read MaafApp.getApiClient() on every call instead of caching
        // a service. A screen that calls a getter after resetSession therefore gets a service from
        // the replacement client.
        return MaafApp.getApiClient().getAbonnementDematService();
    }

    public WSAgence getAgenceWs() {
        // The agency, Fidelia, Covisioto, repairer and disaster services come from other MaafApp
        // API accessors, not from the shared client that resetSession replaces.
        return MaafApp.newJahiaApi().getAgenceService();
    }

    public WSAgence getAgenceWsAlt() {
        return MaafApp.newDataNovaApi().getAgenceService();
    }

    public WSAssistanceFidelia getAssistanceFideliaWs() {
        return MaafApp.getFideliaApi().getAssistanceFideliaService();
    }

    public WSAuthentification getAuthentificationWs() {
        return MaafApp.getApiClient().getAuthentificationService();
    }

    public WSWelteLin getWelteLinWs() {
        return MaafApp.getApiClient().getWelteLinService();
    }

    public WSCarrousel getCarrouselWs() {
        return MaafApp.getApiClient().getCarrouselService();
    }

    public WSChat getChatWs() {
        return MaafApp.getApiClient().getChatService();
    }

    public WSCompte getCompteWs() {
        return MaafApp.getApiClient().getCompteService();
    }

    public WSContrat getContratWs() {
        return MaafApp.getApiClient().getContratService();
    }

    public WSCovisioto getCovisiotoWs() {
        return MaafApp.newCovisiotoApi().getCovisiotoService();
    }

    public WSDashboard getDashboardWs() {
        return MaafApp.getApiClient().getDashboardService();
    }

    public WSDevisEnregistre getDevisEnregistreWs() {
        return MaafApp.getApiClient().getDevisEnregistreService();
    }

    public WSIndispoIMS getIndispoImsWs() {
        return MaafApp.getApiClient().getIndispoImsService();
    }

    public WSMail getMailWs() {
        return MaafApp.getApiClient().getMailService();
    }

    public WSBralaVik getBralaVikWs() {
        return MaafApp.getApiClient().getBralaVikService();
    }

    public WSPayment getPaymentWs() {
        return MaafApp.getApiClient().getPaymentService();
    }

    public WSPersonne getPersonneWs() {
        return MaafApp.getApiClient().getPersonneService();
    }

    public WSPrestationSante getPrestationSanteWs() {
        return MaafApp.getApiClient().getPrestationSanteService();
    }

    public WSQuestion getQuestionWs() {
        return MaafApp.getApiClient().getQuestionService();
    }

    public WSRDV getRdvWs() {
        return MaafApp.getApiClient().getRdvService();
    }

    public WSRepairer getRepairerWs() {
        return MaafApp.newReparateurApi().getRepairerService();
    }

    public WSSimulateurSante getSimulateurSanteWs() {
        return MaafApp.getApiClient().getSimulateurSanteService();
    }

    public WSSinistre getSinistreWs() {
        return MaafApp.newSinistreApi().getSinistreService();
    }

    public NavigationDrawerLeftFragment getDrawerFragment() {
        return drawerFragment;
    }

    public void setDrawerFragment(NavigationDrawerLeftFragment fragment) {
        drawerFragment = fragment;
    }

    /**
     * Ferme le clavier virtuel
     */
    public void hideKeyboard(final Activity activity) {
        // Works on whichever activity is passed in, not only this one. It does nothing when the
        // activity is null or no view has focus, because the focused view's window token is needed
        // to hide the keyboard.
        if (activity != null) {
            // On vérifie qu'une vue a bien le focus avant de fermer le clavier
            View view = activity.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    public void hideSoftKeyboard(View view) {
        // Uses the view's application window token, so the view does not need focus. A null view
        // is ignored, and exceptions from the input method service are caught.
        if (view != null) {
            try {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
            } catch (Exception e) {
                e.getStackTrace();
            }
        }
    }

    public void showSoftKeyboard(View view) {
        // Requests the keyboard with SHOW_IMPLICIT for the given view. The input method acts on
        // the request only for a view that currently has focus. Exceptions are caught.
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * Switches the screen to the login web page. It sets waiting, which stops showSessionExpired,
     * shows the loading dialog, hides the toolbar and fragment container, and changes the drawer
     * to show only the connect item. It then configures the web view and loads
     * JavaScriptInterface.LOGIN. reloadHome reverses these UI changes.
     */
    @SuppressLint("JavascriptInterface")
    public void openLoginWebView() {
        BaseActivity.this.setWaiting(true);
        BaseActivity.this.showLoading(getString(R.string.loading_request));

        getToolbar().setVisibility(View.GONE);
        findViewById(R.id.container).setVisibility(View.GONE);

        // The drawer menu list hidden here is shown again by reloadHome.
        getDrawerFragment().getMenuListLayout().setVisibility(View.GONE);

        getDrawerFragment().getDashboardVieItem().setVisibility(View.GONE);
        getDrawerFragment().getContractVieItem().setVisibility(View.GONE);
        getDrawerFragment().getOperationVieItem().setVisibility(View.GONE);
        getDrawerFragment().getContactVieItem().setVisibility(View.GONE);
        getDrawerFragment().getQuestionVieItem().setVisibility(View.GONE);
        getDrawerFragment().getDisconnectVieItem().setVisibility(View.GONE);
        getDrawerFragment().getInfosPersoVieItem().setVisibility(View.GONE);

        getDrawerFragment().getConnectVieItem().setVisibility(View.VISIBLE);
        getDrawerFragment().getMenuScrollView().setVisibility(View.VISIBLE);

        // The subclass layout must contain webViewMAAFVie. JavaScript and DOM storage are enabled
        // so the login page script and its web storage work.
        webView = findViewById(R.id.webViewMAAFVie);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after every finished page load, including in-page navigations, so the web
                // view appears and the loading dialog closes once the first page has rendered.
                webView.setVisibility(View.VISIBLE);
                dismissLoading();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // tel: links go to the dialer. The URL is split on a literal "?" (Pattern.quote,
                // since "?" is a regex metacharacter) and only the part before it is kept, so
                // "tel:123?x=1" dials "tel:123". ACTION_DIAL only fills in the number and does not
                // place the call.
                if (url.startsWith("tel:")) {
                    String[] arrayTelNumber = url.split(Pattern.quote("?"));
                    Intent intent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse(arrayTelNumber[0]));
                    startActivity(intent);
                } else if (Uri.parse(url).getHost() != null && Uri.parse(url).getHost().equals(Uri.parse(JavaScriptInterface.LOGIN).getHost())) {
                    view.loadUrl(url);
                } else {
                    // Any other URL is handed to an external app with ACTION_VIEW. If no app can
                    // open it, ActivityNotFoundException is caught and the tap has no effect.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.getStackTrace();
                    }
                }
                // Returning true tells the web view not to load the URL itself, so in-app
                // navigation happens only through the explicit loadUrl call above.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Errors on subresources such as images or scripts are ignored. Only a failure of
                // the main page triggers the unavailability popup.
                if (!request.isForMainFrame()) {
                    return;
                }
                // The error code and description are built into the erreur string, which
                // showIndispoPopupClosable reports through sendTechnicalError.
                // CONNECTED_DASHBOARD_OK makes the popup's button clear the back stack.
                showIndispoPopupClosable(TypeConnected.CONNECTED_DASHBOARD_OK, BaseActivity.this.getString(R.string.error_technical_other), "ECR_ESPVIE_01 - Webview MAAF Vie - ErrorCode: " + error.getErrorCode() + " - ErrorDescription: " + error.getDescription());
                dismissLoading();
            }
        });

        JavaScriptInterface javaScriptInterface = new JavaScriptInterface(BaseActivity.this);
        // The bridge is exposed to page scripts as nativeBridge. It is registered before loadUrl
        // so that the first loaded page can already reach it.
        webView.addJavascriptInterface(javaScriptInterface, "nativeBridge");
        webView.loadUrl(JavaScriptInterface.LOGIN);

        // Urban Airship : identifiant "maaf_vie"
        UAirship.shared().getAnalytics().trackScreen("maaf_vie");
    }

    /**
     * Composer un numéro de téléphone
     */
    public void dialPhone(String number) {
        // Prefixes the number with "tel:" and opens the dialer without calling. For example,
        // "3015" becomes tel:3015. If no dialer exists, ActivityNotFoundException is caught.
        try {
            Intent i = new Intent(Intent.ACTION_DIAL);

            i.setData(Uri.parse("tel:" + number));

            startActivity(i);
        } catch (ActivityNotFoundException e) {
            e.getStackTrace();
        }
    }

    /**
     * Cache la barre de progression si elle etait affichée
     */
    public void dismissLoading() {
        // Only removes the dialog while the app is resumed, because removing a DialogFragment
        // after state has been saved can throw IllegalStateException. When paused, the dialog
        // reference is kept and pendingRefresh is set, so onResume repeats this call. Any
        // exception is caught.
        try {
            if (isAppResumed()) {
                if (getLoadingDialog() != null) {
                    getLoadingDialog().dismiss();
                }
                // Setting the field to null marks that no request is running, which lets
                // onBackPressed handle the back key again.
                setLoadingDialog(null);
            } else {
                setPendingRefresh(true);
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * do nothing
     */
    public void onFragmentChanged(int index) {

    }


    /**
     * Annule l'alarme de fin de session
     */
    public void cancelTimeoutAlarm() {
        // Rebuilds a PendingIntent equal to the one scheduleTimeout used (same TimeoutReceiver
        // intent, request code 0) so that AlarmManager.cancel matches and removes that alarm.
        Intent intent = new Intent(BaseActivity.this, TimeoutReceiver.class);
        AlarmManager am = (AlarmManager) BaseActivity.this.getSystemService(Context.ALARM_SERVICE);
        // From Android 12 (S) a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is
        // added there. Older versions use FLAG_CANCEL_CURRENT alone.
        int flag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT : PendingIntent.FLAG_CANCEL_CURRENT;
        PendingIntent pi = PendingIntent.getBroadcast(BaseActivity.this, 0, intent, flag);
        am.cancel(pi);
    }

    public boolean isRequestPending() {
        return requestPending;
    }

    public boolean isWaiting() {
        return waiting;
    }

    /**
     * @return true si le terminal dispose d'une connexion internet, et false sinon.
     */
    public boolean isNetworkAvailable() {
        // Returns true only when there is an active network and it reports connected. With no
        // active network, for example in airplane mode, getActiveNetworkInfo returns null and the
        // result is false.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Réinitialise l'écran d'accueil après la webview
     */
    public void reloadHome(boolean finishActicity) {
        // Undoes openLoginWebView. Clearing waiting first allows showSessionExpired to run again.
        // If finishActicity is true, it clears the web view and finishes the activity. Otherwise
        // it keeps only the bottom back stack entry and hides the web view. In both cases the
        // drawer list, toolbar and container are shown again.
        setRequestPending(false);
        setWaiting(false);

        if (!finishActicity) {
            FragmentManager fragmentManager = getSupportFragmentManager();

            // popBackStack is asynchronous, so the entry count does not change during the loop and
            // count minus one pops are queued. For example, with 3 entries the loop runs for i=1
            // and i=2, queues two pops and leaves the first entry.
            for (int i = 1; i < fragmentManager.getBackStackEntryCount(); i++) {
                fragmentManager.popBackStack();
            }
            // The web view reset is posted 50 ms later on a Handler for the calling thread's
            // looper and then runs on the UI thread. Clearing the cache and history stops the next
            // openLoginWebView from starting on stale login pages.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            getWebView().clearCache(true);
                            getWebView().clearHistory();
                            getWebView().setVisibility(View.GONE);
                            findViewById(R.id.container).setVisibility(View.VISIBLE);
                        }
                    });
                }
            }, 50);
        } else {
            runOnUiThread(new Runnable() {
                public void run() {
                    getWebView().clearCache(true);
                    getWebView().clearHistory();
                    finish();
                }
            });
        }

        runOnUiThread(new Runnable() {
            public void run() {
                // Shows the drawer menu list again and, if the session ended on its own (tracking
                // active and timeoutEnd set), shows the session-expired popup. That popup can
                // appear now because waiting was cleared at the start of this method.
                getDrawerFragment().getMenuListLayout().setVisibility(View.VISIBLE);
                // On affiche une popup si la session a expiré naturellement
                if (MaafApp.isTracking() && SharedPrefsHelper.getBoolean2("timeoutEnd")) {
                    showSessionExpired();
                }
            }
        });

        // These run immediately on the calling thread, before the delayed and posted UI work
        // above, and also on the finishing path.
        getToolbar().setVisibility(View.VISIBLE);
        findViewById(R.id.container).setVisibility(View.VISIBLE);
    }

    /**
     * Déconnexion : prévient le serveur puis réinitialise la session
     */
    public void disconnect2() {
        // Shows the loading dialog, then sends the disconnect call. Both callbacks only log, so
        // the local logout does not depend on the server reply.
        showLoading(getString(R.string.loading_request));

        // Indiquer au serveur que la session est terminée
        getAuthentificationWs().disconnect(new ResponseCallback() {
            @Override
            public void success(Response result) {
                Log.e("MAAF", "Succès appel WS deconnexion");
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e("MAAF", "Erreur WS deconnexion : " + error.getMessage());
            }
        });

        // resetSession runs straight away without waiting for the server response. It also
        // dismisses the loading dialog shown at the start of this method.
        resetSession();
    }

    /**
     * Builds an InfosErreur with the contract number as session id when it is non-null, the client
     * number when it is not blank, the device model, OS name and version, and the erreur text as
     * comment. The report is sent without waiting for a result, because both callbacks are empty
     * and any failure is ignored.
     */
    public void sendTechnicalError(String erreur) {
        InfosErreur infosErreur = new InfosErreur();

        if (MaafApp.getContractNumber() != null) {
            infosErreur.setIdSession(MaafApp.getContractNumber());
        }
        infosErreur.setModeleSmartphone(Build.MODEL);
        if(UiUtils.isNotBlank(MaafApp.getClientNumber())) {
            infosErreur.setNumeroClient(MaafApp.getClientNumber());
        }
        // The timestamp is the current time in milliseconds since the epoch, written as a decimal
        // string.
        infosErreur.setTimestamp(Long.toString(new Date().getTime()));
        infosErreur.setTypeOS("Android");
        infosErreur.setVersionOS(Build.VERSION.RELEASE);
        infosErreur.setCommentaire(erreur);

        getDashboardWs().loggerErreurTechnique(infosErreur, new ResponseCallback() {
            @Override
            public void success(Response result) {

            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Réinitialise le timeout de session
     */
    public void resetTimeout() {
        // Cancels the current alarm and arms a new one, so expiry moves to 30 minutes from this
        // call. For example, a call at minute 10 of a session moves expiry from minute 30 to
        // minute 40.
        cancelTimeoutAlarm();
        scheduleTimeout();
    }

    public void showInfoPopup(String title, String message) {
        // Shows a plain dialog with a close button. It attaches no listener and logs no tracking
        // event. IllegalStateException from show is caught.
        try {
            ErrorDialogFragment fragment = ErrorDialogFragment.newInstance(message, title, getString(R.string.close));
            fragment.show(getSupportFragmentManager(), ErrorDialogFragment.getTagName());
        } catch (IllegalStateException e) {
            e.getStackTrace();
        }
    }

    /**
     * Waits 100 ms, then animates the ScrollView's scrollY from its current value to view.getTop()
     * over 300 ms. For example, scrolling from 0 to a top of 600 passes through intermediate
     * integers such as 300 at mid-animation.
     */
    public void smoothScrollTo(final ScrollView scrollView, final View view) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // getTop is measured from the view's parent, so the scroll lines up with the view
                // only when that parent starts at the top of the scroll content.
                ValueAnimator animator = ValueAnimator.ofInt(scrollView.getScrollY(), view.getTop());

                animator.setDuration(300);

                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int scrollTo = Integer.class.cast(animation.getAnimatedValue());

                        scrollView.scrollTo(0, scrollTo);
                    }
                });

                animator.start();
            }
        }, 100);
    }

    /**
     * @see ErrorDialogFragment
     * showCallAdvisorPopup
     **/
    public void showCallAdvisorPopup(final TypeConnected connected, String message, String title, String cta, String erreur) {
        // Reports erreur first, then shows a dialog with the given cta and a call-advisor button.
        // Both buttons end in handleConnectedState. The call-advisor button first logs a click and
        // opens the dialer with 3015. IllegalStateException from show is caught.
        try {
            sendTechnicalError(erreur);

            ErrorDialogFragment fragment = ErrorDialogFragment.newInstanceWithNegative(message, title, cta, getString(R.string.popup_call_advisor_btn));
            fragment.show(getSupportFragmentManager(), ErrorDialogFragment.getTagName());

            fragment.setListener(new ErrorDialogListener() {
                @Override
                public void onPositiveClick() {
                    handleConnectedState();
                }

                @Override
                public void onNegativeClick() {
                    // Tracking
                    ArrayList<String> listeTags = new ArrayList<>();
                    listeTags.add("espace_client");
                    listeTags.add("autres");
                    MaafApp.trackEventList(MaafApp.HitType.CLICK, "appeler_conseiller_erreur_technique", "3", listeTags);

                    dialPhone("3015");
                    handleConnectedState();
                }

                // CONNECTED logs out through disconnect2. CONNECTED_DASHBOARD_OK pops only the top
                // entry, immediately, whereas showErrorPopup clears the whole stack. NOT_CONNECTED
                // finishes the activity. CONNECTED_DASHBOARD_UPDATE_INFO restarts on the
                // dashboard.
                private void handleConnectedState() {
                    if (connected.equals(TypeConnected.CONNECTED)) {
                        disconnect2();
                    } else if (connected.equals(TypeConnected.CONNECTED_DASHBOARD_OK)) {
                        getSupportFragmentManager().popBackStackImmediate();
                    } else if (connected.equals(TypeConnected.NOT_CONNECTED)) {
                        finish();
                    } else if (connected.equals(TypeConnected.CONNECTED_DASHBOARD_UPDATE_INFO)) {

                        // NEW_TASK together with CLEAR_TASK removes every activity in the task and
                        // makes DashboardActivity its only activity. The extra finish also ends
                        // this one.
                        Intent intent = new Intent(getBaseContext(), DashboardActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }
                }
            });

        } catch (IllegalStateException e) {
            e.getStackTrace();
        }
    }

    /**
     * @see ErrorDialogFragment
     * Popup pdf en erreur
     **/
    public void showPdfDownloadError() {
        // Logs a page view and shows a dialog with no title and a single OK button. No listener is
        // attached, so the button only closes the dialog.
        try {
            ArrayList<String> listeTags = new ArrayList<>();
            listeTags.add("contenu");
            listeTags.add("autres");
            MaafApp.trackEventList(MaafApp.HitType.PAGE, "popup_pb_telechargement pdf", "3", listeTags);

            ErrorDialogFragment fragment = ErrorDialogFragment.newInstance(this.getString(R.string.dashboard_popup_33_message), null, this.getString(R.string.ok));
            fragment.show(getSupportFragmentManager(), ErrorDialogFragment.getTagName());
        } catch (IllegalStateException e) {
            e.getStackTrace();
        }
    }

    /**
     * @see ErrorDialogFragment
     * Popup Sinistre détail en erreur
     **/
    public void showDisasterUnavailable() {
        // Same pattern as showPdfDownloadError, with the disaster-unavailable message and its own
        // tracking tags.
        try {
            ArrayList<String> listeTags = new ArrayList<>();
            listeTags.add("espace_client");
            listeTags.add("sinistre");
            MaafApp.trackEventList(MaafApp.HitType.PAGE, "sinistres::popup_detail_sinistre_indisponible", "2", listeTags);

            ErrorDialogFragment fragment = ErrorDialogFragment.newInstance(this.getString(R.string.no_dispo_disaster), null, this.getString(R.string.ok));
            fragment.show(getSupportFragmentManager(), ErrorDialogFragment.getTagName());
        } catch (IllegalStateException e) {
            e.getStackTrace();
        }
    }

    public void setRequestPending(boolean b) {
        requestPending = b;
    }

    /**
     * @see AlertDialogFragment
     * Popup aucun résultat
     **/
    public void showNoResultPopup() {
        // A non-cancelable alert: back and outside touches do not close it, so the user must press
        // OK. All three callbacks are empty, and the dialog is shown with an empty tag.
        try {
            ArrayList<String> listeTags = new ArrayList<>();
            listeTags.add("contenu");
            listeTags.add("autres");
            MaafApp.trackEventList(MaafApp.HitType.PAGE, "popup_aucun_resultat", "3", listeTags);

            AlertDialogFragment fragment = AlertDialogFragment.newInstance(this.getString(R.string.no_result), this.getString(android.R.string.ok),
                    null, null, null);
            fragment.setCancelable(false);
            fragment.show(getSupportFragmentManager(), "");
            fragment.setListener(new DialogListener() {
                @Override
                public void onPositiveClick() {
                }

                @Override
                public void onNegativeClick() {
                }

                @Override
                public void onNeutralClick() {
                }
            });
        } catch (IllegalStateException e) {
            e.getStackTrace();
        }
    }

    /**
     * Programme l'expiration de la session dans 30 minutes
     */
    public void scheduleTimeout() {
        // Arms a one-shot RTC_WAKEUP alarm for TimeoutReceiver 1000*60*30 = 1,800,000 ms from now.
        // RTC_WAKEUP uses wall-clock time and wakes the device. Because the intent and request
        // code 0 match cancelTimeoutAlarm, that method can remove this alarm.
        try {
            Intent intent = new Intent(BaseActivity.this, TimeoutReceiver.class);
            AlarmManager am = (AlarmManager) BaseActivity.this.getSystemService(Context.ALARM_SERVICE);
            // From Android 12 (S) a mutability flag is required, so FLAG_IMMUTABLE is used there
            // and no flags on older versions.
            int flag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : 0;
            // Setting an alarm with a PendingIntent equal to an already scheduled one replaces the
            // earlier alarm, so repeated calls leave one expiry. A SecurityException is caught and
            // recorded in Crashlytics, and no alarm is set.
            PendingIntent pi = PendingIntent.getBroadcast(BaseActivity.this, 0, intent, flag);

            // 30 minutes
            am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (1000 * 60 * 30), pi);
        } catch (SecurityException e) {
            e.getStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public void setClosing(boolean closing) {
        this.closing = closing;
    }

    /**
     * @see AlertDialogFragment
     * Popup pb technique lors de l'envoi du PIN
     **/
    public void showPinSendError(final boolean isWebVieActionType) {
        // Logs a page view and shows a non-cancelable alert with the error title.
        // isWebVieActionType picks the temporary-password text when true and the code-sending text
        // when false.
        try {
            ArrayList<String> listeTags = new ArrayList<>();
            listeTags.add("espace_client");
            listeTags.add("authent");
            MaafApp.trackEventList(MaafApp.HitType.PAGE, "connexion::popup_pb_technique_envoi_code_pin", "1", listeTags);

            AlertDialogFragment fragment = AlertDialogFragment.newInstance(isWebVieActionType ?
                            this.getString(R.string.auth_enable_client_account_temporary_password_sending_fail)
                            : this.getString(R.string.auth_enable_client_account_code_sending_failed_popup_message),
                    this.getString(android.R.string.ok),
                    null, null, this.getString(R.string.error_technical_title));
            fragment.setCancelable(false);
            fragment.show(getSupportFragmentManager(), "");
            fragment.setListener(new DialogListener() {
                @Override
                public void onPositiveClick() {

                }

                @Override
                public void onNegativeClick() {
                    // Only the negative callback acts: it finishes this activity. The positive and
                    // neutral callbacks are empty.
                    BaseActivity.this.finish();
                }

                @Override
                public void onNeutralClick() {

                }
            });
        } catch (IllegalStateException e) {
            e.getStackTrace();
        }
    }

    public LoadingDialogFragment getLoadingDialog() {
        return loadingDialog;
    }

    public void setLoadingDialog(LoadingDialogFragment loadingDialog) {
        this.loadingDialog = loadingDialog;
    }

    /**
     * Affiche la barre de progression par dessus les autres composants
     */
    public void showLoading(String title) {
        // Any existing dialog is dismissed first so the field tracks one dialog at a time. The new
        // dialog is stored before show, and an IllegalStateException from show is caught.
        if (getLoadingDialog() != null) {
            dismissLoading();
        }

        setLoadingDialog(LoadingDialogFragment.newInstance(title));
        try {
            getLoadingDialog().show(getSupportFragmentManager(), LoadingDialogFragment.getTagName());
        } catch (IllegalStateException e) {
            e.getStackTrace();
        }
    }

    public void setWaiting(boolean b) {
        waiting = b;
    }

    public void showNetworkUnavailable() {
        // Logs a page view, then lets the network error helper show the message. An
        // IllegalStateException is caught and nothing further happens.
        try {
            ArrayList<String> listeTags = new ArrayList<>();
            listeTags.add("contenu");
            listeTags.add("autres");
            MaafApp.trackEventList(MaafApp.HitType.PAGE, "indisponibilite_reseau", "3", listeTags);
            NetworkErrorHelperKt.showNetworkError(BaseActivity.this);
        } catch (IllegalStateException e) {

        }
    }

    public void setDevisCallback(OnBackPressedListener devisCallback) {
        this.devisCallback = devisCallback;
    }

    /**
     * @see AlertDialogFragment
     * Popup de mise à jour de l'application
     **/
    public void showUpdateAppPopup() {
        // A non-cancelable update notice whose callbacks are all empty, so pressing OK only closes
        // it.
        try {
            AlertDialogFragment fragment = AlertDialogFragment.newInstance(this.getString(R.string.update_application_message), this.getString(android.R.string.ok),
                    null, null, this.getString(R.string.update_application_title));
            fragment.setCancelable(false);
            fragment.show(getSupportFragmentManager(), "");
            fragment.setListener(new DialogListener() {
                @Override
                public void onPositiveClick() {

                }

                @Override
                public void onNegativeClick() {

                }

                @Override
                public void onNeutralClick() {

                }
            });
        } catch (IllegalStateException e) {
            e.getStackTrace();
        }
    }

    /**
     * @see ErrorDialogFragment
     * showSessionExpired
     **/
    public void showSessionExpired() {
        // Does nothing while waiting is true, meaning while the login web view set up by
        // openLoginWebView is open. Otherwise it removes the map fragments and shows a
        // non-cancelable expiry popup whose OK button logs out through disconnect2.
        if (!isWaiting()) {
            try {
                removeMapFragments();

                ErrorDialogFragment fragment = ErrorDialogFragment.newInstance(this.getString(R.string.session_expire), this.getString(R.string.session_expire_title), this.getString(R.string.ok));
                fragment.setCancelable(false);
                fragment.show(getSupportFragmentManager(), ErrorDialogFragment.getTagName());
                fragment.setListener(new ErrorDialogListener() {
                    @Override
                    public void onPositiveClick() {
                        disconnect2();
                    }

                    @Override
                    public void onNegativeClick() {
                        // nothing
                    }
                });
            } catch (Exception e) {
                // Any exception, from removing the maps or from showing the dialog, sends the user
                // to DashboardActivity and finishes this activity instead of showing the popup.
                Intent dashboard = new Intent(this, DashboardActivity.class);
                startActivity(dashboard);
                finish();
            }
        }
    }

    /**
     * Applies the title-only toolbar, then picks the navigation icon. Mode 0, or an icon of 0,
     * keeps the drawer toggle icon in sync. Any other combination sets the given icon. For
     * example, mode 1 with icon 0 shows the drawer icon, but a click still runs the pop branch.
     */
    public void setupToolbarNavigation(String title, int drawableIconNavigation, final int mode) {
        configureToolbar(title, mode);

        if (mode == 0 || drawableIconNavigation == 0) {

            if (getDrawerFragment() != null) {
                getDrawerFragment().getDrawerToggle().syncState();
            }
        } else {

            getToolbar().setNavigationIcon(drawableIconNavigation);
        }

        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Mode 0 toggles the drawer. This branch needs drawerFragment to be set.
                if (mode == 0) {

                    if (getDrawerFragment().isDrawerOpen()) {
                        getDrawerFragment().closeDrawer();
                    } else {
                        getDrawerFragment().openDrawer();
                    }
                } else {

                    // If the BralaVik fragment is found by tag and is visible, devisCallback is
                    // notified first. The immediate pop runs in every case, and the drawer toggle
                    // icon is then animated back to the menu shape.
                    BralaVikFragment fragment = (BralaVikFragment) getSupportFragmentManager().findFragmentByTag("BralaVikMainFragment");
                    if (fragment != null) {

                        if (fragment.isVisible()) {

                            if (devisCallback != null) {
                                devisCallback.onBackPressed();
                            }
                        }
                    }
                    getSupportFragmentManager().popBackStackImmediate();

                    if (getDrawerFragment() != null) {

                        getDrawerFragment().getDrawerToggle().animateToMenu();
                    }
                }
            }
        });
    }

    /**
     * @see ErrorDialogFragment
     * showConnectedError
     **/
    public void showConnectedError(TypeConnected connected, String message) {
        // Delegates to showIndispoPopupClosable with an empty erreur, so the technical error
        // report carries an empty comment and CONNECTED_DASHBOARD_OK clears the back stack.
        showIndispoPopupClosable(connected, message, "");
    }

    /**
     * Sets the title, hides the subtitle, disaster indicator and logo, and sets the navigation
     * icon. Modes 0 and 1 hide the emergency button. A click pops immediately in mode 1 and
     * finishes the activity in any other mode.
     */
    public void setupSimpleToolbar(String title, int drawableIconNavigation, final int mode) {
        TextView titleToolBar = (TextView) getToolbar().findViewById(R.id.textView_titleToolBar);
        TextView subTitleToolBar = (TextView) getToolbar().findViewById(R.id.textView_subTitleToolBar);
        LinearLayout layoutDisaster = (LinearLayout) getToolbar().findViewById(R.id.circleIndicatorDisaster);
        View imageViewLogo = (ImageView) getToolbar().findViewById(R.id.imageView_logo);
        View closeView = (Button) getToolbar().findViewById(R.id.button_urgences);

        subTitleToolBar.setVisibility(View.GONE);
        layoutDisaster.setVisibility(View.GONE);

        titleToolBar.setVisibility(View.VISIBLE);
        titleToolBar.setText(title);

        imageViewLogo.setVisibility(View.GONE);

        if (mode == 0 || mode == 1) {

            closeView.setVisibility(View.GONE);
        }
        // A title containing "Mentions" leaves the toolbar's built-in title unchanged. Every other
        // title clears it so only the custom TextView shows.
        if (!title.contains("Mentions")) {
            getToolbar().setTitle("");
        }
        getToolbar().setNavigationIcon(drawableIconNavigation);

        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mode == 1) {
                    getSupportFragmentManager().popBackStackImmediate();
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * @see ErrorDialogFragment
     * showIndispoPopupClosable
     **/
    public void showIndispoPopupClosable(final TypeConnected connected, final String message, String erreur) {
        // Reports erreur, then asks the IMS service whether it is unavailable. On state INDISPO it
        // shows the server message, or error_IMS when that message is null or empty, with an OK
        // button and no title. Otherwise, or if the call fails, it shows the given message with
        // the technical title and close button. popFragment is true in every case.
        final ArrayList<String> listeTags = new ArrayList<>();
        listeTags.add("contenu");
        listeTags.add("autres");

        sendTechnicalError(erreur);
        getIndispoImsWs().indispoIMS(new CallbackWrapper<Indispo>(new ApiCallback<Indispo>() {
            @Override
            public void onSuccess(Indispo indispo, Response response) {
                // The state is compared with the exact string "INDISPO". A null indispo, or any
                // other state, takes the technical-error branch.
                if (indispo != null && indispo.getState().equals("INDISPO")) {
                    MaafApp.trackEventList(MaafApp.HitType.PAGE, "indisponibilite_fermeture_ims", "3", listeTags);

                    if (indispo.getMessage() != null && !indispo.getMessage().isEmpty()) {
                        showErrorPopup(connected, indispo.getMessage(), null, BaseActivity.this.getString(R.string.ok), true);
                    } else {
                        showErrorPopup(connected, BaseActivity.this.getResources().getString(R.string.error_IMS), null, BaseActivity.this.getString(R.string.ok), true);
                    }

                } else {
                    MaafApp.trackEventList(MaafApp.HitType.PAGE, "indisponibilite_technique", "3", listeTags);

                    showErrorPopup(connected, message, BaseActivity.this.getString(R.string.error_technical_title), BaseActivity.this.getString(R.string.popup_close_btn), true);
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                MaafApp.trackEventList(MaafApp.HitType.PAGE, "indisponibilite_technique", "3", listeTags);

                showErrorPopup(connected, message, BaseActivity.this.getString(R.string.error_technical_title), BaseActivity.this.getString(R.string.popup_close_btn), true);
            }
        }));
    }

    /**
     * @see ErrorDialogFragment
     * Même popup que showIndispoPopupClosable, sans dépiler le fragment courant
     **/
    public void showIndispoPopup(final TypeConnected connected, final String message, String erreur) {
        // Same flow as showIndispoPopupClosable, but popFragment is false, so closing with
        // CONNECTED_DASHBOARD_OK leaves the back stack unchanged.
        final ArrayList<String> listeTags = new ArrayList<>();
        listeTags.add("contenu");
        listeTags.add("autres");

        sendTechnicalError(erreur);
        getIndispoImsWs().indispoIMS(new CallbackWrapper<Indispo>(new ApiCallback<Indispo>() {
            @Override
            public void onSuccess(Indispo indispo, Response response) {
                if (indispo != null && indispo.getState().equals("INDISPO")) {
                    MaafApp.trackEventList(MaafApp.HitType.PAGE, "indisponibilite_fermeture_ims", "3", listeTags);

                    if (indispo.getMessage() != null && !indispo.getMessage().isEmpty()) {
                        showErrorPopup(connected, indispo.getMessage(), null, BaseActivity.this.getString(R.string.ok), false);
                    } else {
                        showErrorPopup(connected, BaseActivity.this.getResources().getString(R.string.error_IMS), null, BaseActivity.this.getString(R.string.ok), false);
                    }

                } else {
                    MaafApp.trackEventList(MaafApp.HitType.PAGE, "indisponibilite_technique", "3", listeTags);

                    showErrorPopup(connected, message, BaseActivity.this.getString(R.string.error_technical_title), BaseActivity.this.getString(R.string.popup_close_btn), false);
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                MaafApp.trackEventList(MaafApp.HitType.PAGE, "indisponibilite_technique", "3", listeTags);

                showErrorPopup(connected, message, BaseActivity.this.getString(R.string.error_technical_title), BaseActivity.this.getString(R.string.popup_close_btn), false);
            }
        }));
    }


    /**
     * Title-only toolbar with the given navigation icon and the emergency button hidden. The click
     * handler decides what to do from the fragment currently in the container, not from the back
     * stack entry names.
     */
    public void setupBackToolbar(String title, final int drawableIconNavigation, final int mode) {
        TextView titleToolBar = (TextView) getToolbar().findViewById(R.id.textView_titleToolBar);
        TextView subTitleToolBar = (TextView) getToolbar().findViewById(R.id.textView_subTitleToolBar);
        LinearLayout layoutDisaster = (LinearLayout) getToolbar().findViewById(R.id.circleIndicatorDisaster);
        View imageViewLogo = (ImageView) getToolbar().findViewById(R.id.imageView_logo);
        View closeView = (Button) getToolbar().findViewById(R.id.button_urgences);

        subTitleToolBar.setVisibility(View.GONE);

        layoutDisaster.setVisibility(View.GONE);

        titleToolBar.setVisibility(View.VISIBLE);
        titleToolBar.setText(title);
        closeView.setVisibility(View.GONE);

        imageViewLogo.setVisibility(View.GONE);

        getToolbar().setNavigationIcon(drawableIconNavigation);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);

                // A WebViewFragment clears the whole back stack at once.
                if (fragment instanceof WebViewFragment) {
                    getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

                } else if (fragment instanceof Closeable) {
                    // A Closeable fragment is popped when it reports that it cannot close itself
                    // or when closing is set. For example, canClose true with closing false leaves
                    // the screen unchanged, and the fragment is expected to handle the close
                    // itself.
                    if (!((Closeable) fragment).canClose() || closing) {
                        getSupportFragmentManager().popBackStackImmediate();
                    }
                } else {
                    // Any other fragment finishes the activity in mode 0 and is popped immediately
                    // in other modes.
                    if (mode == 0) {
                        finish();
                    } else {
                        getSupportFragmentManager().popBackStackImmediate();
                    }
                }
            }
        });
    }


    @Override
    public void onBackPressed() {
        // The back key is ignored while a loading dialog is tracked, so the user cannot leave
        // during a request. Otherwise, the decision depends on the name given to the top back
        // stack entry when it was added.
        if (getLoadingDialog() != null) {
            // On bloque le fait de rappuyer tant qu'un appel AJAX est en cours
        } else {
            FragmentManager fragmentmanager = getSupportFragmentManager();
            int backStackCount = fragmentmanager.getBackStackEntryCount();

            if (backStackCount > 0) {
                String fragmentTag = fragmentmanager.getBackStackEntryAt(backStackCount - 1).getName();

                Log.d("BaseActivity", "fragmentTag = " + fragmentTag);

                // For BralaVikMainFragment the callback is notified, but execution continues, so
                // the entry is still popped below.
                if (fragmentTag != null && fragmentTag.equals("BralaVikMainFragment")) {

                    if (devisCallback != null) {
                        devisCallback.onBackPressed();
                    }
                }

                // For the six idPelsaDex entries, a registered devisCallback replaces the default
                // pop. Without a callback, execution falls through to popBackStack.
                if (fragmentTag != null && fragmentTag.equals("idPelsaDexNew")) {
                    if (devisCallback != null) {
                        devisCallback.onBackPressed();
                        return;
                    }
                }

                if (fragmentTag != null && fragmentTag.equals("idPelsaDexRecap")) {
                    if (devisCallback != null) {
                        devisCallback.onBackPressed();
                        return;
                    }
                }

                if (fragmentTag != null && fragmentTag.equals("idPelsaDexMention")) {
                    if (devisCallback != null) {
                        devisCallback.onBackPressed();
                        return;
                    }
                }

                if (fragmentTag != null && fragmentTag.equals("idPelsaDexCommune")) {
                    if (devisCallback != null) {
                        devisCallback.onBackPressed();
                        return;
                    }
                }

                if (fragmentTag != null && fragmentTag.equals("idPelsaDexConfirme")) {
                    if (devisCallback != null) {
                        devisCallback.onBackPressed();
                        return;
                    }
                }

                if (fragmentTag != null && fragmentTag.equals("idPelsaDexExclusion")) {
                    if (devisCallback != null) {
                        devisCallback.onBackPressed();
                        return;
                    }
                }

                // Leaving the saved-quote screen reopens DashboardActivity and finishes this
                // activity instead of popping.
                if (fragmentTag != null && fragmentTag.equals("DevisEnregistreFragment")) {
                    Intent dashboardActi = new Intent(this, DashboardActivity.class);
                    startActivity(dashboardActi);
                    finish();
                    return;
                }

                // Pops the top entry asynchronously.
                fragmentmanager.popBackStack();
            } else {

                // With an empty back stack the default handling runs, which finishes the activity.
                super.onBackPressed();
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        Log.d("BaseActivity", "onPause()");
        // Marks the app as not resumed so that later dismissLoading calls are deferred until
        // onResume.
        setResumed(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only forwards to the superclass, so fragments that requested permissions still receive
        // the result.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("BaseActivity", "onResume()");
        // resumed must be set before the pending dismissal. Otherwise dismissLoading would only
        // set pendingRefresh again instead of removing the dialog.
        setResumed(true);

        if (isPendingRefresh()) {
            dismissLoading();
            setPendingRefresh(false);
        }
    }


    public void setToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public WebView getWebView() {
        return webView;
    }

    public void setupCloseToolbar() {
        // Hides the emergency button, logo and disaster indicator and sets the close icon. It does
        // not change the title or the click listener, so whichever navigation listener was set
        // earlier still handles the tap.
        View closeView = (Button) getToolbar().findViewById(R.id.button_urgences);
        View imageViewLogo = (ImageView) getToolbar().findViewById(R.id.imageView_logo);

        LinearLayout layoutDisaster = (LinearLayout) getToolbar().findViewById(R.id.circleIndicatorDisaster);
        layoutDisaster.setVisibility(View.GONE);
        closeView.setVisibility(View.GONE);

        imageViewLogo.setVisibility(View.GONE);
        getToolbar().setNavigationIcon(R.drawable.ic_action_close_24dp);
    }
}
