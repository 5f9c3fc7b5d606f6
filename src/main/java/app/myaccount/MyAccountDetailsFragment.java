/*
 * Shows the signed-in member's account details and routes every edit to another screen.
 * onCreateView inflates the layout once, registers the activity-result launcher and calls
 * bindSocietaire, which fills each section from MaafApp's societaire and accounts and attaches
 * click listeners that replace R.id.container with back-stack entries. Phone and email edits go
 * through requestOtp: it calls initialiserDemande, then either opens an ExclusionFragment or
 * launches VerificationIdentiteActivity, whose result handleActivityResult turns into the next
 * screen. A non-null typeUpdate argument, read in onCreate before the view exists, switches to a
 * forced-update mode; ONLY_FOR_INFO also hides settings and shows a validate button that calls
 * sendSaveAlert and then leaves for DashboardActivity. The static needsRefresh flag, together with
 * AbonnementDematInfoFragment.sNeedsRefresh, makes the next onResume call bindSocietaire again.
 */
package app.myaccount;

import androidx.core.content.ContextCompat;
import android.Manifest;
import android.app.KeyguardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.authentification.creerCompte.in.ParamInSaveAlert;
import com.brarivex.app.appmobile.data.model.authentification.verificationIdentite.initialiserDemande.in.InitialiserDemandeIn;
import com.brarivex.app.appmobile.data.model.authentification.verificationIdentite.initialiserDemande.out.InitialiserDemandeOut;
import com.brarivex.app.appmobile.data.model.authentification.verificationIdentite.recevoirCodeOtp.out.RetourEnvoyerOtp;
import com.brarivex.app.appmobile.data.model.personne.consulterInformationsPersonnelles.TypeUpdate;
import com.brarivex.app.appmobile.data.model.personne.consulterInformationsPersonnelles.out.Enfant;
import com.brarivex.app.appmobile.data.model.personne.consulterInformationsPersonnelles.out.Entreprise;
import com.brarivex.app.appmobile.data.model.personne.consulterInformationsPersonnelles.out.MoyensCommunication;
import com.brarivex.app.appmobile.data.model.personne.consulterInformationsPersonnelles.out.PersonnePhysique;
import com.brarivex.app.appmobile.data.model.personne.consulterInformationsPersonnelles.out.Societaire;
import com.brarivex.app.appmobile.data.model.rdv.initialiserCallback.InitCallback;
import com.brarivex.app.appmobile.ui.activity.authentification.AuthentificationHelper;
import com.brarivex.app.appmobile.ui.activity.dashboard.DashboardActivity;
import com.brarivex.app.appmobile.ui.activity.verificationIdentite.VerificationIdentiteActivity;
import com.brarivex.maafetmoi.R;
import com.brarivex.maafuiandroid.forms.SwitchMaaf;

import app.attestation.AttestationFragment;
import app.base.BaseActivity;
import app.bottomsheet.BottomSheetAdapter;
import app.bottomsheet.BottomSheetItem;
import app.callback.CallBackFragment;
import app.ui.demat.AbonnementDematInfoFragment;
import app.dalvitec.DalviTecMainFragment;
import app.mentions.MentionsFragment;
import app.password.UpdatePasswordCurrentFragment;
import app.util.SharedPrefsHelper;
import app.util.UiUtils;
import app.myaccount.Coordonnees;
import privacy.PrivacyWebFragment;

import api.ApiCallback;
import api.CallbackWrapper;

import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit.ResponseCallback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MyAccountDetailsFragment extends AttestationFragment {

    /**
     * Obtained once in onCreateView. Its only use here is reading the
     * is_double_authentication_enabled boolean into doubleAuthEnabled.
     */
    private com.google.firebase.remoteconfig.FirebaseRemoteConfig remoteConfig;
    /**
     * Stays true until onCreateView reads the remote config value.
     */
    private boolean doubleAuthEnabled = true;
    /**
     * Static, so setting it from any screen makes the next onResume of any instance re-bind. onResume clears
     * it afterwards.
     */
    public static boolean needsRefresh = false;

    /**
     * Null until the first onCreateView. Later onCreateView calls return this same view without
     * inflating again, so view lookups, the launcher registration and the first bind run once per
     * fragment instance. setupBackKeyListener also checks it before adding its key handling.
     */
    private View rootView;
    /**
     * Stays null for the normal account view. Any value hides the legal info block, replaces the
     * toolbar navigation with a no-op and blocks the back key. ONLY_FOR_INFO also hides bank info,
     * settings, logout and preferences, and shows validateButton.
     */
    private TypeUpdate typeUpdate;

    /**
     * Gets a 48dp bottom padding only in ONLY_FOR_INFO mode, at the same point where
     * validateButton is made visible.
     */
    private LinearLayout mainLayout;

    /**
     * Set to the person's first and last name, or to the company's raison sociale when there is no
     * person. If neither is present it keeps its previous text.
     */
    private TextView nameText;
    private TextView numberText;

    /**
     * Its click opens MyAccountIdentifiantsFragment through openUpdateIdentifiantFragment.
     */
    private RelativeLayout loginLayout;
    private RelativeLayout addressLayout;
    private TextView addressText;
    private RelativeLayout phoneLayout;
    /**
     * These three texts each get a label line ("Domicile", "Professionnel", "Portable") followed
     * by the number or a placeholder, all set in bindPhones.
     */
    private TextView phoneHomeText;
    private TextView phoneWorkText;
    private TextView phoneMobileText;
    private RelativeLayout emailLayout;
    private TextView personalEmailText;
    private TextView workEmailText;

    private RelativeLayout situationLayout;
    private TextView situationTitleText;
    /**
     * Hidden when the text built by bindSituation is blank after trimming.
     */
    private TextView situationText;

    private RelativeLayout companyLayout;
    private TextView companyText;

    /**
     * settingsLayout and preferencesLayout are hidden only in ONLY_FOR_INFO mode. Nothing in this
     * code shows them again.
     */
    private LinearLayout settingsLayout;
    private LinearLayout preferencesLayout;

    private RelativeLayout passwordLayout;
    /**
     * Opens either the Touch ID logout sheet or the plain logout dialog, depending on fingerprint
     * support and the saved "touchID" preference.
     */
    private LinearLayout logoutButton;

    private TextView versionText;

    private RelativeLayout cookiesLayout;
    private RelativeLayout accessibilityLayout;
    /**
     * Made visible by bindDematerialization only when accordDemat is set and is not INDISPONIBLE.
     */
    private RelativeLayout dematLayout;
    private TextView dematText;

    /**
     * Shown or hidden by setupTouchId on each bind, depending on isFingerprintAvailable.
     */
    private LinearLayout touchIdLayout;
    private RelativeLayout touchIdRowLayout;
    /**
     * Mirrors the "touchID" default preference. Its listener writes the preference on every
     * change.
     */
    private SwitchMaaf touchIdSwitch;

    /**
     * Holds the logout bottom sheet while it is open. The dismiss listener resets it to null, and
     * the sheet's item clicks do nothing while it is null.
     */
    private BottomSheetDialog bottomSheetDialog3;

    /**
     * bankInfoLayout, its title and its text are filled in bindSocietaire from
     * MaafApp.getAccounts(). The text is hidden when both accounts exist or when the payment mode
     * maps to no label.
     */
    private RelativeLayout bankInfoLayout;
    private TextView bankInfoTitleText;
    private TextView bankInfoText;

    /**
     * Always toggled together with bankInfoLayout.
     */
    private View paymentDividerView;
    /**
     * Always toggled together with accessibilityLayout.
     */
    private View accessibilityDividerView;

    /**
     * Hidden in onCreateView for any non-null typeUpdate.
     */
    private LinearLayout legalInfoLayout;
    private RelativeLayout legalNoticesLayout;
    /**
     * Visible, and wired to sendSaveAlert, only in ONLY_FOR_INFO mode.
     */
    private Button validateButton;

    private RelativeLayout privacyLayout;

    /**
     * Registered in onCreateView and used by requestOtp to launch VerificationIdentiteActivity, whose result
     * goes to handleActivityResult.
     */
    private ActivityResultLauncher<Intent> resultLauncher;


    /**
     * Also serves as the log tag in sendSaveAlert.
     */
    public static String getFragmentTag() {
        return "MyAccountDetailsFragment";
    }

    /**
     * Maps the three known payment-mode codes to display strings and returns "" for any other
     * code. Because the literals are on the left of equals, a null code also gives "". Callers
     * treat "" as a signal to hide bankInfoText. For example, "CHEQUE" shows the cheque label,
     * while an unrecognised code such as "CARTE" hides the text.
     */
    private String getPaymentModeLabel(String paymentMode) {
        if ("PRELEVEMENT_AUTO".equals(paymentMode)) {
            return getString(R.string.my_account_mode_paiement_prelevement);
        } else if ("CHEQUE".equals(paymentMode)) {
            return getString(R.string.my_account_mode_paiement_cheque);
        } else if ("CHEQUE_VIREMENT".equals(paymentMode)) {
            return getString(R.string.my_account_mode_paiement_cheque_virement);
        }

        return "";
    }

    /**
     * Returns true only when all of these hold: USE_FINGERPRINT is granted, a FingerprintManager
     * exists, the hardware is detected, at least one fingerprint is enrolled and the keyguard is
     * secure. setupTouchId and the logout click both use it, so the switch and the Touch ID sheet
     * appear under the same conditions.
     */
    private boolean isFingerprintAvailable() {
        // A value of 0 is PackageManager.PERMISSION_GRANTED. Without the permission, the method
        // returns false without querying either system service.
        if (ContextCompat.checkSelfPermission(getMainActivity(), Manifest.permission.USE_FINGERPRINT) == 0) {
            // "keyguard" and "fingerprint" are the string values of Context.KEYGUARD_SERVICE and
            // Context.FINGERPRINT_SERVICE.
            KeyguardManager keyguardManager = (KeyguardManager)getMainActivity().getSystemService("keyguard");

            FingerprintManager fingerprintManager = (FingerprintManager)getMainActivity().getSystemService("fingerprint");

            // fingerprintManager is null-checked first, so a device without the fingerprint
            // service returns false.
            if (fingerprintManager != null && fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints() &&
                    keyguardManager.isKeyguardSecure()) {

                return true;
            }
        }

        return false;
    }

    /**
     * Acts only on RESULT_OK (-1) results that carry a "redirection" extra; any other result
     * leaves this screen as it is. EXCLUSION_NOUS_CONTACTER leads to the phone-incorrect screen,
     * EXCLUSION_MODIF_BLOQUEE to the blocked screen with its unblocking date, and CALLBACK to the
     * callback screen. Every other redirection needs a "token" extra: TELEPHONES and MAILS open
     * MyAccountUpdateInfoFragment, and anything else falls back to the phone-incorrect screen.
     */
    private void handleActivityResult(ActivityResult result) {
        if (-1 == result.getResultCode()) {
            Intent data = result.getData();

            if (data != null && data.hasExtra("redirection")) {
                String redirection = (String) data.getSerializableExtra("redirection");
                if (Coordonnees.EXCLUSION_NOUS_CONTACTER.name().equals(redirection)) {
                    openPhoneIncorrectFragment();
                } else if (Coordonnees.EXCLUSION_MODIF_BLOQUEE.name().equals(redirection)) {
                    // The redirection passed on here is EXCLUSION_MODIF_BLOQUEE, which matches
                    // none of the suffix branches in openBlockedModificationFragment. The tracked
                    // page is therefore plain "modif_bloquee". dateDeblocage is null if the extra
                    // is absent.
                    String dateDeblocage = data.getStringExtra("dateDeblocage");
                    openBlockedModificationFragment(redirection, dateDeblocage);
                } else if (Coordonnees.CALLBACK.name().equals(redirection)) {
                    openCallbackFragment((InitCallback) data.getSerializableExtra("initCallback"));
                } else {
                    // The token is checked before the redirection value. Any redirection other
                    // than the three above, arriving without a token, shows the phone-incorrect
                    // screen even if it is TELEPHONES or MAILS.
                    if (!data.hasExtra("token")) {
                        openPhoneIncorrectFragment();
                    } else {
                        if (Coordonnees.TELEPHONES.name().equals(redirection)) {
                            String token = data.getStringExtra("token");

                            // The update screen receives the current societaire, its communication
                            // means, PHONE_DOMICILE as the update type, and the identity token
                            // returned by verification.
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("KEY_BUNDLE_SOCIETAIRE", MaafApp.getSocietaire());
                            bundle.putSerializable("KEY_BUNDLE_TYPE_UPDATE", TypeUpdate.PHONE_DOMICILE);
                            bundle.putSerializable("KEY_BUNDLE_MOYENS_COMMUNICATION", MaafApp.getSocietaire().getMoyensCommunication());
                            bundle.putString("KEY_BUNDLE_IDENTITE_TOKEN", token);

                            // The arguments are attached after construction, which is why the
                            // bundle is built first.
                            Fragment fragment = MyAccountUpdateInfoFragment.newInstance21();
                            fragment.setArguments(bundle);

                            // Replaces the container and adds a back-stack entry, so Back returns
                            // here. onResume then re-binds only if an update screen set
                            // needsRefresh.
                            getMainActivity().getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.container, fragment, MyAccountUpdateInfoFragment.getLogTag())
                                    .addToBackStack(MyAccountUpdateInfoFragment.getLogTag())
                                    .commit();

                        } else if (Coordonnees.MAILS.name().equals(redirection)) {
                            String token = data.getStringExtra("token");

                            // Same bundle as the phone branch, except that the update type is
                            // EMAIL_PERSO.
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("KEY_BUNDLE_SOCIETAIRE", MaafApp.getSocietaire());
                            bundle.putSerializable("KEY_BUNDLE_TYPE_UPDATE", TypeUpdate.EMAIL_PERSO);
                            bundle.putSerializable("KEY_BUNDLE_MOYENS_COMMUNICATION", MaafApp.getSocietaire().getMoyensCommunication());
                            bundle.putString("KEY_BUNDLE_IDENTITE_TOKEN", token);

                            Fragment fragment = MyAccountUpdateInfoFragment.newInstance21();
                            fragment.setArguments(bundle);

                            getMainActivity().getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.container, fragment, MyAccountUpdateInfoFragment.getLogTag())
                                    .addToBackStack(MyAccountUpdateInfoFragment.getLogTag())
                                    .commit();
                        } else {
                            // A token-bearing redirection that is neither TELEPHONES nor MAILS has
                            // no update screen and ends on the phone-incorrect screen.
                            openPhoneIncorrectFragment();
                        }
                    }
                }
            }
        }
    }


    /**
     * Method-reference target for phoneLayout's click. The clicked view is ignored.
     */
    private void onPhoneEditClick(View v) {
        requestPhoneOtp();
    }

    /**
     * Passes the InitCallback from the verification result to CallBackFragment under the key
     * "ContrackCallBack". The replace has no fragment tag; only the back-stack entry is named.
     */
    private void openCallbackFragment(InitCallback contrackCallBack) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ContrackCallBack", contrackCallBack);

        Fragment fragment = CallBackFragment.newInstance();
        fragment.setArguments(bundle);

        getMainActivity()
                .getSupportFragmentManager().beginTransaction()
                .replace( R.id.container, fragment)
                .addToBackStack("CallBackFragment")
                .commit();
    }

    /**
     * Tracks a page named "modif_bloquee" plus a suffix chosen by redirection, then opens the
     * CODE_OTP_BLOQUE exclusion with the unblocking date, which may be null. For example,
     * TELEPHONES gives "modif_bloquee_modif_telephone_demain", and SOUSCRIPTION_PA_SANTE gives
     * "modif_bloquee_souscription_pa_sante_demain". Any unmatched name keeps the bare
     * "modif_bloquee".
     */
    private void openBlockedModificationFragment(String redirection, String dateDeblocage) {
        ArrayList<String> xitiCaliParams = new ArrayList<>();
        xitiCaliParams.add("espace_client");
        xitiCaliParams.add("infos_perso");

        String pageType = "modif_bloquee";

        if(Coordonnees.MAILS.name().equals(redirection)) {
            pageType += "_modif_email_demain";
        } else if(Coordonnees.TELEPHONES.name().equals(redirection)) {
            pageType += "_modif_telephone_demain";
        } else if(Coordonnees.MODIF_DB_IARD.name().equals(redirection)) {
            pageType += "_modif_coord_banc_iard_demain";
        } else if(Coordonnees.MODIF_DB_SANTE.name().equals(redirection)) {
            pageType += "_modif_coord_banc_sante_demain";
        } else if(Coordonnees.MODIF_REMB_IARD.name().equals(redirection)) {
            pageType += "_modif_coord_banc_remb_iard_demain";
        } else if(Coordonnees.MODIF_REMB_SANTE.name().equals(redirection)) {
            pageType += "_modif_coord_banc_remb_sante_demain";
        } else if(Coordonnees.SOUSCRIPTION_PA_IARD.name().equals(redirection)) {
            pageType += "_souscription_pa_iard_demain";
        } else if(Coordonnees.SOUSCRIPTION_PA_SANTE.name().equals(redirection)) {
            pageType += "_souscription_pa_sante_demain";
        }

        // The page hit is sent before the transaction is committed, so it is recorded even if the
        // screen change does not complete.
        MaafApp.trackEvent(MaafApp.HitType.PAGE, pageType, null, xitiCaliParams);

        getMainActivity()
                .getSupportFragmentManager().beginTransaction()
                .replace( R.id.container, ExclusionFragment.Companion.newInstanceWithDate(ExclusionFragment.ExclusionType.CODE_OTP_BLOQUE, dateDeblocage))
                .addToBackStack("MyAccountExclusionFragment")
                .commit();
    }

    /**
     * Shared fallback for every verification outcome that cannot be routed elsewhere.
     */
    private void openPhoneIncorrectFragment() {
        getMainActivity()
                .getSupportFragmentManager().beginTransaction()
                .replace( R.id.container, ExclusionFragment.Companion.newInstance(ExclusionFragment.ExclusionType.TELEPHONE_INCORRECT))
                .addToBackStack("MyAccountExclusionFragment")
                .commit();
    }


    /**
     * A null typeUpdate is stored as well. onCreate skips it, which gives the normal account view.
     */
    public static MyAccountDetailsFragment newInstance(TypeUpdate typeUpdate) {
        MyAccountDetailsFragment detailsFragment = new MyAccountDetailsFragment();

        Bundle args = new Bundle();
        // Stored under "typeUpdate", the key onCreate reads back.
        args.putSerializable("typeUpdate", typeUpdate);

        detailsFragment.setArguments(args);

        return detailsFragment;
    }

    /**
     * Starts identity verification before the given coordinates can be edited. When enabled, it
     * checks the network, shows a loading overlay and posts initialiserDemande with the client
     * number and the "INFOS_PERSO" context. Both callbacks dismiss the overlay first. Failures
     * lead to the blocked screen or the phone-incorrect screen. A success either reports that no
     * contact means exist or launches VerificationIdentiteActivity.
     */
    private void requestOtp(final Coordonnees coordonnees) {
        // The flag is read from remote config in onCreateView and defaults to true. A call made before onCreateView
        // has run still attempts the OTP request. When the flag is false, no request is sent and
        // the DOUBLE_AUTHENT_DESACTIVEE screen opens.
        if (doubleAuthEnabled) {
            // Returns before showLoading, so the offline path never leaves an overlay to dismiss.
            if (!getMainActivity().isNetworkAvailable()) {
                getMainActivity().showNetworkUnavailable();

                return;
            }

            // resetTimeout is called before each web-service request in this file, here and in
            // sendSaveAlert.
            getMainActivity().resetTimeout();
            getMainActivity().showLoading(getString(R.string.loading_request));

            InitialiserDemandeIn paramIn = new InitialiserDemandeIn(MaafApp.getClientNumber(), "INFOS_PERSO");

            getMainActivity().getAuthentificationWs().initialiserDemande(paramIn, new CallbackWrapper<>(new ApiCallback<InitialiserDemandeOut>() {
                @Override
                public void onFailure(RetrofitError e) {
                    getMainActivity().dismissLoading();

                    // A status of 0 stands for a failure with no HTTP response, such as a network
                    // error. It can never match the 429 branch, so these failures show the
                    // phone-incorrect screen.
                    int statusCode = e.getResponse() != null ? e.getResponse().getStatus() : 0;
                    // Starts from an empty object, which is kept if getBodyAs throws a
                    // RuntimeException. A null body becomes "{}" in the next step. Round-tripping
                    // through toString and parseString hands Gson a fresh tree in every case.
                    JsonElement jsonElement = new JsonObject();

                    try {
                        jsonElement = (JsonObject) e.getBodyAs(JsonElement.class);
                    } catch (RuntimeException e2) {
                        e2.getStackTrace();
                    }

                    jsonElement = JsonParser.parseString(jsonElement != null ? jsonElement.toString() : "{}");

                    // From an empty object, Gson builds a RetourEnvoyerOtp whose fields are all
                    // null. The code check below then fails and the generic exclusion opens.
                    RetourEnvoyerOtp retourEnvoyerOtp = new Gson().fromJson(jsonElement, RetourEnvoyerOtp.class);

                    // Only an HTTP 429 whose body code is exactly
                    // TROP_DE_CODES_OTP_ENVOYES_SUR_24H leads to the blocked screen, using the
                    // requested coordinates as the redirection. A phone request then tracks
                    // "modif_bloquee_modif_telephone_demain". A 429 with any other code, and any
                    // other status, falls to the else branch.
                    if (statusCode == 429 && retourEnvoyerOtp != null && retourEnvoyerOtp.getCode() != null
                            && OtpErrorCode.TROP_DE_CODES_OTP_ENVOYES_SUR_24H.name().equals(retourEnvoyerOtp.getCode())) {
                        // detail can be absent even when the code matches. The blocked screen then
                        // gets a null date.
                        if (retourEnvoyerOtp.getDetail() != null) {
                            String dateDeblocage = retourEnvoyerOtp.getDetail().getDateDeblocage();
                            openBlockedModificationFragment(coordonnees.name(), dateDeblocage);
                        } else {
                            openBlockedModificationFragment(coordonnees.name(), null);
                        }
                    } else {
                        // Performs the same transaction as openPhoneIncorrectFragment, written out
                        // in place.
                        getMainActivity()
                                .getSupportFragmentManager().beginTransaction()
                                .replace( R.id.container, ExclusionFragment.Companion.newInstance(ExclusionFragment.ExclusionType.TELEPHONE_INCORRECT))
                                .addToBackStack("MyAccountExclusionFragment")
                                .commit();
                    }
                }

                @Override
                public void onSuccess(InitialiserDemandeOut retourInitialiserDemande, Response response) {
                    getMainActivity().dismissLoading();

                    // A null response, a null list or an empty list all mean there is no contact
                    // means to send a code to. The tracked page is "modif_imp_abs_tel" plus a
                    // suffix, for example "modif_imp_abs_tel_modif_email" for MAILS, and then the
                    // ABSENCE_TELEPHONE exclusion opens.
                    if (retourInitialiserDemande == null || retourInitialiserDemande.getMoyensCommunication() == null
                            || retourInitialiserDemande.getMoyensCommunication().size() <= 0) {
                        ArrayList<String> xitiCaliParams = new ArrayList<>();
                        xitiCaliParams.add("espace_client");
                        xitiCaliParams.add("infos_perso");

                        String pageType = "modif_imp_abs_tel";

                        // Coordonnees values without a case here, such as CALLBACK, fall to
                        // default and keep the base page name.
                        switch (coordonnees) {
                            case MAILS:
                                pageType += "_modif_email";
                                break;
                            case TELEPHONES:
                                pageType += "_modif_telephone";
                                break;
                            case MODIF_DB_IARD:
                                pageType += "_modif_coord_banc_iard";
                                break;
                            case MODIF_DB_SANTE:
                                pageType += "_modif_coord_banc_sante";
                                break;
                            case MODIF_REMB_IARD:
                                pageType += "_modif_coord_banc_remb_iard";
                                break;
                            case MODIF_REMB_SANTE:
                                pageType += "_modif_coord_banc_remb_sante";
                                break;
                            case SOUSCRIPTION_PA_IARD:
                                pageType += "_souscription_pa_iard";
                                break;
                            case SOUSCRIPTION_PA_SANTE:
                                pageType += "_souscription_pa_sante";
                                break;
                            default:
                                break;
                        }

                        MaafApp.trackEvent(MaafApp.HitType.PAGE, pageType, null, xitiCaliParams);

                        getMainActivity()
                                .getSupportFragmentManager().beginTransaction()
                                .replace(R.id.container, ExclusionFragment.Companion.newInstance(ExclusionFragment.ExclusionType.ABSENCE_TELEPHONE))
                                .addToBackStack("MyAccountExclusionFragment")
                                .commit();
                    } else {
                        // Hands VerificationIdentiteActivity the returned communication means,
                        // whether the societaire is flagged by isSalarieMaaf, the requested
                        // coordinates as an enum name, and the OTP URL, under fully qualified
                        // extra keys.
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("com.brarivex.app.appmobile.ui.activity.verificationIdentite.MOYENS_DE_COM", retourInitialiserDemande.getMoyensCommunication());
                        bundle.putBoolean("com.brarivex.app.appmobile.ui.activity.verificationIdentite.COLLABORATEUR", MaafApp.getSocietaire().isSalarieMaaf());
                        bundle.putString("com.brarivex.app.appmobile.ui.activity.verificationIdentite.TYPE_MODIF", coordonnees.name());
                        bundle.putString("com.brarivex.app.appmobile.ui.activity.verificationIdentite.URL_OTP", retourInitialiserDemande.getUrlOtp());

                        Intent intent = new Intent(getActivity(), VerificationIdentiteActivity.class);
                        intent.putExtras(bundle);

                        // resultLauncher is registered in onCreateView before bindSocietaire
                        // attaches the click listeners that reach this point, so it is set when a
                        // click arrives. The activity's result is delivered to
                        // handleActivityResult.
                        resultLauncher.launch(intent);
                    }
                }
            }));
        } else {
            // Reached when the remote flag is false: no request is sent and the
            // DOUBLE_AUTHENT_DESACTIVEE exclusion opens.
            getMainActivity()
                    .getSupportFragmentManager().beginTransaction()
                    .replace( R.id.container, ExclusionFragment.Companion.newInstance(ExclusionFragment.ExclusionType.DOUBLE_AUTHENT_DESACTIVEE))
                    .addToBackStack("MyAccountExclusionFragment")
                    .commit();
        }
    }

    /**
     * Shows the address formatted by UiUtils.formatPostalAddress. The click passes the
     * societaire's Adresse with TypeUpdate.ADDRESS to UpdateAddressFragment. Each bind replaces
     * the listener, so a click always uses the societaire from the latest bind.
     */
    private void bindAddress(Societaire societaire) {
        String formattedAddress = UiUtils.formatPostalAddress(societaire);

        addressText.setText(formattedAddress);

        addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("KEY_BUNDLE_ADDRESS", societaire.getAdresse());
                bundle.putSerializable("KEY_BUNDLE_TYPE_UPDATE", TypeUpdate.ADDRESS);

                Fragment fragment = UpdateAddressFragment.newInstance();
                fragment.setArguments(bundle);

                getMainActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, fragment, UpdateAddressFragment.getFragmentTag())
                        .addToBackStack(UpdateAddressFragment.getFragmentTag())
                        .commit();
            }
        });
    }

    /**
     * A null or INDISPONIBLE accordDemat leaves the section as it was, usually hidden. AUCUN,
     * ACCORD and REFUS select choose_1, choose_2 and choose_3. Any other value still shows the row
     * and sets the listener, while dematText keeps its previous content.
     */
    private void bindDematerialization(Societaire societaire) {
        if (societaire.getAccordDemat() != null && !societaire.getAccordDemat().equals("INDISPONIBLE")) {
            if (societaire.getAccordDemat().equals("AUCUN")) {
                dematText.setText(getString(R.string.my_account_demat_choose_1));
            } else if (societaire.getAccordDemat().equals("ACCORD")) {
                dematText.setText(getString(R.string.my_account_demat_choose_2));
            } else if (societaire.getAccordDemat().equals("REFUS")) {
                dematText.setText(getString(R.string.my_account_demat_choose_3));
            }

            dematLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Navigates by fragment tag through DashboardActivity, with an empty second
                    // argument.
                    getDashboardActivity().navigateTo(AbonnementDematInfoFragment.getFragmentTag(), "");
                }
            });

            dematLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a multi-line summary: raison sociale, title-cased activity, the SIREN line, then the
     * creation date. A newline is added only when something precedes a part. A null entreprise
     * changes nothing, so companyLayout keeps its current visibility. For example, with blank name
     * and activity, SIREN "0" and no date, the text is a single SIREN line containing the
     * my_account_details_a_renseigner placeholder.
     */
    private void bindCompany(Entreprise entreprise) {
        if (entreprise != null) {
            StringBuilder infos = new StringBuilder();

            if (UiUtils.isNotBlank(entreprise.getRaisonSocialeEntreprise())) {
                infos.append(entreprise.getRaisonSocialeEntreprise().trim());
            }

            if (UiUtils.isNotBlank(entreprise.getActiviteEntreprise())) {
                if (!infos.toString().isEmpty()) {
                    infos.append("\n");
                }

                infos.append(UiUtils.titleCaseNoHyphen(entreprise.getActiviteEntreprise().trim()));
            }

            // A SIREN of "0" counts as missing, so the SIREN line always appears, filled either
            // with the number or with the placeholder.
            if (UiUtils.isNotBlank(entreprise.getNumeroSIRENentreprise()) && !entreprise.getNumeroSIRENentreprise().equals("0")) {
                if (!infos.toString().isEmpty()) {
                    infos.append("\n");
                }

                infos.append(getString(R.string.my_account_entreprise_siren, entreprise.getNumeroSIRENentreprise().trim()));
            } else {
                if (!infos.toString().isEmpty()) {
                    infos.append("\n");
                }

                infos.append(getString(R.string.my_account_entreprise_siren, getString(R.string.my_account_details_a_renseigner)));
            }

            if (UiUtils.isNotBlank(entreprise.getDateCreation())) {
                if (!infos.toString().isEmpty()) {
                    infos.append("\n");
                }

                // An origine of "REPRISE" picks the takeover wording. Any other value, including
                // null, picks the creation wording.
                if ("REPRISE".equals(entreprise.getOrigine())) {
                    infos.append(getString(R.string.my_account_entreprise_rerprise, entreprise.getDateCreation().trim()));
                } else {
                    infos.append(getString(R.string.my_account_entreprise_creee, entreprise.getDateCreation().trim()));
                }
            }

            companyText.setText(infos.toString());
            companyLayout.setVisibility(View.VISIBLE);

            // Passes the same Entreprise instance that was shown, with TypeUpdate.ENTREPRISE, to
            // UpdateEntrepriseFragment.
            companyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("KEY_BUNDLE_ENTREPRISE", entreprise);
                    bundle.putSerializable("KEY_BUNDLE_TYPE_UPDATE", TypeUpdate.ENTREPRISE);

                    Fragment fragment = UpdateEntrepriseFragment.newInstance();
                    fragment.setArguments(bundle);

                    getMainActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container, fragment, UpdateEntrepriseFragment.getFragmentTag())
                            .addToBackStack(UpdateEntrepriseFragment.getFragmentTag())
                            .commit();
                }
            });
        }
    }

    /**
     * Items are identified by their label text: showTouchIdSheet compares the clicked label with
     * these same two string resources. The two labels must therefore stay distinct, or both clicks
     * would take the first branch.
     */
    private List<BottomSheetItem> buildBottomSheetActions() {
        List<BottomSheetItem> actions = new ArrayList<>();

        actions.add(new BottomSheetItem(R.drawable.ic_closesession_grey, getMainActivity().getString(R.string.my_account_touch_id_disconnect_1)));
        actions.add(new BottomSheetItem(R.drawable.ic_signout_grey, getMainActivity().getString(R.string.my_account_touch_id_disconnect_2)));

        return actions;
    }

    /**
     * Writes a "Personnel" line and a "Professionnel" line, each with the address or the
     * placeholder. A null moyensCommunication leaves both texts unchanged, but the click listener
     * is still set, so editing stays reachable. A click always goes through requestEmailOtp.
     */
    private void bindEmails(MoyensCommunication moyensCommunication, TextView personalText, TextView workText, RelativeLayout emailLayout) {
        String email;
        String emailLog;

        if(moyensCommunication != null) {
            // An address is shown only when the mail object exists and its address is not blank.
            // Otherwise the placeholder string is used.
            if (moyensCommunication.getMailPersonnel() != null && UiUtils.isNotBlank(moyensCommunication.getMailPersonnel().getAdresse())) {
                email = "Personnel : \n" + moyensCommunication.getMailPersonnel().getAdresse();
                emailLog = moyensCommunication.getMailPersonnel().getAdresse();
            } else {
                email = "Personnel : \n" + getResources().getString(R.string.my_account_details_a_renseigner);
                emailLog = getResources().getString(R.string.my_account_details_a_renseigner);
            }

            personalText.setText(email);

            if (moyensCommunication.getMailProfessionnel() != null && UiUtils.isNotBlank(moyensCommunication.getMailProfessionnel().getAdresse())) {
                email = "Professionnel : \n" + moyensCommunication.getMailProfessionnel().getAdresse();
                emailLog = moyensCommunication.getMailProfessionnel().getAdresse();
            } else {
                email = "Professionnel : \n" + getResources().getString(R.string.my_account_details_a_renseigner);
                emailLog = getResources().getString(R.string.my_account_details_a_renseigner);
            }

            workText.setText(email);
        }

        emailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestEmailOtp();
            }
        });
    }

    /**
     * Writes three labelled lines, each holding a number grouped by UiUtils.formatPairs or the
     * placeholder. A null moyensCommunication leaves the texts as they were. The click listener is
     * attached either way and leads to requestPhoneOtp.
     */
    private void bindPhones(MoyensCommunication moyensCommunication, TextView homeText, TextView workText, TextView mobileText, RelativeLayout phoneLayout) {
        String phone;

        if(moyensCommunication != null) {
            if (moyensCommunication.getTelephoneDomicile() != null && UiUtils.isNotBlank(moyensCommunication.getTelephoneDomicile().getNumero())) {
                phone = "Domicile : \n" + UiUtils.formatPairs(moyensCommunication.getTelephoneDomicile().getNumero());
            } else {
                phone = "Domicile : \n" + getResources().getString(R.string.my_account_details_a_renseigner);
            }

            homeText.setText(phone);

            if (moyensCommunication.getTelephoneProfessionnel() != null && UiUtils.isNotBlank(moyensCommunication.getTelephoneProfessionnel().getNumero())) {
                phone = "Professionnel : \n" + UiUtils.formatPairs(moyensCommunication.getTelephoneProfessionnel().getNumero());
            } else {
                phone = "Professionnel : \n" + getResources().getString(R.string.my_account_details_a_renseigner);
            }

            workText.setText(phone);

            if (moyensCommunication.getTelephoneMobile() != null && UiUtils.isNotBlank(moyensCommunication.getTelephoneMobile().getNumero())) {
                phone = "Portable : \n" + UiUtils.formatPairs(moyensCommunication.getTelephoneMobile().getNumero());
            } else {
                phone = "Portable : \n" + getResources().getString(R.string.my_account_details_a_renseigner);
            }

            mobileText.setText(phone);
        }

        phoneLayout.setOnClickListener(this::onPhoneEditClick);
    }

    /**
     * Lists the member, then the spouse, then each child, one per line. It picks the "perso" title
     * when there is neither spouse nor child, and the "familiale" title otherwise.
     * societaire.getInfosPersonnelles() must be non-null; bindSocietaire calls this only for
     * PHYSIQUE persons. The click opens MyAccountSituationDetailsFragment with the societaire and
     * the single-person flag.
     */
    private void bindSituation(Societaire societaire) {
        StringBuilder infos = new StringBuilder();

        // This line always holds at least the joining space, so infos is never empty afterwards
        // and every spouse or child entry starts on a new line.
        infos.append(UiUtils.titleCaseNoHyphen(societaire.getInfosPersonnelles().getPrenomPersonnePhysique()) + " " + societaire.getInfosPersonnelles().getNomPersonnePhysique());

        boolean conjointExist = false;
        final PersonnePhysique conjoint = societaire.getConjoint();
        if (conjoint != null) {
            conjointExist = true;

            if (!infos.toString().isEmpty()) {
                infos.append("\n");
            }

            // A spouse entry is the first name through titleCaseNoHyphen, the trimmed upper-cased
            // last name and the my_account_conjoint string, joined by spaces. A blank part is
            // skipped together with its space.
            if (UiUtils.isNotBlank(conjoint.getPrenomPersonnePhysique())) {
                infos.append(UiUtils.titleCaseNoHyphen(conjoint.getPrenomPersonnePhysique().trim()));
                infos.append(" ");
            }

            if (UiUtils.isNotBlank(conjoint.getNomPersonnePhysique())) {
                infos.append(conjoint.getNomPersonnePhysique().trim().toUpperCase());
                infos.append(" ");
            }

            infos.append(getString(R.string.my_account_conjoint));
        }

        boolean enfantExist = false;

        if (societaire.getEnfant() != null) {
            // Each list element adds a line, so a non-null list of two children adds two lines. An
            // empty list adds nothing and still counts as no child.
            for (Enfant enfant : societaire.getEnfant()) {
                enfantExist = true;

                if (!infos.toString().isEmpty()) {
                    infos.append("\n");
                }

                if (UiUtils.isNotBlank(enfant.getPrenomEnfant())) {
                    infos.append(UiUtils.titleCaseNoHyphen(enfant.getPrenomEnfant().trim()));
                    infos.append(" ");
                }

                if (UiUtils.isNotBlank(enfant.getNomEnfant())) {
                    infos.append(enfant.getNomEnfant().trim().toUpperCase());
                    infos.append(" ");
                }

                infos.append(getString(R.string.my_account_enfant));
            }
        }

        if (!enfantExist && !conjointExist) {
            situationTitleText.setText(getString(R.string.my_account_details_my_situation_perso));
        } else {
            situationTitleText.setText(getString(R.string.my_account_details_my_situation_familiale));
        }

        // The text is hidden only when the whole summary trims to empty.
        if (infos.toString().trim().isEmpty()) {
            situationText.setVisibility(View.GONE);
        } else {
            situationText.setVisibility(View.VISIBLE);
            situationText.setText(infos.toString());
        }

        // Computed once and captured by the listener, so it reflects the data of this bind.
        boolean personne_seule = !conjointExist && !enfantExist;

        situationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();

                bundle.putSerializable("KEY_BUNDLE_SOCIETAIRE", societaire);
                bundle.putBoolean("KEY_BUNDLE_SITUATION_PERSO", personne_seule);

                Fragment fragment = MyAccountSituationDetailsFragment.newInstance();
                fragment.setArguments(bundle);

                getMainActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, fragment, MyAccountSituationDetailsFragment.getFragmentTag())
                        .addToBackStack(MyAccountSituationDetailsFragment.getFragmentTag())
                        .commit();
            }
        });
    }

    /**
     * Shows the row only when a fingerprint can be used, and restores the switch from the
     * "touchID" preference. On the first bind no listener is attached yet when setChecked runs, so
     * restoring the state neither writes the preference nor shows the dialog. Without fingerprint
     * support the row is hidden and the switch is left alone.
     */
    private void setupTouchId() {
        if (isFingerprintAvailable()) {
            touchIdLayout.setVisibility(View.VISIBLE);

            touchIdSwitch.setChecked(SharedPrefsHelper.getDefaultBoolean("touchID"));
            touchIdSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The preference is written for both states. Only switching on tracks the
                    // activation page and shows the confirmation dialog.
                    SharedPrefsHelper.putDefaultBoolean("touchID", isChecked);

                    if (isChecked) {
                        ArrayList<String> xitiCaliParams = new ArrayList<>();
                        xitiCaliParams.add("espace_client");
                        xitiCaliParams.add("infos_perso");

                        MaafApp.trackEventList(MaafApp.HitType.PAGE, "infos_perso::felicitation_activation_touch_id", "2", xitiCaliParams);

                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getMainActivity(), R.style.AlertDialogMaaf);

                        TextView title = new TextView(getMainActivity());

                        // Converts dp to pixels with truncation. At density 2.0 the padding is 48
                        // px horizontal and 20 px vertical; at density 1.5 it is 36 px and 15 px.
                        float scale = getContext().getResources().getDisplayMetrics().density;

                        int horizontalPad = (int) (24 * scale);
                        int verticalPad = (int) (10 * scale);

                        title.setText(getString(R.string.my_account_touch_id_active_ok_title));
                        title.setPadding(horizontalPad, verticalPad, horizontalPad, verticalPad);
                        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        title.setTypeface(null, Typeface.BOLD);
                        title.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_ui_text));

                        builder.setCustomTitle(title);
                        builder.setMessage(getString(R.string.my_account_touch_id_active_ok_message));

                        // The listener does nothing. The button's default handling closes the
                        // dialog, and since it is not cancelable this button is the only way out.
                        builder.setPositiveButton(R.string.my_account_touch_id_active_ok_btn, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });

                        builder.setCancelable(false);
                        builder.show();
                    }
                }
            });
        } else {
            touchIdLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Tracks the page, then shows a bottom sheet listing the two actions from
     * buildBottomSheetActions. The first action calls disconnect2 directly, without clearSession,
     * and does not dismiss the sheet. The second opens the logout confirmation with a two-line
     * message and dismisses the sheet.
     */
    private void showTouchIdSheet() {
        ArrayList<String> xitiCaliParams = new ArrayList<>();
        xitiCaliParams.add("espace_client");
        xitiCaliParams.add("infos_perso");

        MaafApp.trackEventList(MaafApp.HitType.PAGE, "infos_perso::deconnexion_touch_id", "2", xitiCaliParams);

        // A new dialog is created on every call and stored in the field that the item clicks
        // check.
        bottomSheetDialog3 = new BottomSheetDialog(getMainActivity());

        View sheetView = getMainActivity().getLayoutInflater().inflate(R.layout.bottom_sheet, null);

        TextView tvTitle = (TextView) sheetView.findViewById(R.id.tvBottomSheetTitle);
        tvTitle.setText(getString(R.string.my_account_touch_id_disconnect));
        tvTitle.setVisibility(View.VISIBLE);

        RecyclerView rvAction = (RecyclerView) sheetView.findViewById(R.id.recyclerView);

        rvAction.setHasFixedSize(true);
        rvAction.setLayoutManager(new LinearLayoutManager(getMainActivity()));

        BottomSheetAdapter actionsAdapter = new BottomSheetAdapter(buildBottomSheetActions(), new BottomSheetAdapter.ItemClickListener() {
            @Override
            public void onItemClick(BottomSheetItem order) {
                // Clicks are ignored once the dismiss listener has cleared the field.
                if (bottomSheetDialog3 != null) {
                    if (order.getLabel().equals(getString(R.string.my_account_touch_id_disconnect_1))) {
                        getMainActivity().disconnect2();
                    } else if (order.getLabel().equals(getString(R.string.my_account_touch_id_disconnect_2))) {
                        String message = getString(R.string.my_account_touch_id_disconnect_message_1) + "\n" + getString(R.string.my_account_touch_id_disconnect_message_2);

                        showLogoutDialog(message);

                        bottomSheetDialog3.dismiss();
                    }
                }
            }
        });

        rvAction.setAdapter(actionsAdapter);

        bottomSheetDialog3.setContentView(sheetView);
        bottomSheetDialog3.show();

        // The dismiss listener is attached after show(), and it resets the field so that clicks
        // arriving after the sheet closes are ignored.
        bottomSheetDialog3.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                bottomSheetDialog3 = null;
            }
        });
    }

    /**
     * Makes the root view focusable in touch mode and gives it focus so that its key listener can
     * receive key events. The back key is then consumed with a toast, and other keys pass through.
     * onResume calls this only when typeUpdate is set. It does nothing when rootView is still
     * null.
     */
    private void setupBackKeyListener() {
        if (rootView != null) {
            rootView.setFocusableInTouchMode(true);
            rootView.requestFocus();

            rootView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Touche retour : la mise à jour des coordonnées est obligatoire
                    if (keyCode == 4) {
                        BaseActivity.showToast(getMainActivity(), getString(R.string.my_account_alert_coord_update_force));
                        return true;
                    }

                    return false;
                }
            });
        }
    }

    /**
     * Tracks the confirmation page and shows a non-cancelable dialog with the given message.
     * Confirming clears the session through AuthentificationHelper before calling disconnect2.
     * Cancelling only closes the dialog and leaves the user signed in.
     */
    private void showLogoutDialog(String message) {
        ArrayList<String> xitiCaliParams = new ArrayList<>();
        xitiCaliParams.add("espace_client");
        xitiCaliParams.add("infos_perso");

        MaafApp.trackEventList(MaafApp.HitType.PAGE, "infos_perso::confirmation_deconnexion", "2", xitiCaliParams);

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getMainActivity(), R.style.AlertDialogMaaf);

        builder.setTitle(getString(R.string.my_account_touch_id_disconnect_title));
        builder.setMessage(message);

        builder.setPositiveButton(R.string.my_account_touch_id_disconnect_btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AuthentificationHelper.companion.clearSession();

                getMainActivity().disconnect2();
            }
        }).setNegativeButton(R.string.touch_id_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Used from both saveAlert callbacks. It starts DashboardActivity and finishes the current
     * activity, and the null check skips both steps when no activity is available at callback
     * time.
     */
    private void navigateToDashboard() {
        if (getMainActivity() != null) {
            Intent intent = new Intent(getMainActivity(), DashboardActivity.class);
            startActivity(intent);

            getMainActivity().finish();
        }
    }

    /**
     * The back-stack entry name is a fixed string, separate from any fragment tag.
     */
    private void openUpdateIdentifiantFragment() {
        getMainActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, MyAccountIdentifiantsFragment.Companion.newInstance())
                .addToBackStack("com.brarivex.app.appmobile.activity.user.MyAccountUpdateIdentifiantFragment")
                .commit();
    }

    /**
     * The email and phone wrappers differ only in the Coordonnees value passed, which later
     * selects the tracking suffix and the update screen.
     */
    private void requestEmailOtp() {
        requestOtp(Coordonnees.MAILS);
    }

    private void requestPhoneOtp() {
        requestOtp(Coordonnees.TELEPHONES);
    }

    /**
     * Shows and sets up the toolbar each time, re-binds when either refresh flag is set, then
     * tracks the page. In update mode it also swaps the navigation icon for a no-op one and blocks
     * the back key. Otherwise it tracks "modification_telephones".
     */
    @Override
    public void onResume() {
        super.onResume();

        getMainActivity().getToolbar().setVisibility(View.VISIBLE);
        // The toolbar's own navigation is set here on every resume, so the update-mode override
        // below has to come after it to take effect.
        getMainActivity().setupToolbarNavigation(getString(R.string.my_account_details_main_title), R.drawable.ic_navbar_back_selector, 1);

        // Rafraîchit l'affichage si un autre écran a demandé une mise à jour
        if (needsRefresh || AbonnementDematInfoFragment.sNeedsRefresh) {
            bindSocietaire(MaafApp.getSocietaire());
            needsRefresh = false;
            AbonnementDematInfoFragment.sNeedsRefresh = false;
        }

        ArrayList<String> xitiCaliParams = new ArrayList<>();
        xitiCaliParams.add("espace_client");
        xitiCaliParams.add("infos_perso");

        if (typeUpdate != null) {
            MaafApp.trackEventList(MaafApp.HitType.PAGE, "infos_perso::consult_maj_coord", "2", xitiCaliParams);

            getMainActivity().getToolbar().setNavigationIcon(R.drawable.ic_myaccount_white_40dp);
            // Replaces the navigation listener set by setupToolbarNavigation, so the toolbar icon
            // cannot leave the screen in update mode.
            getMainActivity().getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

            setupBackKeyListener();
        } else {
            MaafApp.trackEvent(MaafApp.HitType.PAGE, "modification_telephones", null, xitiCaliParams);
        }
    }

    /**
     * typeUpdate stays null when no argument was given, which is the normal account view. Any
     * non-null value switches onResume and onCreateView to the update behaviour.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The check covers both a missing argument bundle and a stored null value, and typeUpdate
        // stays null in both cases.
        if (getArguments() != null && getArguments().getSerializable("typeUpdate") != null) {
            typeUpdate = (TypeUpdate) getArguments().getSerializable("typeUpdate");
        }
    }

    /**
     * Inside the rootView null check, this looks up every view, hides legal info for update mode,
     * sets the version text, reads the remote flag, registers the launcher and binds the
     * societaire. The order matters: bindSocietaire uses the looked-up views, and its listeners
     * depend on resultLauncher. On later calls the cached view is returned as it is.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(rootView == null) {

            rootView = inflater.inflate(R.layout.my_account_fragment_details_main, container, false);

            mainLayout = rootView.findViewById(R.id.llMyAccountDetailsMain);

            nameText = (TextView) rootView.findViewById(R.id.tvMyAccountDetailsName);
            numberText = (TextView) rootView.findViewById(R.id.tvMyAccountDetailsNumber);

            loginLayout = rootView.findViewById(R.id.rlMyAccountDetailsLogin);

            addressLayout = rootView.findViewById(R.id.rlMyAccountDetailsAddress);
            addressText = (TextView) rootView.findViewById(R.id.tvMyAccountDetailsAddress);

            phoneLayout = rootView.findViewById(R.id.rlMyAccountDetailsPhone);
            phoneHomeText = (TextView) rootView.findViewById(R.id.tvMyAccountDetailsPhoneDomicile);
            phoneWorkText = (TextView) rootView.findViewById(R.id.tvMyAccountDetailsPhoneProfessionnel);
            phoneMobileText = (TextView) rootView.findViewById(R.id.tvMyAccountDetailsPhonePortable);

            emailLayout = rootView.findViewById(R.id.rlMyAccountDetailsEmail);
            personalEmailText = (TextView) rootView.findViewById(R.id.tvMyAccountDetailsEmailPersonnel);
            workEmailText = (TextView) rootView.findViewById(R.id.tvMyAccountDetailsEmailProfessionnel);

            situationLayout = rootView.findViewById(R.id.rlMyAccountDetailsSituation);
            situationTitleText = (TextView) rootView.findViewById(R.id.tvMyAccountDetailsSituationTitle);
            situationText = (TextView) rootView.findViewById(R.id.tvMyAccountDetailsSituation);

            companyLayout = rootView.findViewById(R.id.rlMyAccountDetailsEntreprise);
            companyText = (TextView) rootView.findViewById(R.id.tvMyAccountDetailsEntreprise);

            settingsLayout = rootView.findViewById(R.id.llMyAccountDetailsSettings);
            passwordLayout = rootView.findViewById(R.id.rlMyAccountDetailsPassword);
            logoutButton = rootView.findViewById(R.id.btnMyAccountDetailsLogout);

            preferencesLayout = rootView.findViewById(R.id.llMyAccountDetailsPreferences);
            dematLayout = rootView.findViewById(R.id.rlMyAccountDetailsSettingsDemat);
            dematText = rootView.findViewById(R.id.tvMyAccountDetailsSettingsDematChoose);

            touchIdLayout = rootView.findViewById(R.id.llMyAccountDetailsTouchID);
            touchIdRowLayout = rootView.findViewById(R.id.rlMyAccountDetailsTouchID);
            touchIdSwitch = rootView.findViewById(R.id.switchMyAccountDetailsTouchID);


            // Infos bancaires
            bankInfoLayout = rootView.findViewById(R.id.rlMyAccountDetailsInfosBancaires);
            bankInfoTitleText = rootView.findViewById(R.id.tvMyAccountTitleInfosBancaires);
            bankInfoText = rootView.findViewById(R.id.tvMyAccountDetailsInfosBancaires);

            paymentDividerView = rootView.findViewById(R.id.viewDividerModePaiement);


            // Mise à jour des coordonnées
            validateButton = rootView.findViewById(R.id.btnMyAccountDetailsUpdateValidate);

            legalInfoLayout = rootView.findViewById(R.id.llMyAccountDetailsInfosLegales);
            legalNoticesLayout = rootView.findViewById(R.id.rlMyAccountDetailsMentionsLegales);
            privacyLayout = rootView.findViewById(R.id.rlMyAccountViePrivee);

            // Applies to every non-null typeUpdate, not only ONLY_FOR_INFO.
            if (typeUpdate != null) {
                legalInfoLayout.setVisibility(View.GONE);
            }

            versionText = rootView.findViewById(R.id.tvMyAccountDetailsVersionApp);
            // The version comes from MaafApp.getAppVersion and is formatted into the
            // settings_version string.
            versionText.setText(getString(R.string.settings_version, MaafApp.getAppVersion()));

            cookiesLayout = rootView.findViewById(R.id.rlMyAccountCookiesSettings);
            accessibilityLayout = rootView.findViewById(R.id.rlMyAccountAccessibilite);
            accessibilityDividerView = rootView.findViewById(R.id.viewDividerAccessibilite);


            remoteConfig = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance();
            // Replaces the initial true with the value remote config holds at this moment. It is
            // read once per instance, so later config changes reach only new instances of this
            // fragment.
            doubleAuthEnabled = remoteConfig.getBoolean("is_double_authentication_enabled");

            // AndroidX accepts this registration only while the fragment is not past the CREATED
            // state. onCreateView qualifies; a click handler or onResume would throw.
            resultLauncher = registerForActivityResult(new StartActivityForResult(), this::handleActivityResult);

            // The first bind happens here, and later ones come from onResume when a refresh flag
            // is set.
            bindSocietaire(MaafApp.getSocietaire());
        }

        return rootView;
    }

    /**
     * This can run again from onResume. Each call rewrites texts and replaces click listeners.
     * companyLayout and dematLayout are only ever made visible here, never hidden again.
     */
    public void bindSocietaire(Societaire societaire) {
        MoyensCommunication moyensCommunication = societaire.getMoyensCommunication();

        PersonnePhysique personne = societaire.getInfosPersonnelles();

        // Built from the first and last names, each title-cased. With a blank first name and a
        // last name present, the result starts with a space. With neither, nameText is set to "".
        String name = "";

        if (societaire.getInfosPersonnelles() != null) {
            if (societaire.getInfosPersonnelles().getPrenomPersonnePhysique() != null
                    && UiUtils.isNotBlank(societaire.getInfosPersonnelles().getPrenomPersonnePhysique())) {
                name = UiUtils.titleCaseNoHyphen(societaire.getInfosPersonnelles().getPrenomPersonnePhysique());
            }

            if (societaire.getInfosPersonnelles().getNomPersonnePhysique() != null
                    && UiUtils.isNotBlank(societaire.getInfosPersonnelles().getNomPersonnePhysique())) {
                name += " " + UiUtils.titleCaseNoHyphen(societaire.getInfosPersonnelles().getNomPersonnePhysique());
            }

            nameText.setText(name);
        } else if (societaire.getEntreprise() != null) {
            if (societaire.getEntreprise().getRaisonSocialeEntreprise() != null
                    && UiUtils.isNotBlank(societaire.getEntreprise().getRaisonSocialeEntreprise())) {
                nameText.setText(societaire.getEntreprise().getRaisonSocialeEntreprise());
            }
        }

        // The client number is appended right after the label string, with nothing in between.
        String clientNumber = getString(R.string.my_account_details_main_numero_client) + MaafApp.getClientNumber();

        numberText.setText(clientNumber);

        StringBuilder situation = new StringBuilder();

        if (personne != null && UiUtils.isNotBlank(personne.getSituationFamille())) {
            String civilite = personne.getCivilitePersonne();

            String situationString = "";

            switch (personne.getSituationFamille().trim()) {
                case "CELIBATAIRE":
                    situationString = getString(R.string.my_account_situation_celib);
                    break;
                case "MARIE":
                    if ("MONSIEUR".equalsIgnoreCase(civilite)) {
                        situationString = getString(R.string.my_account_situation_marie);
                    } else if ("MADAME".equalsIgnoreCase(civilite)) {
                        situationString = getString(R.string.my_account_situation_mariee);
                    } else {
                        situationString = getString(R.string.my_account_situation_marie_bis);
                    }

                    break;
                case "DIVORCE":
                    if ("MONSIEUR".equalsIgnoreCase(civilite)) {
                        situationString = getString(R.string.my_account_situation_divorce);
                    } else if ("MADAME".equalsIgnoreCase(civilite)) {
                        situationString = getString(R.string.my_account_situation_divorcee);
                    } else {
                        situationString = getString(R.string.my_account_situation_divorce_bis);
                    }

                    break;
                case "VEUF":
                    if ("MONSIEUR".equalsIgnoreCase(civilite)) {
                        situationString = getString(R.string.my_account_situation_veuf);
                    } else if ("MADAME".equalsIgnoreCase(civilite)) {
                        situationString = getString(R.string.my_account_situation_veuve);
                    } else {
                        situationString = getString(R.string.my_account_situation_veuf_bis);
                    }

                    break;
                case "PACSE":
                    if ("MONSIEUR".equalsIgnoreCase(civilite)) {
                        situationString = getString(R.string.my_account_situation_pacse);
                    } else if ("MADAME".equalsIgnoreCase(civilite)) {
                        situationString = getString(R.string.my_account_situation_pacsee);
                    } else {
                        situationString = getString(R.string.my_account_situation_pacse);
                    }

                    break;
                case "SEPARE":
                    if ("MONSIEUR".equalsIgnoreCase(civilite)) {
                        situationString = getString(R.string.my_account_situation_separe);
                    } else if ("MADAME".equalsIgnoreCase(civilite)) {
                        situationString = getString(R.string.my_account_situation_separee);
                    } else {
                        situationString = getString(R.string.my_account_situation_separe_bis);
                    }

                    break;
                case "UNION_LIBRE_CONCUBIN":
                    if ("MONSIEUR".equalsIgnoreCase(civilite)) {
                        situationString = getString(R.string.my_account_situation_union_libre_concubin);
                    } else if ("MADAME".equalsIgnoreCase(civilite)) {
                        situationString = getString(R.string.my_account_situation_union_libre_concubine);
                    } else {
                        situationString = getString(R.string.my_account_situation_union_libre_concubin);
                    }

                    break;
                case "CONJOINT_DE_FAIT":
                    if ("MONSIEUR".equalsIgnoreCase(civilite)) {
                        situationString = getString(R.string.my_account_situation_conjoint_pacse);
                    } else if ("MADAME".equalsIgnoreCase(civilite)) {
                        situationString = getString(R.string.my_account_situation_conjoint_pacsee);
                    } else {
                        situationString = getString(R.string.my_account_situation_conjoint_pacse_bis);
                    }

                    break;
            }

            situation.append(situationString);

        }

        if (societaire.getEnfant() != null && societaire.getEnfant().size() != 0) {
            if (!situation.toString().isEmpty()) {
                situation.append(" - ");
            }

            if (societaire.getEnfant().size() > 1) {
                situation.append(getString(R.string.my_account_details_enfants, societaire.getEnfant().size()));
            } else {
                situation.append(getString(R.string.my_account_details_enfant, societaire.getEnfant().size()));
            }
        }

        // Address, phones and emails are bound for every type of person. The situation section
        // exists only for PHYSIQUE persons.
        bindAddress(societaire);

        bindPhones(moyensCommunication, phoneHomeText, phoneWorkText, phoneMobileText, phoneLayout);

        bindEmails(moyensCommunication, personalEmailText, workEmailText, emailLayout);

        // Any typePersonne other than "PHYSIQUE", including null, hides the situation section.
        if ("PHYSIQUE".equals(societaire.getTypePersonne())) {
            bindSituation(societaire);

            situationLayout.setVisibility(View.VISIBLE);
        } else {
            situationLayout.setVisibility(View.GONE);
        }

        // Runs for every societaire. A null entreprise leaves the company section in its existing
        // state.
        bindCompany(societaire.getEntreprise());

        bindDematerialization(societaire);

        // Called on every bind, so the Touch ID row follows the current fingerprint state each
        // time the data is re-shown.
        setupTouchId();

        passwordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMainActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, UpdatePasswordCurrentFragment.Companion.create())
                        .addToBackStack(UpdatePasswordCurrentFragment.Companion.create().getTag())
                        .commit();

            }
        });

        // Navigates by the fragment name string "cookiesWebViewFragment" through
        // DashboardActivity.
        cookiesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDashboardActivity().navigateTo("cookiesWebViewFragment", "");
            }
        });

        legalNoticesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The legal and privacy clicks are tracked as CLICK hits under "home_mobile",
                // unlike the PAGE hits elsewhere in this file, which use "infos_perso".
                ArrayList<String> xitiCaliParams = new ArrayList<>();
                xitiCaliParams.add("espace_client");
                xitiCaliParams.add("home_mobile");

                MaafApp.trackEventList(MaafApp.HitType.CLICK, "mon_compte::mentions_legales", "2", xitiCaliParams);

                getMainActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, MentionsFragment.newInstance(), "MentionsFragment")
                        .addToBackStack("MentionsFragment")
                        .commit();
            }
        });

        privacyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> xitiCaliParams = new ArrayList<>();
                xitiCaliParams.add("espace_client");
                xitiCaliParams.add("home_mobile");

                MaafApp.trackEventList(MaafApp.HitType.CLICK, "mon_compte::vie_privee", "2", xitiCaliParams);

                getMainActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, PrivacyWebFragment.newInstance(), "ViePriveeFragment")
                        .addToBackStack("ViePriveeFragment")
                        .commit();
            }
        });

        // Accessibility is offered only when MaafApp reports a non-empty device type. Otherwise
        // the row and its divider are hidden.
        if ((MaafApp.getDeviceType() != null && !MaafApp.getDeviceType().isEmpty())) {
            accessibilityLayout.setVisibility(View.VISIBLE);
            accessibilityDividerView.setVisibility(View.VISIBLE);

            accessibilityLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> xitiCaliParams = new ArrayList<>();

                    xitiCaliParams.addAll(Arrays.asList("espace_client", "home_mobile"));

                    MaafApp.trackEventList(MaafApp.HitType.CLICK, "mon_compte::accessibilite", "2", xitiCaliParams);

                    getDashboardActivity().navigateTo("AccessibiliteFragment", "");

                }
            });
        } else {
            accessibilityLayout.setVisibility(View.GONE);
            accessibilityDividerView.setVisibility(View.GONE);
        }

        loginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openUpdateIdentifiantFragment();
            }
        });

        // ONLY_FOR_INFO hides bank info. In other modes a non-null accounts object shows the
        // section. With both accounts, only the title remains. With a single account, the text
        // shows that account's payment-mode label, or is hidden when the mode maps to "". A null
        // mode leaves the text visible with its earlier content. For example, IARD alone with
        // "PRELEVEMENT_AUTO" shows the direct-debit label.
        if (!TypeUpdate.ONLY_FOR_INFO.equals(typeUpdate)) {
            // When getAccounts() is null, the bank section's visibility and listener are left
            // untouched.
            if (MaafApp.getAccounts() != null) {
                if (MaafApp.getAccounts().getCompteIARD() != null && MaafApp.getAccounts().getCompteSante() != null) {
                    bankInfoTitleText.setText(getString(R.string.means_payment_iard_sante));
                    bankInfoText.setVisibility(View.GONE);
                } else if (MaafApp.getAccounts().getCompteSante() != null) {
                    bankInfoTitleText.setText(getString(R.string.means_payment_iard_sante));
                    bankInfoText.setVisibility(View.VISIBLE);
                    if(MaafApp.getAccounts().getCompteSante().getModePaiement() != null) {
                        String modePaiement = getPaymentModeLabel(MaafApp.getAccounts().getCompteSante().getModePaiement());
                        if (!modePaiement.isEmpty()) {
                            bankInfoText.setText(modePaiement);
                        } else {
                            bankInfoText.setVisibility(View.GONE);
                        }
                    }
                } else if (MaafApp.getAccounts().getCompteIARD() != null) {
                    bankInfoTitleText.setText(getString(R.string.means_payment_iard_sante));
                    bankInfoText.setVisibility(View.VISIBLE);
                    if(MaafApp.getAccounts().getCompteIARD().getModePaiement() != null) {
                        String modePaiement = getPaymentModeLabel(MaafApp.getAccounts().getCompteIARD().getModePaiement());
                        if (!modePaiement.isEmpty()) {
                            bankInfoText.setText(modePaiement);
                        } else {
                            bankInfoText.setVisibility(View.GONE);
                        }
                    }
                }

                // Shown whenever the accounts object exists, even if it holds neither account. In
                // that case the click does nothing.
                bankInfoLayout.setVisibility(View.VISIBLE);
                paymentDividerView.setVisibility(View.VISIBLE);

                bankInfoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With IARD paiement sur mesure and no Sante account, the CLIENT_PSM
                        // exclusion screen opens. IARD PSM together with Sante, IARD without PSM,
                        // or Sante alone all open DalviTecMainFragment. With neither account,
                        // a click does nothing.
                        if (MaafApp.getAccounts().getCompteIARD() != null || MaafApp.getAccounts().getCompteSante() != null) {
                            // With no IARD account, hasIardPSM is false, so the navigation below
                            // depends only on the Sante account.
                            boolean hasIardPSM = MaafApp.getAccounts().getCompteIARD() != null ? MaafApp.getAccounts().getCompteIARD().isPaiementSurMesure() : false;

                            // Un paiement sur mesure IARD seul mène à l'écran d'exclusion
                            if (!hasIardPSM || MaafApp.getAccounts().getCompteSante() != null) {
                                getDashboardActivity().navigateTo(DalviTecMainFragment.getFragmentTag(), "");
                            } else {
                                getMainActivity().getSupportFragmentManager().beginTransaction()
                                        .replace(R.id.container, ExclusionFragment.Companion.newInstance(ExclusionFragment.ExclusionType.CLIENT_PSM))
                                        .addToBackStack("MyAccountExclusionFragment")
                                        .commit();
                            }
                        }
                    }
                });
            }
        } else {
            bankInfoLayout.setVisibility(View.GONE);
            paymentDividerView.setVisibility(View.GONE);
        }

        // The Touch ID sheet is offered only when a fingerprint is usable and the saved "touchID"
        // flag, read with a default of false, is true. Otherwise the plain dialog opens with the
        // single-line message.
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences preferences = SharedPrefsHelper.getDefaultPreferences();

                if (isFingerprintAvailable() && (preferences != null && preferences.getBoolean("touchID", false))) {
                    showTouchIdSheet();
                } else {
                    showLogoutDialog(getString(R.string.my_account_touch_id_disconnect_message_1));
                }
            }
        });

        // Hides settings, logout and preferences, and makes the validate button the way to
        // continue. The button sends the alert, and the added 48dp bottom padding becomes 144 px
        // at density 3.0.
        if (TypeUpdate.ONLY_FOR_INFO.equals(typeUpdate)) {
            settingsLayout.setVisibility(View.GONE);

            logoutButton.setVisibility(View.GONE);

            preferencesLayout.setVisibility(View.GONE);

            validateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendSaveAlert();
                }
            });

            float scale = getResources().getDisplayMetrics().density;

            int bottomPadding = (int) (48 * scale);

            mainLayout.setPadding(0, 0, 0, bottomPadding);
            validateButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the save alert for the person number taken from MaafApp.getEspaceClient(), after the
     * same network check and loading overlay as requestOtp. Both success and failure log and then
     * go to DashboardActivity, so the user leaves this screen whatever the outcome. Neither
     * callback dismisses the overlay; finishing the activity takes its place.
     */
    public void sendSaveAlert() {
        if (!getMainActivity().isNetworkAvailable()) {
            getMainActivity().showNetworkUnavailable();

            return;
        }

        getMainActivity().resetTimeout();
        getMainActivity().showLoading(getString(R.string.loading_request));

        ParamInSaveAlert param = new ParamInSaveAlert();
        param.setNumeroPersonne(MaafApp.getEspaceClient().getNumeroPersonne());

        // This endpoint uses a plain Retrofit ResponseCallback instead of CallbackWrapper, so no
        // response body is parsed.
        getMainActivity().getAuthentificationWs().saveAlert(param, new ResponseCallback() {
            @Override
            public void success(Response response) {
                Log.e(getFragmentTag(), "Succès appel WS saveAlert");

                navigateToDashboard();
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e(getFragmentTag(), "Erreur WS saveAlert : " + error.getMessage());

                navigateToDashboard();
            }
        });
    }
}
