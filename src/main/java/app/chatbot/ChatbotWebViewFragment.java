/*
 * Hosts the chatbot contact page in a WebView and turns what that page asks for into native
 * screens, dialer and SMS intents, external browser views or back-end requests. onCreateView
 * inflates the layout once and calls configureWebView, which sets force-dark, a link-handling
 * WebViewClient, a NativeBridge exposed to scripts as nativeBridge, and two cookies, and then
 * loads the chatbot URL. Links the page tries to follow go through handleUrl, while messages the
 * page posts through the bridge reach handleNavigation, which maps a key to a screen, a
 * contact-form request or a callback request. Contact-form keys go through submitContactForm,
 * whose service result feeds openContactScreen; that method's error path can show a popup that
 * leads to requestCallback. Most screen changes either replace the fragment in R.id.container and
 * add it to the back stack, or hand a tag to the dashboard activity's navigateTo or executeAction.
 */
package app.chatbot;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.dashboard.TypeConnected;
import com.brarivex.app.appmobile.data.model.mail.obtenirInfosFormulaireContact.out.InfosFormulaireContact;
import com.brarivex.app.appmobile.data.model.mail.obtenirInfosFormulaireContact.out.ThemeContact;
import com.brarivex.app.appmobile.data.model.personne.consulterInformationsPersonnelles.TypeUpdate;
import com.brarivex.app.appmobile.data.model.rdv.initialiserCallback.InitCallback;
import com.brarivex.app.appmobile.ui.activity.agency.AgencyDetailFragment;
import com.brarivex.app.appmobile.ui.activity.contact.sendMail.SendMailMessageFragment;
import com.brarivex.app.appmobile.ui.activity.dashboard.DashboardActivity;
import com.brarivex.maafetmoi.R;

import api.ApiCallback;
import api.CallbackWrapper;

import app.assistance.AssistanceFragment;
import app.attestation.AttestationFragment;
import app.weltelin.WelteLinNavigator;
import certificate.CertificateListFragment;
import app.chat.ChatMainFragment;
import app.contact2.ContactUsFragment;
import app.contract.ui.ContractListFragment;
import pelsadex.PelsaDexIntroFragment;
import devis.DevisWebViewFragment;
import app.dialog.AlertDialogFragment;
import app.dialog.DialogListener;
import app.dalvitec.DalviTecMainFragment;
import app.myaccount.ExclusionFragment;
import app.myaccount.MyAccountDetailsFragment;
import app.myaccount.MyAccountSituationDetailsFragment;
import app.myaccount.UpdateAddressFragment;
import app.rdv.ConsultRdvFragment;
import app.rdv.GetRdvFragment;
import app.refund.RefundMainFragment;
import app.bravafen.ui.BravaFenIntroFragment;
import reportissue.ReportIssueFactory;
import app.contact.sendmail.SendMailSubjectFragment;
import app.contact.sendmail.SendMailSubjectMoreFragment;
import app.base.WebViewFragment;

import java.io.Serializable;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Extends AttestationFragment and calls the inherited getMainActivity and getDashboardActivity
 * throughout; the fields below keep the inflated view across view re-creations.
 */
public class ChatbotWebViewFragment extends AttestationFragment {
    public static String getFragmentTag() {
        return "chatbotWebViewFragment";
    }

    /**
     * Inflated once in onCreateView and then kept, so later onCreateView calls return the same
     * view, with the WebView and its page history, instead of inflating and loading again.
     */
    private View rootView;
    private WebView webView;

    /**
     * Night-mode bits of the configuration at first inflation, one of UI_MODE_NIGHT_YES,
     * UI_MODE_NIGHT_NO or UI_MODE_NIGHT_UNDEFINED; configureWebView reads it to choose the
     * force-dark setting.
     */
    private int uiMode;
    /**
     * Chatbot page address read from resources; only the first load uses it.
     */
    private String url;

    /**
     * Shows the error label returned by the contact-form service in a dialog. onNegativeClick pops
     * the dashboard back stack, onPositiveClick asks for a phone callback, and onNeutralClick does
     * nothing.
     */
    private void showCallAdvisorPopup(String libelleErreur) {

        AlertDialogFragment dialogFragment = AlertDialogFragment.newInstance(libelleErreur, getString(R.string.popup_call_advisor_title),
                getString(R.string.popup_close_btn), null, "");
        dialogFragment.show(getMainActivity().getSupportFragmentManager(), "");
        dialogFragment.setListener(new DialogListener() {
            @Override
            public void onNegativeClick() {
                // popBackStackImmediate runs the pop synchronously, removing the top back-stack
                // entry before the listener returns.
                getDashboardActivity().getSupportFragmentManager().popBackStackImmediate();
            }

            @Override
            public void onPositiveClick() {
                // requestCallback shows its own loading indicator and dismisses it on every
                // outcome.
                requestCallback(MaafApp.getClientNumber(), MaafApp.getSocietaire().getAdresse().getCodePostal());
            }

            @Override
            public void onNeutralClick() {

            }
        });

    }

    public static ChatbotWebViewFragment newInstance() {
        return new ChatbotWebViewFragment();
    }


    public ChatbotWebViewFragment() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // new Handler() binds to the looper of the calling thread, the main thread in onResume, so
        // the runnable runs on the UI thread 50 ms later, after the resume pass; it sets the
        // back-arrow toolbar title and shows the toolbar, which onPause hides again.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                getMainActivity().setupToolbarNavigation(getString(R.string.chatbot_contact_us_title), R.drawable.ic_navbar_back_selector, 1);
                getMainActivity().getToolbar().setVisibility(View.VISIBLE);
            }
        }, 50);


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The null check makes inflation, key handling and the first page load happen once per
        // fragment instance; when the fragment returns from the back stack the kept view is
        // returned as is, so the page is not reloaded.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.web_view_fragment, container, false);
            webView = (WebView) rootView.findViewById(R.id.webView);
            // Keeps only the night bits, e.g. a uiMode of 0x21 (night yes, normal type) masked
            // with 0x30 gives 0x20, UI_MODE_NIGHT_YES, so the switch in configureWebView can
            // compare directly.
            uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            getMainActivity().resetTimeout();
            // On key down, Back walks the WebView history first and forwards to the activity's
            // onBackPressed only when there is nothing to go back to; other keys on key down
            // return false so the WebView still handles them. The cast requires the host activity
            // to be a DashboardActivity.
            webView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            if (webView.canGoBack()) {
                                webView.goBack();
                            } else {
                                ((DashboardActivity) getActivity()).onBackPressed();
                            }
                            return true;
                        }
                        return false;
                    }
                    // key events other than ACTION_DOWN are consumed
                    return true;
                }
            });

            // Assigned before configureWebView so the field and the first load use the same
            // resource string.
            url = getString(R.string.url_chatbot_nous_contacter);
            configureWebView(url);

        }
        return rootView;
    }


    /**
     * Sets up the WebView in a fixed order: JavaScript and display settings, force-dark from
     * uiMode, the link-handling client, the JavaScript bridge, DOM storage, cookies, and the load
     * last, so that the bridge and cookies are in place before the first request.
     */
    private void configureWebView(String _url) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setBuiltInZoomControls(false);

        // Only YES and NO are handled; with UI_MODE_NIGHT_UNDEFINED the WebView keeps its default.
        // isFeatureSupported guards each call because setForceDark is not available on every
        // installed WebView.
        switch (uiMode) {
            case Configuration.UI_MODE_NIGHT_YES:

                if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                    WebSettingsCompat.setForceDark(webView.getSettings(), WebSettingsCompat.FORCE_DARK_ON);

                }
                break;
            case Configuration.UI_MODE_NIGHT_NO:

                if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                    WebSettingsCompat.setForceDark(webView.getSettings(), WebSettingsCompat.FORCE_DARK_OFF);

                }
                break;
        }

        // Both shouldOverrideUrlLoading variants, the request-based one used from API 21 and the
        // older string-based one, pass into handleUrl so the same rules apply on every API level.
        webView.setWebViewClient(new WebViewClient() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri url = request.getUrl();
                return handleUrl(url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleUrl(Uri.parse(url));
            }

            // Returns true, so the WebView does not load the URL itself, in every branch except a
            // tel: link whose number cannot be read. Branches are tried in order and match a
            // substring anywhere in the URL, so the first match wins; for example a plain http
            // address containing the assistance path opens externally because the http: test comes
            // before the assistance test.
            private boolean handleUrl(Uri url) {
                // Returning false means that you are going to load this url in the webView itself
                String tUrl = url.toString();
                Uri uri = Uri.parse(tUrl);
                if (Uri.parse(tUrl).toString().contains("tel:")) {
                    String phoneNumber;
                    try {
                        // Takes the text between the first and any second colon, e.g. tel:0123
                        // gives 0123; when nothing follows the colon, split drops the trailing
                        // empty piece, index 1 throws, and false lets the WebView handle the link.
                        phoneNumber = tUrl.split(":")[1];
                        getMainActivity().dialPhone(phoneNumber);
                        return true;
                    } catch (Exception e) {
                        return false;
                    }
                } else if (Uri.parse(tUrl).toString().contains("sms:")) {
                    // Defaults to an empty number: when nothing follows sms: the split yields no
                    // second element, the exception is swallowed, and the SMS app still opens,
                    // with no recipient.
                    String phoneNumber = "";
                    try {
                        phoneNumber = tUrl.split("sms:")[1];
                    } catch (RuntimeException re) {

                    }

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", phoneNumber, null));
                    startActivity(intent);
                    return true;
                } else if (Uri.parse(tUrl).toString().contains("m.me/companypage")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    return true;
                } else if (Uri.parse(tUrl).toString().contains("http:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    return true;
                } else if (Uri.parse(tUrl).toString().contains("/assurance/urgence/assistance")) {
                    getMainActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, AssistanceFragment.newInstance()).addToBackStack(ContactUsFragment.getFragmentTag()).commitAllowingStateLoss();
                    return true;
                } else {
                    // Any other URL, https links included, opens in a new in-app WebViewFragment
                    // with the URL passed as both arguments; commitAllowingStateLoss lets the
                    // commit go through even after the activity has saved its state, at the cost
                    // of that transaction not being restored.
                    getMainActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container, WebViewFragment.newInstance(tUrl, tUrl))
                            .addToBackStack(WebViewFragment.fragmentTag())
                            .commitAllowingStateLoss();
                    return true;
                }
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

            }
        });

        // Exposes NativeBridge to page scripts as window.nativeBridge; its postMessage strips the
        // outer braces, splits on the first colon and drops the value's quotes, so {"k":"agence"}
        // reaches handleNavigation as agence.
        webView.addJavascriptInterface(new NativeBridge(this), "nativeBridge");
        webView.getSettings().setDomStorageEnabled(true);
        // CookieManager is a process-wide singleton, so the clearing and setting below affect
        // every WebView in the app, not only this one.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Clears every stored cookie before the two below are written, so the page starts with
        // only these values.
        cookieManager.removeAllCookie();
        // Both cookies carry SameSite=None and Secure, so they go only over https but also on
        // cross-site requests; their values are read from the application's stored contract number
        // and push token at the time of this call.
        cookieManager.setCookie("https://www.insurer.example", "EPVolatileMaaf=" + MaafApp.getContractNumber() + "; SameSite=None; Secure");

        cookieManager.setCookie("https://wwww.insurer.example", "coveauth_access_key=" + MaafApp.getPushToken() + "; path=/; domain=.insurer.example; SameSite=None; Secure");
        // Loads last, after the client, bridge and cookies are set, so the first request already
        // uses them.
        webView.loadUrl(_url);
    }

    /**
     * True only when the scheme is http or https, in any letter case, and the authority equals the
     * site host exactly; because getAuthority includes any port or user info, a URL with an
     * explicit port or a different subdomain does not match. A value with no scheme, such as a
     * plain key, gives a null scheme and returns false.
     */
    private static boolean isInsurerSiteUrl(String value) {
        Uri uri = Uri.parse(value);
        String scheme = uri.getScheme();
        return ("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme))
                && "www.insurer.example".equalsIgnoreCase(uri.getAuthority());
    }

    /**
     * Opens an in-app WebViewFragment for a value that handleNavigation matched to the site host,
     * passing an empty second argument, whereas handleUrl passes the URL twice.
     */
    private void openWebsite(String url) {
        getMainActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, WebViewFragment.newInstance(url, ""))
                .addToBackStack(WebViewFragment.fragmentTag())
                .commitAllowingStateLoss();
    }

    /**
     * Called from submitContactForm's success path with a non-null form, so it first hides the
     * loading indicator that method showed. The arguments bundle starts with mode and infosForm;
     * each branch that opens a screen adds progressBar 0 and, except the final else, a theme.
     */
    private void openContactScreen(String mode, InfosFormulaireContact infosForm) {
        getMainActivity().dismissLoading();
        SendMailSubjectFragment sendMailSubjectFragment;
        Fragment sendMailMessageFragment;
        SendMailSubjectMoreFragment sendMailSubjectMoreFragment;

        Bundle arguments = new Bundle();
        arguments.putString("mode", mode);
        arguments.putSerializable("infosForm", infosForm);

        // A non-empty error label takes priority over the mode: no form screen opens and the
        // advisor popup is shown instead.
        if (infosForm.getLibelleErreur() != null && !infosForm.getLibelleErreur().isEmpty()) {
            String libelleErreur = infosForm.getLibelleErreur();
            showCallAdvisorPopup(libelleErreur);
        } else {
            // Mode strings come from handleNavigation; ADVISOR and DEMANDE_REMBOURSEMENT have no
            // branch of their own and reach the final else.
            if (mode.equals("CHATBOT_CONTRACTS")) {
                // position of the theme with code "030"
                int position = 0;
                // Linear scan: position stops at the first theme whose code is 030, or at the list
                // size when none has it, e.g. codes [010, 030] stop at 1. With no match nothing
                // opens, and since loading is already hidden the user stays on the chatbot.
                while (position < infosForm.getListeThemes().size()
                        && !"030".equals(infosForm.getListeThemes().get(position).getCode())) {
                    position++;

                }
                if (position < infosForm.getListeThemes().size()) {
                    arguments.putSerializable("theme", infosForm.getListeThemes().get(position));
                    arguments.putInt("progressBar", 0);
                    sendMailMessageFragment = SendMailMessageFragment.newInstance();
                    sendMailMessageFragment.setArguments(arguments);
                    getMainActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container, sendMailMessageFragment)
                            .addToBackStack(SendMailMessageFragment.getFragmentTag())
                            .commitAllowingStateLoss();
                }
            } else if (mode.equals("MAJ_INFOS_PERSO")) {
                // Builds the theme locally instead of looking it up in the service list, so this
                // branch opens the message screen whatever themes the response holds.
                arguments.putSerializable("theme", new ThemeContact("035", getString(R.string.my_account_send_mail_libelle), "maj_infos_perso"));
                arguments.putInt("progressBar", 0);
                sendMailMessageFragment = SendMailMessageFragment.newInstance();
                sendMailMessageFragment.setArguments(arguments);
                getMainActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, sendMailMessageFragment)
                        .addToBackStack(SendMailMessageFragment.getFragmentTag())
                        .commitAllowingStateLoss();
            } else if (mode.equals("RELEVE_INFO")) {
                // Also a locally built theme, here leading to SendMailSubjectMoreFragment instead
                // of the message screen.
                arguments.putSerializable("theme", new ThemeContact("037", getString(R.string.contract_auto_send_mail_libelle), "dde_ri_auto"));
                arguments.putSerializable("infosForm", infosForm);
                arguments.putInt("progressBar", 0);

                sendMailSubjectMoreFragment = SendMailSubjectMoreFragment.newInstance();
                sendMailSubjectMoreFragment.setArguments(arguments);
                getMainActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, sendMailSubjectMoreFragment)
                        .addToBackStack(SendMailSubjectMoreFragment.getFragmentTag())
                        .commitAllowingStateLoss();
            } else if (mode.equals("RESILIATION")) {
                // position of the theme with code "038"
                int position = 0;
                // Same scan as the contracts branch, for code 038; without a match no screen
                // opens.
                while (position < infosForm.getListeThemes().size()
                        && !"038".equals(infosForm.getListeThemes().get(position).getCode())) {
                    position++;
                }
                if (position < infosForm.getListeThemes().size()) {
                    arguments.putSerializable("theme", infosForm.getListeThemes().get(position));
                    arguments.putSerializable("infosForm", infosForm);
                    arguments.putInt("progressBar", 0);

                    sendMailSubjectMoreFragment = SendMailSubjectMoreFragment.newInstance();
                    sendMailSubjectMoreFragment.setArguments(arguments);
                    getMainActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container, sendMailSubjectMoreFragment)
                            .addToBackStack(SendMailSubjectMoreFragment.getFragmentTag())
                            .commitAllowingStateLoss();
                }

            } else if (mode.equals("DISASTER")) {
                if (infosForm.getListeThemes() != null && !infosForm.getListeThemes().isEmpty()) {
                    // Overwrites the mode put at the start with 039 and takes the first theme
                    // without checking its code; the dashboard activity then opens the screen from
                    // the tag instead of a local transaction.
                    arguments.putString("mode", "039");
                    arguments.putSerializable("theme", infosForm.getListeThemes().get(0));
                    arguments.putSerializable("infosForm", infosForm);
                    arguments.putInt("progressBar", 0);

                    getDashboardActivity().executeAction(SendMailSubjectMoreFragment.getFragmentTag(), arguments);
                }
            } else if (mode.equals("COMPLAIT")) {
                // Uses the first theme as is; a null or empty theme list opens nothing.
                if (infosForm.getListeThemes() != null && !infosForm.getListeThemes().isEmpty()) {
                    arguments.putSerializable("theme", infosForm.getListeThemes().get(0));
                    arguments.putInt("progressBar", 0);
                    sendMailMessageFragment = SendMailMessageFragment.newInstance();
                    sendMailMessageFragment.setArguments(arguments);
                    getMainActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container, sendMailMessageFragment)
                            .addToBackStack(SendMailMessageFragment.getFragmentTag())
                            .commitAllowingStateLoss();

                }
            } else if (mode.equals("MAAF_VIE")) {
                if (infosForm.getListeThemes() != null && !infosForm.getListeThemes().isEmpty()) {
                    // position of the theme with code "032"
                    int position = 0;
                    // Scan for code 032; the matching theme's getListeSousThemes result is also
                    // passed under sousTheme, and the cast requires that list to be Serializable,
                    // as an ArrayList is.
                    while (position < infosForm.getListeThemes().size()
                            && !"032".equals(infosForm.getListeThemes().get(position).getCode())) {
                        position++;
                    }
                    if (position < infosForm.getListeThemes().size()) {
                        arguments.putSerializable("theme", infosForm.getListeThemes().get(position));
                        arguments.putSerializable("sousTheme", (Serializable) infosForm.getListeThemes().get(position).getListeSousThemes());
                        arguments.putInt("progressBar", 0);

                        sendMailSubjectMoreFragment = SendMailSubjectMoreFragment.newInstance();
                        sendMailSubjectMoreFragment.setArguments(arguments);
                        getMainActivity().getSupportFragmentManager().beginTransaction()
                                .replace(R.id.container, sendMailSubjectMoreFragment)
                                .addToBackStack(SendMailSubjectMoreFragment.getFragmentTag())
                                .commitAllowingStateLoss();
                    }
                }
            } else {
                // Subject chooser for modes without a branch: it receives only mode, infosForm and
                // progressBar, with no preselected theme.
                arguments.putInt("progressBar", 0);

                sendMailSubjectFragment = SendMailSubjectFragment.newInstance();
                sendMailSubjectFragment.setArguments(arguments);
                getMainActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, sendMailSubjectFragment)
                        .addToBackStack(SendMailSubjectFragment.getFragmentTag())
                        .commitAllowingStateLoss();
            }
        }
    }

    /**
     * Asks the appointment service to set up a phone callback. A network failure, a null body or
     * any return code other than 0 dials the fixed number instead; the loading indicator shown
     * first is dismissed on every path.
     */
    public void requestCallback(String clientNumber, String postalCode) {

        getMainActivity().showLoading(getString(R.string.loading_request));

        getMainActivity().getRdvWs().initialiserCallback(clientNumber, postalCode, new CallbackWrapper<>(new ApiCallback<InitCallback>() {

            @Override
            public void onFailure(RetrofitError error) {

                getDashboardActivity().dialPhone("0000");
                getMainActivity().dismissLoading();
            }

            @Override
            public void onSuccess(InitCallback initCallback, Response response) {
                if (initCallback != null) {
                    // The code is compared as a string, so only exactly 0 opens the callback
                    // screen; 00 or 1 would dial.
                    if (!initCallback.getCodeRetour().equals("0")) {
                        getMainActivity().dialPhone("0000");
                    } else {
                        Bundle arguments = new Bundle();
                        // The dashboard activity resolves the CallBackFragment tag and receives
                        // the service result under the key ContrackCallBack, spelled exactly as
                        // written.
                        arguments.putSerializable("ContrackCallBack", initCallback);
                        getDashboardActivity().executeAction("CallBackFragment", arguments);
                    }
                } else {
                    getDashboardActivity().dialPhone("0000");
                }
                getMainActivity().dismissLoading();
            }
        }));
    }

    /**
     * Hides the toolbar that onResume's delayed runnable showed; the null check covers
     * getMainActivity returning null.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (getMainActivity()!=null) {
            getMainActivity().getToolbar().setVisibility(View.GONE);
        }
    }

    String[] urlList = new String[]{
            ""};


    String pendingMode = "";
    String pendingTitle = "";
    String pendingText = "";

    /**
     * Fetches contact-form data for an origin and hands it, with the mode, to openContactScreen.
     * Without a network it only shows the unavailable message and sends nothing; otherwise it
     * calls resetTimeout and shows the loading indicator, which openContactScreen, the null-body
     * path or the failure path dismisses.
     */
    protected void submitContactForm(final String mode, final String origin, boolean isAuth) {
        if (!getMainActivity().isNetworkAvailable()) {
            getMainActivity().showNetworkUnavailable();
        } else {
            getMainActivity().resetTimeout();
            getMainActivity().showLoading(getString(R.string.loading_request));
            getMainActivity().getMailWs().obtenirInfosFormulaireContactAuth(origin, MaafApp.getClientNumber(), isAuth, new CallbackWrapper<>(new ApiCallback<InfosFormulaireContact>() {
                @Override
                public void onSuccess(InfosFormulaireContact infosFormulaireContact, Response response) {
                    // A null body dismisses the loading indicator and shows nothing else, leaving
                    // the user on the chatbot.
                    if (infosFormulaireContact != null) {
                        openContactScreen(mode, infosFormulaireContact);
                    } else {
                        getMainActivity().dismissLoading();
                    }
                }

                @Override
                public void onFailure(RetrofitError error) {
                    getMainActivity().dismissLoading();
                    // The diagnostic text uses the HTTP status when a response exists and -1
                    // otherwise, e.g. a timeout with no response reads ErrorCode: -1 followed by
                    // the error message.
                    getMainActivity().showIndispoPopupClosable(TypeConnected.CONNECTED_DASHBOARD_OK,
                            getString(R.string.error_technical_other),
                            "Mail_obtenirInfosFormulaireContactAuth - ErrorCode: " + (error.getResponse() != null ? error.getResponse().getStatus() : -1)
                                    + " - ErrorDescription: " + error.getMessage()

                    );
                }
            }));
        }
    }

    /**
     * Maps a key posted by the chatbot page through NativeBridge to an action: a screen reached
     * through navigateTo or executeAction, a fragment transaction in R.id.container, a
     * contact-form request, or a callback request. Keys are compared exactly and in order; a value
     * matching no key is tried as a site URL, then as any text containing http, and anything else
     * shows the update-app popup.
     */
    public void handleNavigation(String value){
        if ("listeContrats".equals(value)) {
            getDashboardActivity().navigateTo(ContractListFragment.getFragmentTag(), "");

        } else if ("listeAttestations".equals(value)) {
            // Creates a CertificateListFragment only to read its screen name, which serves as the
            // action tag with an empty bundle.
            getDashboardActivity().executeAction(CertificateListFragment.Companion.create().getPopcornScreenName(), new Bundle());

        } else if ("callback".equals(value)) {
            // Same callback request as the advisor popup's positive action, using the client
            // number and the getSocietaire address postal code.
            requestCallback(MaafApp.getClientNumber(), MaafApp.getSocietaire().getAdresse().getCodePostal());

        } else if ("chat_sante".equals(value)) {
            getDashboardActivity().navigateTo(ChatMainFragment.getFragmentTag(), "");

        } else if ("welteLin".equals(value)) {
            getDashboardActivity().navigateTo(WelteLinNavigator.getFragmentTag(), "");

        } else if ("declasinistre".equals(value)) {
            getDashboardActivity().navigateTo(PelsaDexIntroFragment.getFragmentTag(), "");

        } else if ("declasinistreAuto".equals(value)) {
            // The three declaration keys differ only in the URL getter and the title string; each
            // opens the shared WebViewFragment through executeAction with url and title entries.
            Bundle bundle = new Bundle();
            bundle.putString("url", MaafApp.getDeclarationAutoUrl());
            bundle.putString("title", getString(R.string.declare_disaster_auto));
            getDashboardActivity().executeAction(app.base.WebViewFragment.fragmentTag(), bundle);

        } else if ("declasinistrePro".equals(value)) {
            Bundle bundle = new Bundle();
            bundle.putString("url", MaafApp.getDeclarationProUrl());
            bundle.putString("title", getString(R.string.declare_disaster_pro));
            getDashboardActivity().executeAction(app.base.WebViewFragment.fragmentTag(), bundle);


        } else if ("declasinistreAsso".equals(value)) {
            Bundle bundle = new Bundle();
            bundle.putString("url", MaafApp.getDeclarationAssoUrl());
            bundle.putString("title", getString(R.string.declare_disaster_asso));
            getDashboardActivity().executeAction(app.base.WebViewFragment.fragmentTag(), bundle);


        } else if ("devis_auto".equals(value)) {
            // Passes devis_auto under KEY_BUNDLE_TYPE_DEVIS_DEEPLINKING; the plain devis key below
            // instead uses a string tag with an empty bundle.
            Bundle bundle = new Bundle();
            bundle.putString("KEY_BUNDLE_TYPE_DEVIS_DEEPLINKING", "devis_auto");
            getDashboardActivity().executeAction(DevisWebViewFragment.getFragmentTag(), bundle);

        } else if ("devis".equals(value)) {
            getDashboardActivity().executeAction("BralaVikMainFragment", new Bundle());


        } else if ("envoi_mail".equals(value)) {
            // Each mail key picks a mode for openContactScreen, an origin for the service, and an
            // isAuth flag; only envoi_mail and envoi_mail_sinistre pass true.
            submitContactForm("ADVISOR", "NOUS_CONTACTER",true);
        } else if ("envoi_mail_infosperso".equals(value)) {
            submitContactForm("MAJ_INFOS_PERSO", "NOUS_CONTACTER",false);
        } else if ("envoi_mail_resil".equals(value)) {
            submitContactForm("RESILIATION", "NOUS_CONTACTER",false);
        } else if ("envoi_mail_contrats".equals(value)) {
            submitContactForm("CHATBOT_CONTRACTS", "NOUS_CONTACTER",false);
        } else if ("envoi_mail_recla".equals(value)) {
            submitContactForm("COMPLAIT", "RECLAMATIONS",false);
        } else if ("envoi_mail_ri".equals(value)) {
            submitContactForm("RELEVE_INFO", "CONTRAT_RELEVE_INFO_AUTO",false);
        } else if ("envoi_mail_sinistre".equals(value)) {
            submitContactForm("DISASTER", "CONSULTATION_SINISTRES_MAAF",true);
        } else if ("envoi_mail_vie".equals(value)) {
            submitContactForm("MAAF_VIE", "NOUS_CONTACTER",false);

        } else if ("envoi_mail_remboursements_sante".equals(value)) {
            submitContactForm("DEMANDE_REMBOURSEMENT", "REMBOURSEMENTS_SANTE_CHAT",false);

        } else if ("mesReleves".equals(value)) {
            // mesReleves and mesRemboursements open the same refund screen: the first passes
            // REFUND_TAB 1 through executeAction, the second uses navigateTo with no tab argument.
            Bundle args = new Bundle();
            args.putInt("REFUND_TAB", 1);
            getDashboardActivity().executeAction(RefundMainFragment.getFragmentTag(), args);
        } else if ("mesRemboursements".equals(value)) {
            getDashboardActivity().navigateTo(RefundMainFragment.getFragmentTag(), "");

        } else if ("infosperso_adresse".equals(value)) {
            Bundle bundle = new Bundle();
            // Passes the current getSocietaire address with TypeUpdate.ADDRESS, and uses the
            // fragment tag both to add the fragment and to name the back-stack entry.
            bundle.putSerializable("KEY_BUNDLE_ADDRESS", MaafApp.getSocietaire().getAdresse());
            bundle.putSerializable("KEY_BUNDLE_TYPE_UPDATE", TypeUpdate.ADDRESS);
            UpdateAddressFragment fragment = UpdateAddressFragment.newInstance();
            fragment.setArguments(bundle);
            getMainActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment, UpdateAddressFragment.getFragmentTag())
                    .addToBackStack(UpdateAddressFragment.getFragmentTag())
                    .commitAllowingStateLoss();

        } else if ("modif_moyen_paiement".equals(value)) {
            // The exclusion screen opens only when account data exists, getCompteIARD is present
            // with isPaiementSurMesure true, and getCompteSante is null; in every other case,
            // including accounts not yet loaded, the DalviTec screen opens.
            if (MaafApp.getAccounts() != null && MaafApp.getAccounts().getCompteIARD() != null && MaafApp.getAccounts().getCompteIARD().isPaiementSurMesure() && MaafApp.getAccounts().getCompteSante() == null) {
                getMainActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, ExclusionFragment.Companion.newInstance(ExclusionFragment.ExclusionType.CLIENT_PSM))
                        .addToBackStack("MyAccountExclusionFragment")
                        .commitAllowingStateLoss();
            } else {
                getDashboardActivity().navigateTo(DalviTecMainFragment.getFragmentTag(), "");
            }
        } else if ("infosperso_situation".equals(value)) {
            // True only when both getConjoint and getEnfant return null; either one set gives
            // false.
            boolean isSituationPerso = MaafApp.getSocietaire().getConjoint() == null && MaafApp.getSocietaire().getEnfant() == null;

            Bundle bundle = new Bundle();
            bundle.putSerializable("KEY_BUNDLE_SOCIETAIRE", MaafApp.getSocietaire());
            bundle.putBoolean("KEY_BUNDLE_SITUATION_PERSO", isSituationPerso);
            MyAccountSituationDetailsFragment fragment = MyAccountSituationDetailsFragment.newInstance();
            fragment.setArguments(bundle);
            getMainActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment, MyAccountSituationDetailsFragment.getFragmentTag())
                    .addToBackStack(MyAccountSituationDetailsFragment.getFragmentTag())
                    .commitAllowingStateLoss();
        } else if ("agence".equals(value)) {
            getDashboardActivity().navigateTo(AgencyDetailFragment.getFragmentTag(), "");
        } else if ("infosperso".equals(value)) {
            getDashboardActivity().navigateTo(MyAccountDetailsFragment.getFragmentTag(), "1");
        } else if ("prendreRDV".equals(value)) {

            //Gestion prise de rendez vous

            if (MaafApp.getRdvConsultation() != null && MaafApp.getRdvConsultation().getRendezVous() != null) {

                // A stored consultation that holds an appointment opens the consultation screen
                // with an empty bundle; otherwise the booking screen opens.
                ConsultRdvFragment fragment = ConsultRdvFragment.newInstance102();
                Bundle bundle = new Bundle();
                fragment.setArguments(bundle);

                getMainActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, fragment, ConsultRdvFragment.getLogTag())
                        .addToBackStack(ConsultRdvFragment.getLogTag())
                        .commitAllowingStateLoss();
            } else {

                // The booking screen gets the member's getCodeAgenceRattachement value under
                // RDVCodeEntite.
                Bundle bundle = new Bundle();
                bundle.putString("RDVCodeEntite", MaafApp.getSocietaire().getCodeAgenceRattachement());

                GetRdvFragment fragment = GetRdvFragment.newInstance();
                fragment.setArguments(bundle);

                getMainActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, fragment, GetRdvFragment.getFragmentTag())
                        .addToBackStack(GetRdvFragment.getFragmentTag())
                        .commitAllowingStateLoss();
            }

        } else if ("trouver_agence".equals(value)) {
            getDashboardActivity().navigateTo("AgencyMainFragmentV2", "");
        } else if ("listeSinistres".equals(value)) {
            getDashboardActivity().navigateTo("DisasterConsultListFragment", "1");
        } else if (value.equals("trouver_reparateur")) {
            // trouver_reparateur and assistance name their back-stack entry with
            // ContactUsFragment's tag, as handleUrl does for the assistance link.
            getMainActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, BravaFenIntroFragment.newInstance(), "BravaFenIntroFragment")
                    .addToBackStack(ContactUsFragment.getFragmentTag())
                    .commitAllowingStateLoss();
        } else if (value.equals("assistance")) {
             getMainActivity().getSupportFragmentManager().beginTransaction()
                     .replace(R.id.container, AssistanceFragment.newInstance())
                     .addToBackStack(ContactUsFragment.getFragmentTag())
                     .commitAllowingStateLoss();
        } else if (value.equals("signaler_un_probleme")) {
            getMainActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, ReportIssueFactory.Companion.newInstance())
                    .addToBackStack("SignalerProblemeFragment")
                    .commitAllowingStateLoss();
        } else if (isInsurerSiteUrl(value)) {
            // Pages on the site host stay inside the app; this test comes before the http test
            // below, which would otherwise also match them.
            openWebsite(value);
        } else if (value.contains("http")) {
            // Any other value containing http anywhere opens in whatever external app handles
            // ACTION_VIEW.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(value));
            startActivity(intent);
        } else{
            // A key matching nothing above, such as an empty string or a misspelled key, shows the
            // update-app popup.
            getMainActivity().showUpdateAppPopup();
        }
    }
}
