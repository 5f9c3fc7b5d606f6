/*
 * Displays the client's payment and refund arrangements for up to two accounts, the one from
 * getCompteMAAF and the one from getCompteMAAFSANTE, and starts the flows that change them. On
 * first creation onCreateView binds the views, registers the verification launcher, reads a
 * remote-config flag and calls loadClientAccounts, whose success feeds displayAccounts.
 * displayAccounts attaches listeners only to eligible rows: some call launchPaymentInit directly,
 * others call startIdentityVerification. That opens VerificationIdentiteActivity, whose result
 * onVerificationResult turns into an exclusion screen, a callback screen or a launchPaymentInit
 * call with the returned token. currentCompte, set by each row click and read when the
 * verification result arrives, links the two halves, and launchPaymentInit hands the chosen
 * account and request kinds to the next screen by TypeModification.
 */
package app.dalvitec;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.authentification.verificationIdentite.initialiserDemande.in.InitialiserDemandeIn;
import com.brarivex.app.appmobile.data.model.authentification.verificationIdentite.initialiserDemande.out.InitialiserDemandeOut;
import com.brarivex.app.appmobile.data.model.authentification.verificationIdentite.recevoirCodeOtp.out.RetourEnvoyerOtp;
import com.brarivex.app.appmobile.data.model.compte.consulterComptesClient.out.ClientCompteClient;
import com.brarivex.app.appmobile.data.model.compte.consulterComptesClient.out.Compte;
import com.brarivex.app.appmobile.data.model.compte.enregistrerModifPaiement.in.InfosSE;
import com.brarivex.app.appmobile.data.model.compte.initialiserModifPaiement.ComptePaiement;
import com.brarivex.app.appmobile.data.model.compte.initialiserModifPaiement.TypeCompte;
import com.brarivex.app.appmobile.data.model.compte.initialiserModifPaiement.TypeModification;
import com.brarivex.app.appmobile.data.model.compte.initialiserModifPaiement.in.InitialiserModifPaiement;
import com.brarivex.app.appmobile.data.model.compte.initialiserModifPaiement.out.RetourinitPaiement;
import com.brarivex.app.appmobile.data.model.dashboard.TypeConnected;
import com.brarivex.app.appmobile.data.model.rdv.initialiserCallback.InitCallback;
import com.brarivex.app.appmobile.ui.activity.verificationIdentite.VerificationIdentiteActivity;
import com.brarivex.maafetmoi.R;

import app.callback.CallBackFragment;
import app.myaccount.ExclusionFragment;
import app.myaccount.Coordonnees;
import app.myaccount.OtpErrorCode;
import app.util.UiUtils;

import api.ApiCallback;
import api.CallbackWrapper;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The main fragment for the means of payment.
 */
public class DalviTecMainFragment extends DalviTecFragment {
    
    /**
     * Cached inflated hierarchy. Once set, later onCreateView calls (for example when the fragment
     * comes back from the back stack) return it as is and skip view binding, launcher registration
     * and the account request.
     */
    private View rootView;
    /**
     * Registered once in onCreateView, before the fragment starts, as AndroidX requires; every
     * result it receives goes to onVerificationResult.
     */
    private ActivityResultLauncher<Intent> verificationLauncher;
    private FirebaseRemoteConfig remoteConfig;

    /**
     * Overwritten in onCreateView from remote config. When false, startIdentityVerification shows
     * the DOUBLE_AUTHENT_DESACTIVEE exclusion and makes no network call.
     */
    private boolean doubleAuthEnabled = true;

    /**
     * Wraps the whole section for the account from getCompteMAAF; it is made visible only when
     * that account is present.
     */
    private LinearLayout maafLayout;

    /**
     * Views of the first account's section: direct-debit block, cheque block, fractionnement block
     * and refund row, each with its info text and "more" icon.
     */
    private LinearLayout prelevLayout;
    private TextView prelevInfo;
    private LinearLayout chequeLayout;
    private LinearLayout fractLayout;
    private TextView fractInfo;

    /**
     * Views of the second account's section, the one from getCompteMAAFSANTE, with the same kinds
     * of blocks as the first.
     */
    private LinearLayout santeLayout;
    private LinearLayout santePrelevLayout;
    private TextView santePrelevInfo;
    private LinearLayout santeChequeLayout;
    private TextView santeFractInfo;

    private TextView rembSanteInfo1;
    private TextView rembSanteInfo2;
    private TextView prelevJourInfo;
    private TextView santeJourPrelevInfo;
    private RelativeLayout rembRow;
    private RelativeLayout prelevRow;
    private ImageView prelevMoreIcon;
    private RelativeLayout psmRow;
    private RelativeLayout chequeRow;
    private ImageView rembMoreIcon;
    private TextView rembInfo1;
    private TextView rembInfo2;
    private TextView rembInfo3;
    private ImageView chequeMoreIcon;
    private TextView chequeInfo;
    private View chequeDivider;
    private ImageView psmIardSanteMoreIcon;
    private RelativeLayout fractRow;
    private ImageView fractMoreIcon;
    private View fractionnementDivider;
    private RelativeLayout santePrelevRow;
    private ImageView santePrelevMoreIcon;
    private RelativeLayout jourPrelevSanteRow;
    private ImageView jourPrelevSanteMoreIcon;
    private RelativeLayout santeChequeRow;
    private ImageView santeChequeMoreIcon;
    private RelativeLayout rembSanteRow;
    private ImageView rembSanteMoreIcon;
    private TextView santeChequeInfo;

    /**
     * Hidden by displayAccounts when the response holds only the second account.
     */
    private View santeView;
    /**
     * Account whose row was tapped last. Each listener sets it before starting verification or
     * init, and onVerificationResult reads it when the activity returns. If the user taps two rows
     * in turn, the later one wins.
     */
    private Compte currentCompte;

    public static DalviTecMainFragment newInstance() {
        return new DalviTecMainFragment();
    }

    /**
     * Same role as the tags of the other fragments that launchPaymentInit passes to executeAction.
     */
    public static String getFragmentTag() {
        return "DalviTecMainFragment";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Only the first call inflates and binds, so the listeners and texts set later by
        // displayAccounts survive view recreation on this instance.
        if (rootView == null)  {
            rootView = layoutInflater.inflate(R.layout.means_payment_fragment_main, viewGroup, false);

            maafLayout = rootView.findViewById(R.id.llDalviTecMAAF);

            prelevLayout = rootView.findViewById(R.id.llDalviTecMAAFPrelev);
            prelevInfo = rootView.findViewById(R.id.tvDalviTecMAAFPrelevInfo);
            prelevRow = rootView.findViewById(R.id.rlDalviTecMAAFPrelev);
            prelevMoreIcon = rootView.findViewById(R.id.imgDalviTecMAAFPrelevMore);
            prelevJourInfo = rootView.findViewById(R.id.tvDalviTecMAAFJourPrelevInfo);
            psmIardSanteMoreIcon = rootView.findViewById(R.id.imgDalviTecMAAFPSMIARDSANTEMore);
            psmRow = rootView.findViewById(R.id.rlDalviTecMAAFPSMIARDSANTE);
            chequeRow = rootView.findViewById(R.id.rlDalviTecMAAFCheque);
            chequeMoreIcon = rootView.findViewById(R.id.imgDalviTecMAAFChequeMore);
            chequeInfo = rootView.findViewById(R.id.tvDalviTecMAAFChequeInfo);

            chequeLayout = rootView.findViewById(R.id.llDalviTecMAAFCheque);
            chequeDivider = rootView.findViewById(R.id.dividerDalviTecMAAFCheque);

            fractLayout = rootView.findViewById(R.id.llDalviTecMAAFFract);
            fractRow = rootView.findViewById(R.id.rlDalviTecMAAFFract);
            fractMoreIcon = rootView.findViewById(R.id.imgDalviTecMAAFFractMore);
            fractInfo = rootView.findViewById(R.id.tvDalviTecMAAFFractInfo);
            fractionnementDivider = rootView.findViewById(R.id.divider_fractionnement_iard);

            rembRow = rootView.findViewById(R.id.rlDalviTecRembMAAF);
            rembMoreIcon = rootView.findViewById(R.id.imgDalviTecRembMAAFMore);
            rembInfo1 = rootView.findViewById(R.id.tvDalviTecRembMAAFInfo1);
            rembInfo2 = rootView.findViewById(R.id.tvDalviTecRembMAAFInfo2);
            rembInfo3 = rootView.findViewById(R.id.tvDalviTecRembMAAFInfo3);

            santeView = rootView.findViewById(R.id.viewDalviTecMAAFSante);
            santeLayout = rootView.findViewById(R.id.llDalviTecMAAFSante);
            santePrelevLayout = rootView.findViewById(R.id.llDalviTecMAAFSantePrelev);
            santePrelevRow = rootView.findViewById(R.id.rlDalviTecMAAFSantePrelev);
            santePrelevMoreIcon = rootView.findViewById(R.id.imgDalviTecMAAFSantePrelevMore);
            santePrelevInfo = rootView.findViewById(R.id.tvDalviTecMAAFSantePrelevInfo);
            santeJourPrelevInfo = rootView.findViewById(R.id.tvDalviTecMAAFSanteJourPrelevInfo);
            santeChequeLayout = rootView.findViewById(R.id.llDalviTecMAAFSanteCheque);
            santeFractInfo = rootView.findViewById(R.id.tvDalviTecMAAFSanteFractInfo);
            jourPrelevSanteRow = rootView.findViewById(R.id.rlDalviTecMAAFSanteJourPrelev);
            jourPrelevSanteMoreIcon = rootView.findViewById(R.id.imgDalviTecMAAFSanteJourPrelevMore);
            santeChequeRow = rootView.findViewById(R.id.rlDalviTecMAAFSanteCheque);
            santeChequeMoreIcon = rootView.findViewById(R.id.imgDalviTecMAAFSanteChequeMore);
            santeChequeInfo = rootView.findViewById(R.id.tvDalviTecMAAFSanteChequeInfo);
            rembSanteRow = rootView.findViewById(R.id.rlDalviTecRembMAAFSante);
            rembSanteMoreIcon = rootView.findViewById(R.id.imgDalviTecRembMAAFSanteMore);
            rembSanteInfo1 = rootView.findViewById(R.id.tvDalviTecRembMAAFSanteInfo1);
            rembSanteInfo2 = rootView.findViewById(R.id.tvDalviTecRembMAAFSanteInfo2);

            // The contract delivers the ActivityResult of VerificationIdentiteActivity. The lambda
            // only forwards it, so all result handling stays in onVerificationResult.
            verificationLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), activityResult -> {
                onVerificationResult(activityResult);
            });

            // getBoolean gives the active remote value, or false when no value and no in-app
            // default exist. In that case the later identity-verification flows are turned off.
            remoteConfig = FirebaseRemoteConfig.getInstance();
            doubleAuthEnabled = remoteConfig.getBoolean("is_double_authentication_enabled");

            // Runs once per fragment instance, because this block is skipped after the first
            // inflation. Account data is not refreshed on resume.
            loadClientAccounts();
        }
        
        return rootView;
    }

    /**
     * Acts only on RESULT_OK with a "redirection" extra; a cancel or a missing extra leaves this
     * screen unchanged. Redirections that need no token (contact, blocked, callback) are checked
     * first. The six modification redirections are honoured only when a "token" extra is present,
     * and any other combination ends on the ABSENCE_TELEPHONE exclusion.
     */
    private void onVerificationResult(ActivityResult activityResult) {
        if (Activity.RESULT_OK == activityResult.getResultCode()) {
            Intent data = activityResult.getData();
            if (data != null && data.hasExtra("redirection")) {
                String redirectionChoisie = (String) data.getSerializableExtra("redirection");

                if (Coordonnees.EXCLUSION_NOUS_CONTACTER.name().equals(redirectionChoisie)) {
                    showAbsenceTelephone();
                } else if (Coordonnees.EXCLUSION_MODIF_BLOQUEE.name().equals(redirectionChoisie)) {
                    // Passes the redirection name, here EXCLUSION_MODIF_BLOQUEE. None of the
                    // suffix cases in showBlockedModificationScreen match it, so the tracked page
                    // name stays "modif_bloquee".
                    showBlockedModificationScreen(redirectionChoisie, data.getStringExtra("dateDeblocage"));
                } else if (Coordonnees.CALLBACK.name().equals(redirectionChoisie)) {
                    // The InitCallback is read back as Serializable and forwarded unchanged to the
                    // callback screen.
                    InitCallback initCallback = (InitCallback)data.getSerializableExtra("initCallback");

                    showCallbackFragment(initCallback);
                } else if (data.hasExtra("token")) {
                    String token = data.getStringExtra("token");

                    // Each branch fills the request with the client number and the account,
                    // account-type and modification strings, and passes the same three values as
                    // enums so launchPaymentInit can route on them. For example, MODIF_REMB_IARD
                    // gives IARD, REMBOURSEMENT and MODIFICATION_DB, which routes to
                    // DalviTecPrelevFragment.
                    if (Coordonnees.SOUSCRIPTION_PA_IARD.name().equals(redirectionChoisie)) {
                        InitialiserModifPaiement modifRIBInit = new InitialiserModifPaiement();
                        modifRIBInit.setNumeroClient(MaafApp.getClientNumber());
                        modifRIBInit.setCompte(ComptePaiement.IARD.toString());
                        modifRIBInit.setTypeCompte(TypeCompte.PAIEMENT.toString());
                        modifRIBInit.setTypeModification(TypeModification.SOUSCRIPTION_PA.toString());
                        launchPaymentInit(modifRIBInit, currentCompte,
                                ComptePaiement.IARD, TypeCompte.PAIEMENT, TypeModification.SOUSCRIPTION_PA, token);
                    } else if (Coordonnees.MODIF_DB_IARD.name().equals(redirectionChoisie)) {
                        InitialiserModifPaiement modifRIBInit = new InitialiserModifPaiement();
                        modifRIBInit.setNumeroClient(MaafApp.getClientNumber());
                        modifRIBInit.setCompte(ComptePaiement.IARD.toString());
                        modifRIBInit.setTypeCompte(TypeCompte.PAIEMENT.toString());
                        modifRIBInit.setTypeModification(TypeModification.MODIFICATION_DB.toString());
                        launchPaymentInit(modifRIBInit, currentCompte,
                                ComptePaiement.IARD, TypeCompte.PAIEMENT, TypeModification.MODIFICATION_DB, token);
                    } else if (Coordonnees.MODIF_REMB_IARD.name().equals(redirectionChoisie)) {
                        InitialiserModifPaiement modifRIBInit = new InitialiserModifPaiement();
                        modifRIBInit.setNumeroClient(MaafApp.getClientNumber());
                        modifRIBInit.setCompte(ComptePaiement.IARD.toString());
                        modifRIBInit.setTypeCompte(TypeCompte.REMBOURSEMENT.toString());
                        modifRIBInit.setTypeModification(TypeModification.MODIFICATION_DB.toString());
                        launchPaymentInit(modifRIBInit, currentCompte,
                                ComptePaiement.IARD, TypeCompte.REMBOURSEMENT, TypeModification.MODIFICATION_DB, token);
                    } else if (Coordonnees.SOUSCRIPTION_PA_SANTE.name().equals(redirectionChoisie)) {
                        InitialiserModifPaiement modifRIBInit = new InitialiserModifPaiement();
                        modifRIBInit.setNumeroClient(MaafApp.getClientNumber());
                        modifRIBInit.setCompte(ComptePaiement.SANTE.toString());
                        modifRIBInit.setTypeCompte(TypeCompte.PAIEMENT.toString());
                        modifRIBInit.setTypeModification(TypeModification.SOUSCRIPTION_PA.toString());
                        launchPaymentInit(modifRIBInit, currentCompte,
                                ComptePaiement.SANTE, TypeCompte.PAIEMENT, TypeModification.SOUSCRIPTION_PA, token);
                    } else if (Coordonnees.MODIF_DB_SANTE.name().equals(redirectionChoisie)) {
                        InitialiserModifPaiement modifRIBInit = new InitialiserModifPaiement();
                        modifRIBInit.setNumeroClient(MaafApp.getClientNumber());
                        modifRIBInit.setCompte(ComptePaiement.SANTE.toString());
                        modifRIBInit.setTypeCompte(TypeCompte.PAIEMENT.toString());
                        modifRIBInit.setTypeModification(TypeModification.MODIFICATION_DB.toString());
                        launchPaymentInit(modifRIBInit, currentCompte,
                                ComptePaiement.SANTE, TypeCompte.PAIEMENT, TypeModification.MODIFICATION_DB, token);
                    } else if (Coordonnees.MODIF_REMB_SANTE.name().equals(redirectionChoisie)) {
                        InitialiserModifPaiement modifRIBInit = new InitialiserModifPaiement();
                        modifRIBInit.setNumeroClient(MaafApp.getClientNumber());
                        modifRIBInit.setCompte(ComptePaiement.SANTE.toString());
                        modifRIBInit.setTypeCompte(TypeCompte.REMBOURSEMENT.toString());
                        modifRIBInit.setTypeModification(TypeModification.MODIFICATION_DB.toString());
                        launchPaymentInit(modifRIBInit, currentCompte,
                                ComptePaiement.SANTE, TypeCompte.REMBOURSEMENT, TypeModification.MODIFICATION_DB, token);
                    } else {
                        // A token arrived but the redirection names none of the six modification
                        // flows.
                        showAbsenceTelephone();
                    }
                } else {
                    showAbsenceTelephone();
                }
            }
        }
    }

    /**
     * Replaces the container content with the callback screen and adds it to the back stack, so
     * Back returns to this list.
     */
    private void showCallbackFragment(InitCallback initCallback) {
        Bundle args = new Bundle();
        args.putSerializable("ContrackCallBack", initCallback);

        Fragment callBackFragment = CallBackFragment.newInstance();
        callBackFragment.setArguments(args);
        getMainActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, callBackFragment)
                .addToBackStack("CallBackFragment")
                .commit();
    }

    /**
     * Builds the analytics page name from "modif_bloquee" plus a suffix per redirection. For
     * example, MODIF_DB_SANTE gives "modif_bloquee_modif_coord_banc_sante_demain", and an
     * unmatched name leaves the base unchanged. It then shows the CODE_OTP_BLOQUE exclusion with
     * dataExtra as the unblock date, which is null when the server sent no detail.
     */
    private void showBlockedModificationScreen(String redirectionChoisie, String dataExtra) {
        ArrayList<String> nomSite = new ArrayList<>();
        nomSite.add("espace_client");
        nomSite.add("infos_perso");

        String pageName = "modif_bloquee";
        if (Coordonnees.MAILS.name().equals(redirectionChoisie)) {
            pageName = pageName+"_modif_email_demain";
        } else if (Coordonnees.TELEPHONES.name().equals(redirectionChoisie)) {
            pageName = pageName+"_modif_telephone_demain";
        } else if (Coordonnees.MODIF_DB_IARD.name().equals(redirectionChoisie)) {
            pageName = pageName+"_modif_coord_banc_iard_demain";
        } else if (Coordonnees.MODIF_DB_SANTE.name().equals(redirectionChoisie)) {
            pageName = pageName+"_modif_coord_banc_sante_demain";
        } else if (Coordonnees.MODIF_REMB_IARD.name().equals(redirectionChoisie)) {
            pageName = pageName+"_modif_coord_banc_remb_iard_demain";
        } else if (Coordonnees.MODIF_REMB_SANTE.name().equals(redirectionChoisie)) {
            pageName = pageName+"_modif_coord_banc_remb_sante_demain";
        } else if (Coordonnees.SOUSCRIPTION_PA_IARD.name().equals(redirectionChoisie)) {
            pageName = pageName+"_souscription_pa_iard_demain";
        } else if (Coordonnees.SOUSCRIPTION_PA_SANTE.name().equals(redirectionChoisie)) {
            pageName = pageName+"_souscription_pa_sante_demain";
        }

        // The site hierarchy here has two levels, while onResume tracks three.
        MaafApp.trackEvent(MaafApp.HitType.PAGE, pageName, null, nomSite);

        getMainActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, ExclusionFragment.Companion.newInstanceWithDate(ExclusionFragment.ExclusionType.CODE_OTP_BLOQUE, dataExtra))
                .addToBackStack("MyAccountExclusionFragment")
                .commit();
    }

    /**
     * Fallback screen for every result that cannot go on to a payment change. It is pushed on the
     * back stack like the other exclusions.
     */
    private void showAbsenceTelephone() {
        getMainActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, ExclusionFragment.Companion.newInstance(ExclusionFragment.ExclusionType.ABSENCE_TELEPHONE))
                .addToBackStack("MyAccountExclusionFragment")
                .commit();
    }

    /**
     * Runs on every resume, including a return from a later step of a flow. The inherited flow
     * fields are reset to their starting values so a flow left midway does not carry its choices,
     * amounts or signer data into the next one.
     */
    @Override
    public void onResume() {
        super.onResume();

        /* Reset data */
        isSouscriptionFlow = false;
        nombreFractionnements = 0;
        domiciliation = null;
        montant = 0;
        remboursementIardChecked = false;
        infosSouscripteur = new InfosSE();
        isSignatureRequise = false;

        // Tracks a page view on each resume, not only on first display.
        ArrayList<String> nomSite = new ArrayList<>();
        nomSite.add("espace_client");
        nomSite.add("infos_perso");
        nomSite.add("divers");
        MaafApp.trackEvent(MaafApp.HitType.PAGE, "consult_moyen_paiement", null, nomSite);

        // Re-applies the toolbar title, back icon and subtitle each time this screen becomes
        // active again.
        getMainActivity().getToolbar().setVisibility(View.VISIBLE);
        getMainActivity().setupToolbarNavigation(getString(R.string.means_payment_iard), R.drawable.ic_navbar_back_selector, 1);
        TextView toolBarSubTitle = getMainActivity().getToolbar().findViewById(R.id.textView_subTitleToolBar);
        toolBarSubTitle.setText(getString(R.string.means_payment_remb));
        toolBarSubTitle.setVisibility(View.VISIBLE);


    }

    /**
     * Without a network connection it shows the unavailable notice and sends nothing. Otherwise it
     * shows the loading indicator and asks for the client's accounts. A non-null body goes to
     * displayAccounts, which dismisses the indicator once both sections are filled.
     */
    private void loadClientAccounts() {
        if (!getMainActivity().isNetworkAvailable()) {
            getMainActivity().showNetworkUnavailable();
        } else {
            getMainActivity().resetTimeout();
            getMainActivity().showLoading(getString(R.string.loading_request));

            getMainActivity().getCompteWs().consulterComptesClient(MaafApp.getClientNumber(), MaafApp.getSocietaire().getAccordDemat(), new CallbackWrapper<>(new ApiCallback<ClientCompteClient>() {
                @Override
                public void onSuccess(ClientCompteClient clientCompteClient, Response response) {
                    if (clientCompteClient != null) {
                        displayAccounts(clientCompteClient);
                    }
                }

                @Override
                public void onFailure(RetrofitError error) {
                    // The callback can arrive after the fragment is detached, when getMainActivity
                    // returns null; in that case nothing is shown.
                    if (getMainActivity() != null) {
                        getMainActivity().dismissLoading();
                        // Stays -1 when the failure has no HTTP response, such as a connection
                        // error, so the diagnostic text reads "ErrorCode: -1".
                        int errorCode = -1;
                        if (error.getResponse() != null) {
                            errorCode = error.getResponse().getStatus();
                        }
                        TypeConnected typeConnected = TypeConnected.CONNECTED_DASHBOARD_OK;
                        String errorDescription = error.getMessage();
                        getMainActivity().showIndispoPopupClosable(typeConnected, getString(R.string.error_technical_other), "Compte_consulterComptesClient - ErrorCode: " + errorCode + " - ErrorDescription: " + errorDescription);
                    }
                }
            }));
        }
    }

    /**
     * Three outcomes: double authentication disabled gives an exclusion, no network gives the
     * unavailable notice, and otherwise an identity-verification request for "INFOS_PERSO" is
     * sent. typeModification is the Coordonnees value for the tapped row and travels to the
     * activity as its name.
     */
    private void startIdentityVerification(Coordonnees typeModification) {
        if (!this.doubleAuthEnabled) {
            getMainActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, ExclusionFragment.Companion.newInstance(ExclusionFragment.ExclusionType.DOUBLE_AUTHENT_DESACTIVEE))
                    .addToBackStack("MyAccountExclusionFragment")
                    .commit();
        } else if (!getMainActivity().isNetworkAvailable()) {
            getMainActivity().showNetworkUnavailable();
        } else {
            getMainActivity().resetTimeout();
            getMainActivity().showLoading(getString(R.string.loading_request));
            // init de la verification d'identite
            InitialiserDemandeIn initialiserDemandeIn = new InitialiserDemandeIn(MaafApp.getClientNumber(), "INFOS_PERSO");
            getMainActivity().getAuthentificationWs().initialiserDemande(initialiserDemandeIn, new CallbackWrapper<>(new ApiCallback<InitialiserDemandeOut>() {
                @Override
                public void onSuccess(InitialiserDemandeOut initialiserDemandeOut, Response response) {
                    getMainActivity().dismissLoading();
                    // The activity is launched only when the server returned at least one
                    // communication channel. A null response, a null list or an empty list leads
                    // to the ABSENCE_TELEPHONE exclusion.
                    if (initialiserDemandeOut != null && initialiserDemandeOut.getMoyensCommunication() != null && initialiserDemandeOut.getMoyensCommunication().size() > 0) {
                        Bundle args = new Bundle();
                        // Extras for VerificationIdentiteActivity: the channels, the OTP URL,
                        // whether the client is an employee, and the modification kind as a
                        // Coordonnees name. The "redirection" that onVerificationResult checks is
                        // matched against these same names.
                        args.putSerializable("com.brarivex.app.appmobile.ui.activity.verificationIdentite.MOYENS_DE_COM", initialiserDemandeOut.getMoyensCommunication());
                        args.putString("com.brarivex.app.appmobile.ui.activity.verificationIdentite.URL_OTP", initialiserDemandeOut.getUrlOtp());
                        args.putBoolean("com.brarivex.app.appmobile.ui.activity.verificationIdentite.COLLABORATEUR", MaafApp.getSocietaire().isSalarieMaaf());
                        args.putString("com.brarivex.app.appmobile.ui.activity.verificationIdentite.TYPE_MODIF", typeModification.name());
                        args.putString("com.brarivex.app.appmobile.ui.activity.verificationIdentite.URL_OTP", initialiserDemandeOut.getUrlOtp());

                        Intent intent = new Intent(getContext(), VerificationIdentiteActivity.class);
                        intent.putExtras(args);
                        verificationLauncher.launch(intent);
                    } else {
                        getMainActivity().getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.container, ExclusionFragment.Companion.newInstance(ExclusionFragment.ExclusionType.ABSENCE_TELEPHONE))
                                .addToBackStack("MyAccountExclusionFragment")
                                .commit();
                    }
                }

                @Override
                public void onFailure(RetrofitError error) {
                    // Decodes the error body to tell a "too many codes" refusal apart from other
                    // failures. Any failure to do so ends on the TELEPHONE_INCORRECT exclusion.
                    getMainActivity().dismissLoading();

                    int statusCode = error.getResponse() != null ? error.getResponse().getStatus() : -1;
                    // Starts as an empty object so the parse below always gets valid JSON, even
                    // when the error carries no body.
                    JsonElement body = new JsonObject();
                    try {
                        // A body that is not a JSON object, or that cannot be converted, throws a
                        // RuntimeException (for a non-object, ClassCastException from the cast).
                        // It is caught here and body stays the empty object.
                        JsonElement responseBody = (JsonObject) error.getBodyAs(JsonElement.class);
                        if (responseBody != null) {
                            body = responseBody;
                        }
                    } catch (RuntimeException e) {
                        e.getStackTrace();
                    }
                    JsonParser parser = new JsonParser();
                    // Round-trips through text so Gson maps the JSON onto RetourEnvoyerOtp. An
                    // empty object gives an instance whose fields are null, so the check below
                    // fails.
                    JsonElement element = parser.parse(body.toString());
                    Gson mapeur = new Gson();
                    RetourEnvoyerOtp objectretour = mapeur.fromJson(element, RetourEnvoyerOtp.class);
                    // Only HTTP 429 with code TROP_DE_CODES_OTP_ENVOYES_SUR_24H gives the blocked
                    // screen. Because the modification name is passed, the tracked page carries
                    // its suffix: for example MODIF_REMB_IARD adds
                    // "_modif_coord_banc_remb_iard_demain".
                    if ((statusCode == 429) && (objectretour != null) && (objectretour.getCode() != null) && OtpErrorCode.TROP_DE_CODES_OTP_ENVOYES_SUR_24H.name().equals(objectretour.getCode())) {
                        if (objectretour.getDetail() != null) {
                            showBlockedModificationScreen(typeModification.name(), objectretour.getDetail().getDateDeblocage());
                        } else {
                            showBlockedModificationScreen(typeModification.name(), null);
                        }
                    } else {
                        getMainActivity().getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.container, ExclusionFragment.Companion.newInstance(ExclusionFragment.ExclusionType.TELEPHONE_INCORRECT))
                                .addToBackStack("MyAccountExclusionFragment")
                                .commit();
                    }
                }
            }));
        }
    }

    /**
     * Sends the init request for a payment change and, on a non-null result, passes the account,
     * the three enums, the server result and the verification token to the next step through
     * executeAction. Flows started without verification (fractionnement and the direct-debit day)
     * pass an empty token.
     */
    private void launchPaymentInit(final InitialiserModifPaiement modifPaiementIn,
                                   Compte compte,
                                   ComptePaiement comptePaiement,
                                   TypeCompte typeCompte,
                                   TypeModification typeModification,
                                   String tokenIdentity) {
        if (!getMainActivity().isNetworkAvailable()) {
            getMainActivity().showNetworkUnavailable();
        } else {
            getMainActivity().resetTimeout();
            getMainActivity().showLoading(getString(R.string.loading_request));
            getMainActivity().getCompteWs().initialiserModifPaiement(modifPaiementIn, new CallbackWrapper<>(new ApiCallback<RetourinitPaiement>() {
                @Override
                public void onSuccess(RetourinitPaiement retourInit, Response response) {
                    if (retourInit != null) {
                        Bundle args = new Bundle();
                        args.putSerializable("KEY_BUNDLE_MEANS_PAYMENT_COMPTE", compte);
                        args.putSerializable("KEY_BUNDLE_MEANS_PAYMENT_COMPTE_PAIEMENT", comptePaiement);
                        args.putSerializable("KEY_BUNDLE_MEANS_PAYMENT_TYPE_COMPTE", typeCompte);
                        args.putSerializable("KEY_BUNDLE_MEANS_PAYMENT_TYPE_MODIFICATION", typeModification);
                        args.putSerializable("KEY_BUNDLE_MEANS_PAYMENT_RETOUR_INIT", retourInit);
                        args.putString("com.brarivex.app.appmobile.ui.activity.dalviTec.KEY_BUNDLE_TOKEN_IDENTITY", tokenIdentity);

                        // Picks the next screen from the modification kind. Kinds not listed do
                        // nothing, and neither the screen nor the loading indicator changes.
                        switch (typeModification) {
                            case MODIFICATION_DB:
                                getDashboardActivity().executeAction(DalviTecPrelevFragment.getFragmentTag(), args);
                                break;
                            case MODIFICATION_JOUR_PRELEVEMENT:
                                getDashboardActivity().executeAction(DayPrelevFragment.getFragmentTag(), args);
                                break;
                            case MODIFICATION_FRACTIONNEMENT:
                                getDashboardActivity().executeAction(UpdateSplittingFragment.getFragmentTag(), args);
                                break;
                            case SOUSCRIPTION_PA:
                                // Goes to the PA screen only when no mandate is active and
                                // electronic signature is allowed. For example, isMandatActif
                                // false with eligibility true opens PAMainFragment, while an
                                // active mandate or no eligibility falls back to
                                // DalviTecPrelevFragment.
                                if (!retourInit.isMandatActif() && retourInit.getEligibleSignatureElectronique()) {
                                    getDashboardActivity().executeAction(PAMainFragment.getFragmentTag(), args);
                                } else {
                                    getDashboardActivity().executeAction(DalviTecPrelevFragment.getFragmentTag(), args);
                                }
                                break;
                            default:
                                break;
                        }
                    } else { // Technical Error
                        if (getMainActivity() != null) {
                            getMainActivity().dismissLoading();
                            TypeConnected typeConnected = TypeConnected.CONNECTED_DASHBOARD_OK;
                            getMainActivity().showIndispoPopupClosable(typeConnected, getString(R.string.error_technical_other), "Compte_initialiserModifPaiement - ErrorCode: " + response.getStatus() + " - ErrorDescription: response is null");
                        }
                    }
                }

                @Override
                public void onFailure(RetrofitError error) {
                    // The popup is shown only when the failure has an HTTP response. A
                    // connection-level failure just dismisses the indicator and leaves the user on
                    // the list.
                    if (getMainActivity() != null) {
                        if (error.getResponse() != null) {
                            getMainActivity().showIndispoPopupClosable(TypeConnected.CONNECTED_DASHBOARD_OK, getString(R.string.error_technical_other), "Compte_initialiserModifPaiement - ErrorCode: " + error.getResponse().getStatus() + " - ErrorDescription: " + error.getMessage());
                        }
                        getMainActivity().dismissLoading();
                    }
                }
            }));
        }
    }

    /**
     * Fills the two account sections independently, each only when its account is present. A row
     * gets a click listener and a visible "more" icon only when the matching eligibility flag is
     * set, so ineligible rows stay as plain information.
     */
    private void displayAccounts(ClientCompteClient clientCompteClient) {
        if (clientCompteClient.getCompteMAAF() != null) {
            Compte compteIARD = clientCompteClient.getCompteMAAF();
            
            // The blank check comes first, so equals is only reached for a non-blank mode. Any
            // mode other than "PRELEVEMENT_AUTO", blank included, shows the cheque block instead.
            if (UiUtils.isNotBlank(compteIARD.getModePaiement()) && compteIARD.getModePaiement().equals("PRELEVEMENT_AUTO")) {
                prelevInfo.setText(buildBankInfosText(compteIARD.getInfosBancaires(), false));
                prelevJourInfo.setText(getString(R.string.means_payment_jour, compteIARD.getJourPrelevement()));

                // Changing the bank details for direct debit needs identity verification, so the
                // click starts verification for MODIF_DB_IARD rather than the init call.
                if (compteIARD.isEligibleModifDB()) {
                    prelevRow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            currentCompte = compteIARD;
                            startIdentityVerification(Coordonnees.MODIF_DB_IARD);
                        }
                    });
                    prelevMoreIcon.setVisibility(View.VISIBLE);
                }

                prelevLayout.setVisibility(View.VISIBLE);
            } else {
                // In the cheque case, the extra info line and the "more" icon appear only when the
                // client can subscribe to direct debit.
                if (compteIARD.isEligibleSouscriptionPA()) {
                    chequeRow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            currentCompte = compteIARD;
                            startIdentityVerification(Coordonnees.SOUSCRIPTION_PA_IARD);
                        }
                    });
                    chequeInfo.setVisibility(View.VISIBLE);
                    chequeMoreIcon.setVisibility(View.VISIBLE);
                }

                chequeLayout.setVisibility(View.VISIBLE);
            }

            // The fractionnement value is shown whether or not the client may change it.
            fractInfo.setText(getString(R.string.means_payment_fract, compteIARD.getFractionnement()));

            // Changing the fractionnement skips identity verification: the click calls
            // launchPaymentInit at once with an empty token, and the result routes to
            // UpdateSplittingFragment.
            if (compteIARD.isEligibleModifFractionnement()) {
                fractRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentCompte = compteIARD;
                        InitialiserModifPaiement modifRIBInit = new InitialiserModifPaiement();
                        modifRIBInit.setNumeroClient(MaafApp.getClientNumber());
                        modifRIBInit.setCompte(ComptePaiement.IARD.toString());
                        modifRIBInit.setTypeCompte(TypeCompte.PAIEMENT.toString());
                        modifRIBInit.setTypeModification(TypeModification.MODIFICATION_FRACTIONNEMENT.toString());
                        launchPaymentInit(modifRIBInit, currentCompte,
                                ComptePaiement.IARD, TypeCompte.PAIEMENT,
                                TypeModification.MODIFICATION_FRACTIONNEMENT, "");
                    }
                });
                fractMoreIcon.setVisibility(View.VISIBLE);
            }

            // Under paiement sur mesure the refund row and its divider are hidden and get no
            // listener.
            if (compteIARD.isPaiementSurMesure()) {
                rembRow.setVisibility(View.GONE);
                fractionnementDivider.setVisibility(View.GONE);
            } else {
                rembRow.setVisibility(View.VISIBLE);
                fractionnementDivider.setVisibility(View.VISIBLE);
                // The constant comes first in the comparison, so a null refund mode takes the
                // cheque branch.
                if ("VIREMENT".equals(compteIARD.getModeRemboursement())) {
                    rembInfo1.setText(getString(R.string.means_payment_refund_virem_bancaire));
                    rembInfo2.setText(getString(R.string.means_payment_refund_virem_bancaire_infos));
                    rembInfo3.setText(buildBankInfosText(compteIARD.getInfosBancairesRemb(), false));
                    rembInfo3.setVisibility(View.VISIBLE);
                } else {
                    rembInfo1.setText(getString(R.string.means_payment_refund_cheque));
                    rembInfo2.setText(getString(R.string.means_payment_refund_cheque_ajout_rib_iard));
                    rembInfo3.setVisibility(View.GONE);
                }

                // The refund row opens when either the refund bank details can be changed or the
                // VA subscription is allowed; both lead to the same MODIF_REMB_IARD verification.
                if (compteIARD.isEligibleModifDBRemboursements() || compteIARD.isEligibleSouscriptionVA()) {
                    rembRow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            currentCompte = compteIARD;
                            startIdentityVerification(Coordonnees.MODIF_REMB_IARD);
                        }
                    });
                    rembMoreIcon.setVisibility(View.VISIBLE);
                }
            }

            // PSM
            if (clientCompteClient.getCompteMAAFSANTE() != null && compteIARD.isPaiementSurMesure()) {
                psmRow.setVisibility(View.VISIBLE);
                psmIardSanteMoreIcon.setVisibility(View.VISIBLE);
                prelevLayout.setVisibility(View.GONE);
                chequeRow.setVisibility(View.GONE);
                chequeDivider.setVisibility(View.GONE);
                fractLayout.setVisibility(View.GONE);
                rembRow.setVisibility(View.GONE);
                psmRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The PSM row offers no change flow; tapping it opens the CLIENT_PSM
                        // exclusion.
                        getMainActivity().getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.container, ExclusionFragment.Companion.newInstance(ExclusionFragment.ExclusionType.CLIENT_PSM))
                                .addToBackStack("MyAccountExclusionFragment")
                                .commit();
                    }
                });
            } else {
                psmRow.setVisibility(View.GONE);
                psmIardSanteMoreIcon.setVisibility(View.GONE);
            }
            // Made visible after the per-block visibility is settled, so the section appears in
            // its final state.
            maafLayout.setVisibility(View.VISIBLE);
        }

        if (clientCompteClient.getCompteMAAFSANTE() != null) {
            // santeView is hidden when the response holds only the second account.
            if (clientCompteClient.getCompteMAAF() == null) {
                santeView.setVisibility(View.GONE);
            }

            Compte compteSante = clientCompteClient.getCompteMAAFSANTE();

            if (UiUtils.isNotBlank(compteSante.getModePaiement()) && compteSante.getModePaiement().equals("PRELEVEMENT_AUTO")) {
                santePrelevInfo.setText(buildBankInfosText(compteSante.getInfosBancaires(), false));
                santeJourPrelevInfo.setText(getString(R.string.means_payment_jour, compteSante.getJourPrelevement()));

                // Changing the direct-debit day, like the fractionnement, skips verification and
                // routes to DayPrelevFragment with an empty token.
                if (compteSante.isEligibleModifJourPrelevement()) {
                    jourPrelevSanteRow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            currentCompte = compteSante;
                            InitialiserModifPaiement modifRIBInit = new InitialiserModifPaiement();
                            modifRIBInit.setNumeroClient(MaafApp.getClientNumber());
                            modifRIBInit.setCompte(ComptePaiement.SANTE.toString());
                            modifRIBInit.setTypeCompte(TypeCompte.PAIEMENT.toString());
                            modifRIBInit.setTypeModification(TypeModification.MODIFICATION_JOUR_PRELEVEMENT.toString());
                            launchPaymentInit(modifRIBInit, currentCompte,
                                    ComptePaiement.SANTE, TypeCompte.PAIEMENT,
                                    TypeModification.MODIFICATION_JOUR_PRELEVEMENT, "");
                        }
                    });
                    jourPrelevSanteMoreIcon.setVisibility(View.VISIBLE);
                }

                // Changing the bank details of the second account needs verification for
                // MODIF_DB_SANTE.
                if (compteSante.isEligibleModifDB()) {
                    santePrelevRow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            currentCompte = compteSante;
                            startIdentityVerification(Coordonnees.MODIF_DB_SANTE);
                        }
                    });
                    santePrelevMoreIcon.setVisibility(View.VISIBLE);
                }

                santePrelevLayout.setVisibility(View.VISIBLE);
            } else {
                // Same rule as for the first account: subscribing from the cheque mode needs
                // eligibility and verification for SOUSCRIPTION_PA_SANTE.
                if (compteSante.isEligibleSouscriptionPA()) {
                    santeChequeRow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            currentCompte = compteSante;
                            startIdentityVerification(Coordonnees.SOUSCRIPTION_PA_SANTE);
                        }
                    });
                    santeChequeMoreIcon.setVisibility(View.VISIBLE);
                    santeChequeInfo.setVisibility(View.VISIBLE);
                }

                santeChequeLayout.setVisibility(View.VISIBLE);
            }

            // The second account's fractionnement is displayed but never gets a change listener
            // here.
            santeFractInfo.setText(getString(R.string.means_payment_fract, compteSante.getFractionnement()));

            // With a transfer the second line shows the refund bank details; otherwise it shows
            // the cheque texts with the invitation to add bank details.
            if ("VIREMENT".equals(compteSante.getModeRemboursement())) {
                rembSanteInfo1.setText(getString(R.string.means_payment_refund_virem_bancaire));
                rembSanteInfo2.setText(buildBankInfosText(compteSante.getInfosBancairesRemb(), false));
                rembSanteInfo2.setVisibility(View.VISIBLE);
            } else {
                rembSanteInfo1.setText(getString(R.string.means_payment_refund_cheque));
                rembSanteInfo2.setText(getString(R.string.means_payment_refund_cheque_ajout_rib));
            }

            // Either eligibility opens the refund row, which leads to the MODIF_REMB_SANTE
            // verification.
            if (compteSante.isEligibleModifDBRemboursements() || compteSante.isEligibleSouscriptionVA()) {
                rembSanteRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentCompte = compteSante;
                        startIdentityVerification(Coordonnees.MODIF_REMB_SANTE);
                    }
                });
                rembSanteMoreIcon.setVisibility(View.VISIBLE);
            }

            santeLayout.setVisibility(View.VISIBLE);
        }

        // Dismisses the indicator that loadClientAccounts showed, after both sections are filled,
        // even when the response held neither account.
        getMainActivity().dismissLoading();
    }
}
