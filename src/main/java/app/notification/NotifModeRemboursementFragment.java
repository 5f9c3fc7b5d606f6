/*
 * Shows a notification screen about the refund payment mode, with two buttons: save and later.
 * Save starts a chain of steps, each started from the success of the one before. First the
 * double-authentication flag is checked. Then an identity request is initialised, and
 * VerificationIdentiteActivity is launched through the registered launcher. Its result is routed
 * to the client account lookup, then to the payment-modification init, and finally to
 * DalviTecPrelevFragment. Later sends a refund notification to the server and then leaves the
 * screen. Both paths use the same two-entry back-stack pop. The double-auth flag and the launcher
 * are fields set in onCreateView and read by the later steps.
 */
package app.notification;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import api.ApiCallback;
import api.CallbackWrapper;

import app.attestation.AttestationFragment;
import app.callback.CallBackFragment;
import app.dalvitec.DalviTecPrelevFragment;
import app.myaccount.Coordonnees;
import app.myaccount.ExclusionFragment;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.api.WSAuthentification;
import com.brarivex.app.appmobile.data.model.authentification.verificationIdentite.initialiserDemande.in.InitialiserDemandeIn;
import com.brarivex.app.appmobile.data.model.authentification.verificationIdentite.initialiserDemande.out.InitialiserDemandeOut;
import com.brarivex.app.appmobile.data.model.compte.consulterComptesClient.out.ClientCompteClient;
import com.brarivex.app.appmobile.data.model.compte.consulterComptesClient.out.Compte;
import com.brarivex.app.appmobile.data.model.compte.initialiserModifPaiement.ComptePaiement;
import com.brarivex.app.appmobile.data.model.compte.initialiserModifPaiement.TypeCompte;
import com.brarivex.app.appmobile.data.model.compte.initialiserModifPaiement.TypeModification;
import com.brarivex.app.appmobile.data.model.compte.initialiserModifPaiement.in.InitialiserModifPaiement;
import com.brarivex.app.appmobile.data.model.compte.initialiserModifPaiement.out.RetourinitPaiement;
import com.brarivex.app.appmobile.data.model.dashboard.TypeConnected;
import com.brarivex.app.appmobile.data.model.rdv.initialiserCallback.InitCallback;
import com.brarivex.app.appmobile.ui.activity.verificationIdentite.VerificationIdentiteActivity;
import com.brarivex.app.appmobile.ui.widget.ButtonRegularMaaf;
import com.brarivex.maafetmoi.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Fragment : Notification - Mode de remboursement
 */
public final class NotifModeRemboursementFragment extends AttestationFragment {

    /**
     * Shared static instance; Companion declares nothing but a private constructor.
     */
    public static final Companion Companion = new Companion();

    private ButtonRegularMaaf btSave;
    private ButtonRegularMaaf btExit;
    private FirebaseRemoteConfig remoteConfig;
    /**
     * Starts true but is overwritten in onCreateView from remote config before either button can
     * be clicked.
     */
    private boolean isDoubleAuthEnabled = true;
    /**
     * Registered in onCreateView and launched only from the identity-request success callback; its
     * result drives the rest of the save flow.
     */
    private ActivityResultLauncher<Intent> verifIdentiteLauncher;

    public NotifModeRemboursementFragment() {
    }

    /**
     * Each time the screen resumes, it restores the toolbar title, back icon and visibility, which
     * other screens may have changed, and records a page hit.
     */
    @Override
    public void onResume() {
        super.onResume();
        getMainActivity().setupToolbarNavigation(getString(R.string.dashboard_popcorn_notifications_mode_remboursement_toolbar),
                R.drawable.ic_navbar_back_selector,
                1);
        getMainActivity().getToolbar().setVisibility(View.VISIBLE);

        // The chapters are passed in this order together with the page name
        // "notification_mode_remboursement" and a null third argument.
        final ArrayList<String> chapters = new ArrayList<>();
        chapters.add("espace_client");
        chapters.add("notification");
        MaafApp.trackEvent(MaafApp.HitType.PAGE, "notification_mode_remboursement", null, chapters);
    }

    /**
     * Inflates the layout, wires both buttons and the toolbar back arrow, reads the double-auth
     * flag and registers the identity-verification launcher.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dashboard_popcorn_notif_mode_remboursement, container, false);

        btSave = view.findViewById(R.id.bt_notif_mode_remboursement_enregistrer);
        btExit = view.findViewById(R.id.bt_notif_mode_remboursement_plus_tard);

        // Replaces the activity-wide toolbar navigation listener; popBackStackImmediate removes
        // the top entry synchronously.
        getMainActivity().getToolbar().setNavigationOnClickListener(
                v -> {
                    Log.d("idNotifModeRemb","backbutton click");
                    getMainActivity().getSupportFragmentManager().popBackStackImmediate();
                }
        );

        // MODIF_REMB_IARD is the screen origin; its enum name travels to the verification activity
        // as the TYPE_MODIF extra.
        btSave.setOnClickListener(v -> {
            startIdentityVerification(Coordonnees.MODIF_REMB_IARD);
        });

        // Later does not verify identity; it only notifies the server.
        btExit.setOnClickListener(v ->
                requestNotifRemboursement()
        );

        remoteConfig = FirebaseRemoteConfig.getInstance();
        // The flag is false when the remote config instance is null or the key reads false; it is
        // re-read each time the view is created.
        isDoubleAuthEnabled = remoteConfig != null && remoteConfig.getBoolean("is_double_authentication_enabled");

        // Only a RESULT_OK result that carries a "redirection" extra is handled; a cancelled
        // result or one without that extra leaves the screen as it is.
        verifIdentiteLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (Activity.RESULT_OK == result.getResultCode()) {
                        Intent data = result.getData();
                        if (data != null && data.hasExtra("redirection")) {
                            Object redirection = data.getSerializableExtra("redirection");
                            // Calling equals on the literal tolerates a null extra, and the
                            // Serializable is compared directly with the String.
                            if ("EXCLUSION_NOUS_CONTACTER".equals(redirection)) {
                                showPhoneIncorrectFragment();
                            } else if ("EXCLUSION_MODIF_BLOQUEE".equals(redirection)) {
                                // Passed as is, so it is null when the extra is absent.
                                String dateDeblocage = data.getStringExtra("dateDeblocage");
                                showOtpBlockedFragment(dateDeblocage);
                            } else if ("CALLBACK".equals(redirection)) {
                                InitCallback initCallback = (InitCallback) data.getSerializableExtra("initCallback");
                                // Throws NullPointerException when the extra is missing or null,
                                // so the callback screen is never opened with empty arguments.
                                Objects.requireNonNull(initCallback);
                                showCallbackFragment(initCallback);
                            } else {
                                // Any other redirection value counts as success, but only if a
                                // token comes back; without one it ends on the incorrect-phone
                                // screen.
                                if (!data.hasExtra("token")) {
                                    showPhoneIncorrectFragment();
                                    return;
                                }

                                String token = data.getStringExtra("token");
                                if(token != null) {
                                    fetchClientAccounts(token);
                                } else {
                                    showPhoneIncorrectFragment();
                                }
                            }
                        }
                    }
                }
        );

        return view;
    }

    /**
     * Does nothing beyond a network-unavailable message when offline; otherwise it shows a loader
     * and sends the client number to notifRemboursement.
     */
    private void requestNotifRemboursement() {
        if (!getMainActivity().isNetworkAvailable()) {
            getMainActivity().showNetworkUnavailable();
            return;
        }

        getMainActivity().resetTimeout();
        getMainActivity().showLoading(getString(R.string.loading_request));
        getMainActivity().getCompteWs().notifRemboursement(MaafApp.getClientNumber(), new CallbackWrapper<>(new ApiCallback<Response>() {
            @Override
            public void onFailure(RetrofitError error) {
                // Guards against the fragment no longer having its activity when the callback
                // runs.
                if (getMainActivity() != null) {
                    getMainActivity().dismissLoading();
                    Log.e("idNotifModeRemb", "requestNotifRemboursement => FAILED : " + error.getMessage(), error.getCause());
                    getMainActivity().showIndispoPopupClosable(TypeConnected.CONNECTED_DASHBOARD_OK, NotifModeRemboursementFragment.this.getString(R.string.error_technical_other), "requestNotifRemboursement error");
                }
            }

            @Override
            public void onSuccess(Response response, Response arg1) {
                // A successful notification leaves the screen through the same two-entry pop used
                // after a save.
                getMainActivity().dismissLoading();
                refreshDashboardAfterSave(NotifModeRemboursementFragment.this);
                // Logs the HTTP status, or "null" when no response object is given.
                Log.d("idNotifModeRemb","requestNotifRemboursement status: " + (response != null ? Integer.valueOf(response.getStatus()) : null) + " ");
            }
        }));
    }

    /**
     * Each popBackStack call queues the removal of the current top entry. Two calls remove this
     * screen and the entry beneath it, so the user returns two levels up.
     */
    private void refreshDashboard() {
        getMainActivity().getSupportFragmentManager().popBackStack();
        getMainActivity().getSupportFragmentManager().popBackStack();
    }

    /**
     * The InitCallback travels under the key "ContrackCallBack", which CallBackFragment must read
     * with the same spelling.
     */
    private void showCallbackFragment(InitCallback initCallback) {
        Bundle parameters = new Bundle();
        parameters.putSerializable("ContrackCallBack", initCallback);
        Fragment callBackFragment = CallBackFragment.newInstance();
        callBackFragment.setArguments(parameters);
        getMainActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, callBackFragment).addToBackStack("CallBackFragment").commit();
    }

    /**
     * Opens the OTP-blocked exclusion screen, passing on the unblock date given by the
     * verification activity.
     */
    private void showOtpBlockedFragment(String dateDeblocage) {
        Fragment exclusionFragment = ExclusionFragment.Companion.newInstanceWithDate(ExclusionFragment.ExclusionType.CODE_OTP_BLOQUE, dateDeblocage);
        getMainActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, exclusionFragment).addToBackStack("MyAccountExclusionFragment").commit();
    }

    /**
     * Shared by the result paths where the phone is treated as incorrect: a missing token or a
     * null token.
     */
    private void showPhoneIncorrectFragment() {
        Fragment exclusionFragment = ExclusionFragment.Companion.newInstance(ExclusionFragment.ExclusionType.TELEPHONE_INCORRECT);
        getMainActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, exclusionFragment).addToBackStack("MyAccountExclusionFragment").commit();
    }

    /**
     * Receives the identity token from the verification result and carries it on to the
     * payment-modification request. On success the loader is left showing for that next call.
     */
    private void fetchClientAccounts(String tokenIdentity) {
        if (! getMainActivity().isNetworkAvailable()) {
            getMainActivity().showNetworkUnavailable();
        } else {
            getMainActivity().resetTimeout();
            getMainActivity().showLoading(getString(R.string.loading_request));

            // The lookup uses the client number and the member's dematerialisation agreement taken
            // from MaafApp.
            getMainActivity().getCompteWs().consulterComptesClient(
                    MaafApp.getClientNumber(),
                    MaafApp.getSocietaire().getAccordDemat(),
                    new CallbackWrapper(
                            new ApiCallback<ClientCompteClient>() {
                                @Override
                                public void onFailure(RetrofitError error) {
                                    Log.e("idNotifModeRemb", "requestConsulterCompteClient => FAILED : " + error.getMessage(), error.getCause());

                                    if (getMainActivity() != null) {
                                        getMainActivity().dismissLoading();

                                        // Stays -1 when the error has no HTTP response, as with a
                                        // network failure; a 500 reply would give "ErrorCode: 500"
                                        // in the popup tag.
                                        int errorCode = -1;
                                        if (error.getResponse() != null) {
                                            errorCode = error.getResponse().getStatus();
                                        }

                                        Log.e("idNotifModeRemb", "requestConsulterCompteClient => FAILED : " + error.getMessage(), error.getCause());
                                        getMainActivity().showIndispoPopupClosable(TypeConnected.CONNECTED_DASHBOARD_OK, NotifModeRemboursementFragment.this.getString(R.string.error_technical_other), "Compte_consulterComptesClient - ErrorCode: " + errorCode + " - ErrorDescription: " + error.getMessage());
                                    }
                                }

                                @Override
                                public void onSuccess(ClientCompteClient client, Response response) {
                                    Log.d("idNotifModeRemb", "requestConsulterCompteClient WS => SUCCESS");

                                    // A null body or a missing compteMAAF account stops the flow
                                    // with the technical-error popup, since the next step needs
                                    // that account.
                                    if (client == null || client.getCompteMAAF() == null) {
                                        Log.e("idNotifModeRemb", "requestConsulterCompteClient response null");
                                        getMainActivity().dismissLoading();
                                        getMainActivity().showIndispoPopupClosable(TypeConnected.CONNECTED_DASHBOARD_OK, NotifModeRemboursementFragment.this.getString(R.string.error_technical_other), "Compte_consulterComptesClient");
                                    } else {
                                        // Goes through the static accessor because the code runs
                                        // inside an anonymous callback that calls a private
                                        // method.
                                        openPaymentModification(NotifModeRemboursementFragment.this, tokenIdentity, client.getCompteMAAF());
                                    }
                                }
                            }
                    )
            );
        }
    }

    /**
     * When double auth is disabled, it goes straight to the exclusion screen without any network
     * call. Otherwise it asks the server to start an "INFOS_PERSO" identity request, and on
     * success it launches verification only if at least one communication means is returned.
     */
    private void startIdentityVerification(@NonNull Coordonnees screenOrigin) {
        if (this.isDoubleAuthEnabled) {
            if (! getMainActivity().isNetworkAvailable()) {
                getMainActivity().showNetworkUnavailable();
            } else {
                getMainActivity().resetTimeout();
                getMainActivity().showLoading(this.getString(R.string.loading_request));
                String s = MaafApp.getClientNumber();
                InitialiserDemandeIn initialiserDemandeIn = new InitialiserDemandeIn(s, "INFOS_PERSO");
                WSAuthentification authentificationWs = this.getMainActivity().getAuthentificationWs();
                ApiCallback<InitialiserDemandeOut> initialiserDemandeCallback = new ApiCallback<InitialiserDemandeOut>() {
                    @Override
                    public void onFailure(RetrofitError error) {
                        // Any failure of the initialisation request is shown as an incorrect-phone
                        // exclusion, not a technical popup.
                        getMainActivity().dismissLoading();
                        getMainActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, ExclusionFragment.Companion.newInstance(ExclusionFragment.ExclusionType.TELEPHONE_INCORRECT)).addToBackStack("MyAccountExclusionFragment").commit();
                    }

                    @Override
                    public void onSuccess(InitialiserDemandeOut demandeOut, Response arg1) {
                        getMainActivity().dismissLoading();
                        // True only when the response and its collection are both non-null and the
                        // collection is non-empty, which also ensures demandeOut is non-null
                        // inside the branch below.
                        boolean hasMoyensCommunication = false;
                        if (demandeOut != null) {
                            Collection moyensCommunication = demandeOut.getMoyensCommunication();
                            if (moyensCommunication != null && !moyensCommunication.isEmpty()) {
                                hasMoyensCommunication = true;
                            }
                        }

                        if (hasMoyensCommunication) {
                            Bundle bundle = new Bundle();
                            // These four extras use fully qualified keys that
                            // VerificationIdentiteActivity reads: the means, the employee flag,
                            // the modification type and the OTP URL.
                            bundle.putSerializable("com.brarivex.app.appmobile.ui.activity.verificationIdentite.MOYENS_DE_COM", demandeOut.getMoyensCommunication());
                            bundle.putBoolean("com.brarivex.app.appmobile.ui.activity.verificationIdentite.COLLABORATEUR", MaafApp.getSocietaire().isSalarieMaaf());
                            bundle.putString("com.brarivex.app.appmobile.ui.activity.verificationIdentite.TYPE_MODIF", screenOrigin.name());
                            bundle.putString("com.brarivex.app.appmobile.ui.activity.verificationIdentite.URL_OTP", demandeOut.getUrlOtp());
                            Intent intent = new Intent(NotifModeRemboursementFragment.this.getActivity(), VerificationIdentiteActivity.class);
                            intent.putExtras(bundle);
                            // Fetched through the static accessor so the anonymous callback can
                            // reach the private field set in onCreateView.
                            ActivityResultLauncher verifIdentiteLauncher = getVerifIdentiteLauncher(NotifModeRemboursementFragment.this);
                            verifIdentiteLauncher.launch(intent);
                        } else {
                            // A successful reply with no communication means ends on the no-phone
                            // exclusion screen.
                            getMainActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, ExclusionFragment.Companion.newInstance(ExclusionFragment.ExclusionType.ABSENCE_TELEPHONE)).addToBackStack("MyAccountExclusionFragment").commit();
                        }
                    }
                };
                authentificationWs.initialiserDemande(initialiserDemandeIn, new CallbackWrapper(initialiserDemandeCallback));
            }
        } else {
            this.getMainActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, ExclusionFragment.Companion.newInstance(ExclusionFragment.ExclusionType.DOUBLE_AUTHENT_DESACTIVEE)).addToBackStack("MyAccountExclusionFragment").commit();
        }
    }

    /**
     * Builds the init request from the client number and three fixed enum values: IARD,
     * REMBOURSEMENT and MODIFICATION_DB, each sent as its toString. INITapiCall puts the same
     * three values in the bundle for the next screen, so both places must change together.
     */
    private void initPaymentModification(String tokenIdentity, Compte compte) {
        InitialiserModifPaiement initialiserModifPaiement = new InitialiserModifPaiement();
        ComptePaiement listCompte = ComptePaiement.IARD;
        TypeCompte typeCompte = TypeCompte.REMBOURSEMENT;
        TypeModification typeModif = TypeModification.MODIFICATION_DB;

        initialiserModifPaiement.setNumeroClient(MaafApp.getClientNumber());
        initialiserModifPaiement.setCompte(listCompte.toString());
        initialiserModifPaiement.setTypeCompte(typeCompte.toString());
        initialiserModifPaiement.setTypeModification(typeModif.toString());

        getMainActivity().getCompteWs().initialiserModifPaiement(initialiserModifPaiement, new CallbackWrapper<>(new INITapiCall(tokenIdentity, compte)));
    }

    /**
     * Carries the identity token and the account from the lookup so the success callback can hand
     * them on to DalviTecPrelevFragment.
     */
    private class INITapiCall implements ApiCallback<RetourinitPaiement> {
        private final String tokenIdentity;
        private final Compte compte;

        public INITapiCall(String tokenIdentity, Compte compte) {
            this.tokenIdentity = tokenIdentity;
            this.compte = compte;
        }

        @Override
        public void onFailure(RetrofitError error) {
            if (getMainActivity() != null) {
                // A popup is shown only when the error has an HTTP response. Without one, the
                // loader is dismissed and nothing else is shown.
                if (error.getResponse() != null) {
                    getMainActivity().showIndispoPopupClosable(TypeConnected.CONNECTED_DASHBOARD_OK, NotifModeRemboursementFragment.this.getString(R.string.error_technical_other), "Compte_initialiserModifPaiement - ErrorCode: " + error.getResponse().getStatus() + " - ErrorDescription: " + error.getMessage());
                    Log.e("idNotifModeRemb", "requestInitmodifpaiement - ErrorCode: " + error.getResponse().getStatus() + " - ErrorDescription: " + error.getMessage());
                }

                getMainActivity().dismissLoading();
            }

        }

        @Override
        public void onSuccess(RetourinitPaiement retour, Response arg1) {
            // The arguments for DalviTecPrelevFragment combine the account, the three enum values,
            // the server's init reply and the identity token.
            if (retour != null) {
                Fragment fragment;
                Bundle bundle = new Bundle();
                bundle.putSerializable("KEY_BUNDLE_MEANS_PAYMENT_COMPTE", compte);
                bundle.putSerializable("KEY_BUNDLE_MEANS_PAYMENT_COMPTE_PAIEMENT", ComptePaiement.IARD);
                bundle.putSerializable("KEY_BUNDLE_MEANS_PAYMENT_TYPE_COMPTE", TypeCompte.REMBOURSEMENT);
                bundle.putSerializable("KEY_BUNDLE_MEANS_PAYMENT_TYPE_MODIFICATION", TypeModification.MODIFICATION_DB);
                bundle.putSerializable("KEY_BUNDLE_MEANS_PAYMENT_RETOUR_INIT", retour);
                bundle.putString("com.brarivex.app.appmobile.ui.activity.dalviTec.KEY_BUNDLE_TOKEN_IDENTITY", tokenIdentity);

                fragment = DalviTecPrelevFragment.newInstance();
                fragment.setArguments(bundle);

                // The two pops and the commit are queued on the fragment manager in this order. So
                // this screen and the entry below it are removed before the payment fragment is
                // pushed under its own tag.
                refreshDashboardAfterSave(NotifModeRemboursementFragment.this);
                getMainActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, fragment, DalviTecPrelevFragment.getFragmentTag())
                        .addToBackStack(DalviTecPrelevFragment.getFragmentTag())
                        .commit();
            } else {
                if (getMainActivity() != null) {
                    getMainActivity().dismissLoading();
                    getMainActivity().showIndispoPopupClosable(TypeConnected.CONNECTED_DASHBOARD_OK, NotifModeRemboursementFragment.this.getString(R.string.error_technical_other), "Compte_initialiserModifPaiement - ErrorCode: " + arg1.getStatus() + " - ErrorDescription: response is null");
                    Log.e("idNotifModeRemb", "requestInitmodifpaiement - ErrorCode: " + arg1.getStatus() + " - ErrorDescription: response is null");
                }

            }

        }
    }

    /**
     * Static forwarder so anonymous callbacks can reach the private initPaymentModification.
     */
    public static void openPaymentModification(NotifModeRemboursementFragment fragment, String tokenIdentity, Compte compte) {
        fragment.initPaymentModification(tokenIdentity, compte);
    }

    /**
     * Static forwarder to the private refreshDashboard, used by the refund callback and the init
     * callback.
     */
    public static void refreshDashboardAfterSave(NotifModeRemboursementFragment fragment) {
        fragment.refreshDashboard();
    }

    /**
     * Returns the launcher field; it is null until onCreateView has run.
     */
    public static ActivityResultLauncher getVerifIdentiteLauncher(NotifModeRemboursementFragment fragment) {
        return fragment.verifIdentiteLauncher;
    }

    /**
     * Has only a private constructor, so the single Companion instance above is the only one.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
