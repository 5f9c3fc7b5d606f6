/*
 * Bridge object whose @JavascriptInterface methods are called by script in the activity's WebView
 * page. Some methods switch the navigation drawer between its logged-in and logged-out item sets.
 * Others open an external link through a chooser, or store and read back a login identifier in app
 * preferences under two layers of encryption. Drawer and WebView work is posted with
 * runOnUiThread, because WebView calls bridge methods on a background thread. The route constants
 * add hash fragments to the home URL resource; the five after them are plain tokens, not URLs.
 */
package com.brarivex.app.appmobile.service;

import app.base.BaseActivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.webkit.JavascriptInterface;

import app.dialog.AlertDialogFragment;
import app.dialog.DialogListener;

import app.util.SharedPrefsHelper;
import app.util.UiUtils;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.maafetmoi.R;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import app.crypto.AesCipher;
import app.security.SecureStorage;

public class JavaScriptInterface {

    /**
     * Read from resources when the class is first loaded, so MaafApp.getContext() must already
     * return a usable context by then. The routes below are concatenated once at that moment, so
     * later assigning a new HOME does not change them.
     */
    public static String HOME = MaafApp.getContext().getString(R.string.url_maaf_vie);
    public static String LOGIN = HOME + "#/app/login";
    public static String DASHBOARD = HOME + "#/app/home";
    public static String CONTRACTS = HOME + "#/app/route-contrats";
    public static String OPERATIONS = HOME + "#/app/menu-operation";
    public static String ACCOUNT = HOME + "#/app/mon-compte";
    public static String CONTACTS = "CONTACTS_MAAF_VIE";
    public static String QUESTIONS = "QUESTIONS_MAAF_VIE";
    public static String DISCONNECT = "DISCONNECT_MAAF_VIE";
    public static String MENTIONS = "MENTIONS_MAAF_VIE";
    public static String VIE_PRIVEE = "VIE_PRIVEE_MAAF_VIE";

    /**
     * Host activity through which every callback reaches the WebView, the drawer fragment and the
     * fragment manager.
     */
    private BaseActivity activity;
    SecureStorage secureStorage;

    public JavaScriptInterface(BaseActivity activity) {
        this.activity = activity;
        // Fetched once per bridge and shared by setIdentifiant and getIdentifiant.
        secureStorage = SecureStorage.getInstance(MaafApp.getContext());
    }

    @JavascriptInterface
    public void closeWebView() {
        // Delegates straight to the activity on the calling thread, passing the activity's own
        // visible flag.
        activity.reloadHome(activity.visible);
    }

    @JavascriptInterface
    public void openMenu() {
        // Opening the drawer touches views, so it is posted to the UI thread.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                activity.getDrawerFragment().openDrawer();
            }
        });
    }

    @JavascriptInterface
    public void userIsAuthenticatedWithFirstnameLastNameUserID(String firstName, String lastName, String userId) {
        // Set on the bridge thread before the drawer update is posted, so it happens before the UI
        // changes.
        activity.setRequestPending(true);
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // Logged-in state: the account items and disconnect are shown, while connect and
                // the privacy item are hidden; mentions stays visible in both states.
                activity.getDrawerFragment().getDashboardVieItem().setVisibility(View.VISIBLE);
                activity.getDrawerFragment().getOperationVieItem().setVisibility(View.VISIBLE);
                activity.getDrawerFragment().getContractVieItem().setVisibility(View.VISIBLE);
                activity.getDrawerFragment().getContactVieItem().setVisibility(View.VISIBLE);
                activity.getDrawerFragment().getInfosPersoVieItem().setVisibility(View.VISIBLE);
                activity.getDrawerFragment().getQuestionVieItem().setVisibility(View.VISIBLE);
                activity.getDrawerFragment().getDisconnectVieItem().setVisibility(View.VISIBLE);
                // lastName must be non-null or toUpperCase throws on the UI thread; for example a
                // last name "martin" is shown as "MARTIN".
                activity.getDrawerFragment().getCustomerIdentityText().setText(UiUtils.titleCaseNoHyphen(firstName) + " " + lastName.toUpperCase());
                // The client-number line is blanked in the logged-in state; disconnectVie fills it
                // again.
                activity.getDrawerFragment().getCustomerNumberText().setText("");
                activity.getDrawerFragment().getConnectVieItem().setVisibility(View.GONE);
                activity.getDrawerFragment().getViePriveeVieItem().setVisibility(View.GONE);
                activity.getDrawerFragment().getMentionsVieItem().setVisibility(View.VISIBLE);
            }
        });
    }

    @JavascriptInterface
    public void disconnectVie() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    // Sends the page back to the login route before the session-expired dialog
                    // appears over it.
                    activity.getWebView().loadUrl(LOGIN);

                    AlertDialogFragment dialog = AlertDialogFragment.newInstance(activity.getString(R.string.session_expire_maaf_vie), activity.getString(android.R.string.ok), null, null, activity.getString(R.string.session_expire_maaf_vie_title));
                    // Back presses and outside taps cannot dismiss the dialog, so the user has to
                    // press OK.
                    dialog.setCancelable(false);
                    dialog.show(activity.getSupportFragmentManager(), "");
                    // All three callbacks are empty, so pressing a button runs no extra action.
                    dialog.setListener(new DialogListener() {
                        @Override
                        public void onNegativeClick() {

                        }

                        @Override
                        public void onNeutralClick() {

                        }

                        @Override
                        public void onPositiveClick() {

                        }
                    });
                } catch (Exception e) {
                    // A failure while loading or showing the dialog is caught here so the drawer
                    // reset below still runs.
                    e.getStackTrace();
                }

                // An empty stored email falls back to the customer identity; otherwise the
                // title-cased email and the session device id are shown. getUserEmail() must not
                // return null here.
                if (MaafApp.getUserEmail().equals("")) {
                    activity.getDrawerFragment().getCustomerIdentityText().setText(MaafApp.getCustomerIdentity());
                } else {
                    activity.getDrawerFragment().getCustomerIdentityText().setText(UiUtils.titleCaseNoHyphen(MaafApp.getUserEmail()) + " " + MaafApp.getSessionDeviceId());
                }

                // Restores the number line that the logged-in state left empty.
                activity.getDrawerFragment().getCustomerNumberText().setText(activity.getString(R.string.number_client) + MaafApp.getClientNumber());
                // Logged-out state, the mirror of the logged-in update: the account items are
                // hidden, connect is shown and mentions stays visible.
                activity.getDrawerFragment().getDashboardVieItem().setVisibility(View.GONE);
                activity.getDrawerFragment().getOperationVieItem().setVisibility(View.GONE);
                activity.getDrawerFragment().getContractVieItem().setVisibility(View.GONE);
                activity.getDrawerFragment().getContactVieItem().setVisibility(View.GONE);
                activity.getDrawerFragment().getInfosPersoVieItem().setVisibility(View.GONE);
                activity.getDrawerFragment().getQuestionVieItem().setVisibility(View.GONE);
                activity.getDrawerFragment().getDisconnectVieItem().setVisibility(View.GONE);
                activity.getDrawerFragment().getViePriveeVieItem().setVisibility(View.GONE);
                activity.getDrawerFragment().getConnectVieItem().setVisibility(View.VISIBLE);
                activity.getDrawerFragment().getMentionsVieItem().setVisibility(View.VISIBLE);
            }
        });
    }

    @JavascriptInterface
    public void openExternalLink(String mURL) {
        // A null URL is ignored; any other value is opened with ACTION_VIEW through a chooser that
        // has an empty title.
        if (mURL != null) {
            Intent mIntent = new Intent(Intent.ACTION_VIEW);
            mIntent.setData(Uri.parse(mURL));
            Intent mIntentChooser = Intent.createChooser(mIntent, "");
            activity.startActivity(mIntentChooser);
        }
    }

    @JavascriptInterface
    public void setIdentifiant(String identifiant) {
        SharedPreferences preferences = SharedPrefsHelper.getAppPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        // A null identifier deletes the stored login rather than storing anything.
        if (identifiant == null) {
            editor.remove("loginMAAFVie");
        } else {
            try {
                // Encrypted by secureStorage first and then wrapped by AesCipher; getIdentifiant
                // undoes these two layers in the reverse order.
                String login = secureStorage.encrypt(MaafApp.getContext(), identifiant);
                String identifiantStore = AesCipher.encrypt("ENCRYPTION_KEY_PLACEHOLDER", login);
                // Written only if both encryption steps succeed; on any caught exception the old
                // stored value stays as it was.
                editor.putString("loginMAAFVie", identifiantStore);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (NoSuchPaddingException e) {
                e.printStackTrace();
            } catch (NoSuchProviderException e) {
                e.printStackTrace();
            } catch (BadPaddingException e) {
                e.printStackTrace();
            } catch (IllegalBlockSizeException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // Runs in both branches, so a removal or a new value is committed asynchronously.
        editor.apply();
    }

    @JavascriptInterface
    public String getIdentifiant() {
        SharedPreferences preferences = SharedPrefsHelper.getAppPreferences();
        try {
            // A missing key is passed to AesCipher.decrypt as an empty string, and the outcome
            // then depends on AesCipher.
            String identifiant = AesCipher.decrypt("ENCRYPTION_KEY_PLACEHOLDER", preferences.getString("loginMAAFVie", ""));
            return secureStorage.decrypt(MaafApp.getContext(), identifiant);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only when one of the listed checked exceptions was caught; unchecked exceptions
        // propagate to the caller.
        return null;
    }


}
