/*
 * Shows a web page in a WebView inside the app and connects the page to native screens. The URL
 * and title are passed in through newInstance arguments and read in onCreate. onCreateView then
 * inflates the view once and calls configureWebView, which sets up the settings, a chrome client,
 * a navigation client, the JavaScript bridge and cookies before loading the URL. Calls from page
 * script arrive through NativeBridge into handleDeepLink, which maps keywords to app screens.
 * filePathCallback is the pending file-input request shared by onShowFileChooser, openFileChooser
 * and onActivityResult. geoOrigin and geoCallback carry a location prompt over to
 * onRequestPermissionsResult.
 */
package app.webview2;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;
import android.webkit.WebViewClient;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import app.attestation.AttestationFragment;
import app.weltelin.WelteLinNavigator;
import certificate.CertificateListFragment;
import app.chat.ChatMainFragment;
import app.contact2.ContactUsFragment;
import app.contract.ui.ContractListFragment;
import pelsadex.PelsaDexIntroFragment;
import devis.DevisWebViewFragment;
import app.dalvitec.DalviTecMainFragment;
import app.myaccount.MyAccountDetailsFragment;
import app.myaccount.MyAccountSituationDetailsFragment;
import app.myaccount.UpdateAddressFragment;
import app.rdv.ConsultRdvFragment;
import app.rdv.GetRdvFragment;
import app.refund.RefundMainFragment;
import app.bravafen.ui.BravaFenIntroFragment;
import app.assistance.AssistanceFragment;
import app.util.MailAttachmentUtils;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.personne.consulterInformationsPersonnelles.TypeUpdate;
import com.brarivex.app.appmobile.data.model.rdv.initialiserCallback.InitCallback;
import com.brarivex.app.appmobile.ui.activity.agency.AgencyDetailFragment;
import com.brarivex.maafetmoi.R;

import api.ApiCallback;
import api.CallbackWrapper;


import java.io.File;
import java.io.IOException;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class WebViewFragment extends AttestationFragment {

    private View rootView;
    private String url;
    private String title;
    public ValueCallback<Uri[]> filePathCallback;
    private String photoPath;
    private WebView webView;
    private String geoOrigin;
    private GeolocationPermissions.Callback geoCallback;

    private int uiMode;
    String currentUrl = "";

    /**
     * Runs once, from onCreateView, after webView has been assigned. It needs this.url from
     * onCreate, and it loads that URL only as its last step, so that the clients, the bridge and
     * the cookies are all in place before the first request.
     */
    private void configureWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true); //Zoom out if the content width is greater than the width of the viewport
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true); //show zoom controls
        webView.getSettings().setDisplayZoomControls(false); //Hide zoom controls
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // These two settings together let window.open and target=_blank links reach onCreateWindow
        // below.
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setGeolocationEnabled(true);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onCreateWindow(final WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                final WebView newWebView = new WebView(getMainActivity());
                newWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {

                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        i.addCategory(Intent.CATEGORY_BROWSABLE);
                        startActivity(i);

                        return true;
                    }
                });
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(newWebView);
                resultMsg.sendToTarget();

                return true;
            }

            @Override
            public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Below API 33, missing write-storage permission triggers a request with code 100
                // and a return of false. Nothing here retries the chooser after the grant, so the
                // user has to tap the file input again.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    if (ContextCompat.checkSelfPermission(getMainActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                        return false;
                    }
                }

                // Camera permission is needed on every API level, because openFileChooser may
                // offer the camera. When it is missing, the code requests it with code 200 and
                // returns false, as above.
                if (ContextCompat.checkSelfPermission(getMainActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 200);
                    return false;
                }

                // A callback that is still pending gets answered with null before being replaced.
                // This settles the earlier page request as cancelled, so each callback is answered
                // once.
                if (WebViewFragment.this.filePathCallback != null) {
                    WebViewFragment.this.filePathCallback.onReceiveValue(null);
                    WebViewFragment.this.filePathCallback = null;
                }
                WebViewFragment.this.filePathCallback = filePathCallback;
                return WebViewFragment.this.openFileChooser();
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                super.onGeolocationPermissionsShowPrompt(origin, callback);
                if (ContextCompat.checkSelfPermission(getMainActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    callback.invoke(origin, true, false);
                } else {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(getMainActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                        new AlertDialog.Builder(getMainActivity())
                                .setTitle(R.string.assistance_2424_geoloc_permission_setting)
                                .setMessage(R.string.assistance_2424_geoloc_permission_denied)
                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        geoOrigin = origin;
                                        geoCallback = callback;
                                        ActivityCompat.requestPermissions(
                                                getMainActivity(),
                                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                                99);
                                    }
                                })
                                .setCancelable(true)
                                .create()
                                .show();
                    } else {
                        geoOrigin = origin;
                        geoCallback = callback;
                        ActivityCompat.requestPermissions(
                                getMainActivity(),
                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                99);
                    }
                }
            }

        });

        // Returning true from either overload keeps the WebView from loading the URL itself, and
        // false lets the load go on. Both overloads record currentUrl before they decide.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri uri = request.getUrl();
                currentUrl = uri.toString();
                return handleTelLink(uri);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                currentUrl = url;
                return handleTelLink(uri);
            }

            // Any URL whose text contains "tel:" is split on colons and passes the second piece to
            // dialPhone. For example, tel:0102030405 dials 0102030405. If that throws, the code
            // moves on to the host check. A URL with a host that differs from the host of
            // this.url, ignoring case, opens in an external ACTION_VIEW activity. URLs on the same
            // host, and URLs with no host, stay in this WebView, which is the one that exposes
            // nativeBridge.
            private boolean handleTelLink(Uri uri) {
                String urlString = uri.toString();
                if (Uri.parse(urlString).toString().contains("tel:"))
                    try {
                        urlString = urlString.split(":")[1];
                        getMainActivity().dialPhone(urlString);
                        return true;
                    } catch (Exception ex) {}

                // other hosts open outside the webview holding the native bridge
                if (uri.getHost() != null && !uri.getHost().equalsIgnoreCase(Uri.parse(WebViewFragment.this.url).getHost())) {
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    return true;
                }
                return false;
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        // Page script reaches this object as window.nativeBridge on every page this WebView keeps.
        NativeBridge nativeBridge = new NativeBridge(this);
        webView.addJavascriptInterface(nativeBridge, "nativeBridge");
        // Stored cookies are cleared first. Then two cookies are set for the site: one carries the
        // contract number and one the push token, both from app-wide static getters. Secure and
        // SameSite=None let the WebView send them on the page's cross-site HTTPS requests.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeAllCookie();
        cookieManager.setCookie("https://www.insurer.example", "EPVolatileMaaf=" + MaafApp.getContractNumber() + "; SameSite=None; Secure");
        cookieManager.setCookie("https://www.insurer.example", "coveauth_access_key=" + MaafApp.getPushToken() + "; path=/; domain=.insurer.example; SameSite=None; Secure");
        webView.loadUrl(this.url);
    }

    /**
     * The system recreates fragments through this no-argument constructor, so the URL and title
     * have to travel in the arguments Bundle set by newInstance.
     */
    public WebViewFragment() {
        // Required empty public constructor
    }

    /**
     * The keys "url" and "nameTitle" written here are the ones onCreate reads back. A fragment
     * built any other way keeps url and title null.
     */
    public static WebViewFragment newInstance(String url, String title) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putCharSequence("url", url);
        bundle.putCharSequence("nameTitle", title);

        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Fixed tag that callers use to add this fragment to, or find it in, a fragment transaction.
     */
    public static String fragmentTag() {
        return "pelsaDexAutoWebviewFragment";
    }

    /**
     * Builds the picker for a file input. If a camera app exists and a picture file can be
     * created, it makes a camera intent that writes into that file through the FileProvider
     * authority, and it records photoPath as "file:" plus the absolute path. It then offers a
     * system chooser with ACTION_GET_CONTENT as the main target and the camera as an extra choice.
     * Both are started with request code 1, which onActivityResult answers. Returns true when an
     * activity was started, which tells the WebView that filePathCallback will be answered.
     */
    private boolean openFileChooser() {
        // code to intent file and photo chooser
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (takePictureIntent.resolveActivity(getMainActivity().getPackageManager()) != null) {
            // Define the file-name to save photo taken by Camera activity
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = MailAttachmentUtils.createPictureFile();
                takePictureIntent.putExtra("PhotoPath", photoPath);
            } catch (IOException ex) {
                // Error occurred while creating the File
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                photoPath = "file:" + photoFile.getAbsolutePath();
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(
                                requireContext(),
                                "com.brarivex.maafetmoi.fileprovider",
                                photoFile));
            } else {
                // If the picture file could not be created, the camera option is dropped and only
                // the content picker is started below.
                takePictureIntent = null;
            }
        }

        // code to get intent to open file and photo chooser
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        // The content picker is filtered by the type set here together with EXTRA_MIME_TYPES.
        contentSelectionIntent.setType("image/*|application/pdf|audio/*");
        contentSelectionIntent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "application/*|text/*"});

        // code to build the chooser intent and start it
        try {
            if (takePictureIntent != null) {
                // "Continuer avec" is the title the user sees on the system chooser.
                Intent chooserIntent = Intent.createChooser(contentSelectionIntent, "Continuer avec");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{takePictureIntent});
                this.startActivityForResult(chooserIntent, 1);
            } else {
                this.startActivityForResult(contentSelectionIntent, 1);
            }
        } catch (ActivityNotFoundException e) {
            // When no activity can handle the intent, the pending callback is answered with null
            // and cleared, so the page is not left waiting.
            this.filePathCallback.onReceiveValue(null);
            this.filePathCallback = null;

            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request 1 with RESULT_OK, a null Intent means a camera capture that wrote to the
        // EXTRA_OUTPUT file, and photoPath is returned. Otherwise the picked content URI is used,
        // with photoPath as the fallback. Any other outcome, including a cancel or another request
        // code, answers a pending callback with null. Every path that answers it also clears it,
        // so each callback is answered once.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (this.filePathCallback == null)
                return;

            Uri[] uris = null;
            if (data == null) {
                // capture image using camera
                if (photoPath != null) {
                    uris = new Uri[]{Uri.parse(photoPath)};
                }
            } else {
                String dataString = data.getDataString();
                if (dataString != null) {
                    uris = new Uri[]{Uri.parse(dataString)};
                } else if (photoPath != null) {
                    uris = new Uri[]{Uri.parse(photoPath)};
                }
            }

            this.filePathCallback.onReceiveValue(uris);
            this.filePathCallback = null;
        } else if (this.filePathCallback != null) {
            this.filePathCallback.onReceiveValue(null);
            this.filePathCallback = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Both keys are expected whenever arguments exist; newInstance always writes both.
            url = getArguments().getCharSequence("url").toString();
            title = getArguments().getCharSequence("nameTitle").toString();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is cached, so when the fragment's view is created again, for example on return
        // from the back stack, it reuses the same WebView and its page. configureWebView and
        // loadUrl then run once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.web_view_fragment, container, false);

            webView = (WebView) rootView.findViewById(R.id.webView);
            webView.getSettings().setJavaScriptEnabled(true);
            // Keeps only the night-mode bits of uiMode. FORCE_DARK is off only for
            // UI_MODE_NIGHT_NO, so both night mode and an undefined mode turn it on, when the
            // WebView supports the feature.
            uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

            if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                if (uiMode == Configuration.UI_MODE_NIGHT_NO)
                    WebSettingsCompat.setForceDark(webView.getSettings(), WebSettingsCompat.FORCE_DARK_OFF);
                else
                    WebSettingsCompat.setForceDark(webView.getSettings(), WebSettingsCompat.FORCE_DARK_ON);
            }

            getMainActivity().hideKeyboard(getMainActivity());
            webView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Every event other than a key press is consumed here, so Back acts once per
                    // press, on its down event.
                    if (event.getAction() != KeyEvent.ACTION_DOWN)
                        return true;

                    // Back first steps through the WebView's own history. Only when there is no
                    // history left is it passed to the activity. Other keys return false and keep
                    // their default handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (webView.canGoBack()) {
                            webView.goBack();
                        } else {
                            getActivity().onBackPressed();
                        }
                        return true;
                    }
                    return false;
                }
            });

            configureWebView();
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                getMainActivity().setupToolbarNavigation(title, R.drawable.ic_navbar_back_selector, 1);
                getMainActivity().getToolbar().setVisibility(View.VISIBLE);
            }
        }, 50);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // On a grant, the stored geoCallback is answered with true, and the method returns
            // before the clearing step below. On a denial or an empty result, which happens when
            // the request is interrupted, a stored callback is answered with false and then
            // cleared.
            case 99 : {
                if (grantResults.length > 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (geoCallback != null) {
                        geoCallback.invoke(geoOrigin, true, false);
                        return;
                    }
                } else {
                    if (geoCallback != null)
                        geoCallback.invoke(geoOrigin, false, false);
                }
                geoCallback = null;
                break;
            }
            case 200: {
                if (grantResults.length > 0) {
                    int cameraPermission = grantResults[0];
                }
                break;
            }
        }
    }

    /**
     * Shows a loading indicator, then calls the callback web service with the member id and postal
     * code. Only a non-null body whose codeRetour is "0" opens CallBackFragment, with the response
     * stored under "ContrackCallBack". Any other code, a null body or a network failure dials a
     * fixed number instead. The loading indicator is dismissed on every path.
     */
    public void requestInitCallback(String idSocietaire, String cp) {
        getMainActivity().showLoading(getString(R.string.loading_request));
        getMainActivity().getRdvWs().initialiserCallback(
                idSocietaire,
                cp,
                new CallbackWrapper<>(new ApiCallback<InitCallback>() {
                    @Override
                    public void onFailure(RetrofitError retroError) {
                        getMainActivity().dialPhone("0123456789");
                        getMainActivity().dismissLoading();
                    }

                    @Override
                    public void onSuccess(InitCallback initCallback, Response response) {
                        if (initCallback != null) {
                            if (initCallback.getCodeRetour().equals("0")) {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("ContrackCallBack", initCallback);

                                getDashboardActivity().executeAction("CallBackFragment", bundle);
                            } else {
                                getMainActivity().dialPhone("0123456789");
                            }
                        } else
                            getMainActivity().dialPhone("0123456789");

                        getMainActivity().dismissLoading();
                    }
                }));
    }

    /**
     * Maps a keyword from the page to an app screen. Some branches go through the dashboard's
     * navigateTo or executeAction. Others replace R.id.container directly and add to the back
     * stack with commitAllowingStateLoss, which does not throw when state has already been saved
     * but can lose the change if the activity is recreated. Exact keywords are checked before the
     * "http" substring test. Any other text goes back like "dashboard".
     */
    public void handleDeepLink(String item) {
        if ("dashboard".equals(item)) {
            getDashboardActivity().popBackStack();
        }
        else if ("listeContrats".equals(item)) {
            getDashboardActivity().navigateTo(ContractListFragment.getFragmentTag(), "");
        }
        else if ("listeAttestations".equals(item)) {
            getDashboardActivity().executeAction(CertificateListFragment.Companion.create().getPopcornScreenName(), new Bundle());
        }
        else if ("callback".equals(item)) {
            requestInitCallback(MaafApp.getClientNumber(), MaafApp.getSocietaire().getAdresse().getCodePostal());
        }
        else if ("chat_sante".equals(item)) {
            getDashboardActivity().navigateTo(ChatMainFragment.getFragmentTag(), "");
        }
        else if ("welteLin".equals(item)) {
            getDashboardActivity().navigateTo(WelteLinNavigator.getFragmentTag(), "");
        }
        else if ("declasinistre".equals(item)) {
            getDashboardActivity().navigateTo(PelsaDexIntroFragment.getFragmentTag(), "");
        }
        else if ("devis_auto".equals(item)) {
            Bundle bundle = new Bundle();
            // The devis screen reads this extra to know it was opened for the auto quote.
            bundle.putString("KEY_BUNDLE_TYPE_DEVIS_DEEPLINKING", "devis_auto");
            getDashboardActivity().executeAction(DevisWebViewFragment.getFragmentTag(), bundle);
        }
        else if ("devis".equals(item)) {
            getDashboardActivity().executeAction("BralaVikMainFragment", new Bundle());
        }
        else if ("mesReleves".equals(item)) {
            Bundle bundle = new Bundle();
            bundle.putInt("REFUND_TAB", 1);
            getDashboardActivity().executeAction(RefundMainFragment.getFragmentTag(), bundle);
        }
        else if ("mesRemboursements".equals(item)) {
            getDashboardActivity().navigateTo(RefundMainFragment.getFragmentTag(), "");
        }
        else if ("infosperso_adresse".equals(item)) {
            // update address
            Bundle bundle = new Bundle();
            bundle.putSerializable("KEY_BUNDLE_ADDRESS", MaafApp.getSocietaire().getAdresse());
            bundle.putSerializable("KEY_BUNDLE_TYPE_UPDATE", TypeUpdate.ADDRESS);
            Fragment updateAddressFragment = UpdateAddressFragment.newInstance();
            updateAddressFragment.setArguments(bundle);
            getMainActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, updateAddressFragment, UpdateAddressFragment.getFragmentTag()).addToBackStack(UpdateAddressFragment.getFragmentTag()).commitAllowingStateLoss();
        }
        else if ("modif_moyen_paiement".equals(item)) {
            // modif_moyen_paiement
            getDashboardActivity().navigateTo(DalviTecMainFragment.getFragmentTag(), "");
        }
        else if ("infosperso_situation".equals(item)) {
            // Counts as a personal-only situation only when the member has neither a partner nor a
            // child on record.
            boolean isSituationPerso = MaafApp.getSocietaire().getConjoint() == null && MaafApp.getSocietaire().getEnfant() == null;
            Bundle bundle = new Bundle();
            bundle.putSerializable("KEY_BUNDLE_SOCIETAIRE", MaafApp.getSocietaire());
            bundle.putBoolean("KEY_BUNDLE_SITUATION_PERSO", isSituationPerso);
            Fragment myAccountFragment = MyAccountSituationDetailsFragment.newInstance();
            myAccountFragment.setArguments(bundle);
            getMainActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, myAccountFragment, MyAccountSituationDetailsFragment.getFragmentTag()).addToBackStack(MyAccountSituationDetailsFragment.getFragmentTag()).commitAllowingStateLoss();
        }
        else if ("agence".equals(item)) {
            getDashboardActivity().navigateTo(AgencyDetailFragment.getFragmentTag(), "");
        }
        else if ("infosperso".equals(item)) {
            getDashboardActivity().navigateTo(MyAccountDetailsFragment.getFragmentTag(), "1");
        }
        else if ("prendreRDV".equals(item)) {
            // An existing appointment opens the appointment view. With none, the booking screen
            // opens for the member's agency code, passed as "RDVCodeEntite".
            if (MaafApp.getRdvConsultation() != null && MaafApp.getRdvConsultation().getRendezVous() != null) {
                Fragment myRdvFragment = ConsultRdvFragment.newInstance102();
                myRdvFragment.setArguments(new Bundle());
                getMainActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, myRdvFragment, ConsultRdvFragment.getLogTag()).addToBackStack(ConsultRdvFragment.getLogTag()).commitAllowingStateLoss();
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("RDVCodeEntite", MaafApp.getSocietaire().getCodeAgenceRattachement());
                Fragment getRdvFragment = GetRdvFragment.newInstance();
                getRdvFragment.setArguments(bundle);
                getMainActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, getRdvFragment, GetRdvFragment.getFragmentTag()).addToBackStack(GetRdvFragment.getFragmentTag()).commitAllowingStateLoss();
            }
        }
        else if ("trouver_agence".equals(item)) {
            getDashboardActivity().navigateTo("AgencyMainFragmentV2", "");
        }
        else if ("listeSinistres".equals(item)) {
            getDashboardActivity().navigateTo("DisasterConsultListFragment", "1");
        }
        else if ("trouver_reparateur".equals(item)) {
            // This branch and the assistance branch both name their back-stack entry with
            // ContactUsFragment's tag, the name a popBackStack by name would match.
            getMainActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, BravaFenIntroFragment.newInstance(), "BravaFenIntroFragment")
                    .addToBackStack(ContactUsFragment.getFragmentTag()).commitAllowingStateLoss();
        }
        else if ("assistance".equals(item)) {
            getMainActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, AssistanceFragment.newInstance())
                    .addToBackStack(ContactUsFragment.getFragmentTag()).commitAllowingStateLoss();
        }
        else if (item.contains("http")) {
            // Any keyword containing "http" is parsed as a URL and opened in an external viewer,
            // not in this WebView.
            Intent launchBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(item));
            startActivity(launchBrowser);
        }
        else {
            getDashboardActivity().popBackStack();
        }
    }
}
