/*
 * Shows a screen that tells the signed-in user what is wrong with their contact details and lets
 * them act on it. The account notifications passed in the arguments are reduced to one variant
 * string, and refreshScreen picks every text, button and the toolbar title from that string. The
 * view model drives the flow through LiveData: it reports loading, readiness, errors, callback
 * data and the identity-check setup, and observeViewModel reacts to each. The bottom button asks
 * the view model to prepare an identity check. Its result either starts the verification activity
 * or opens the update form directly, and handleActivityResult routes the activity's reply to the
 * form, a callback screen or an exclusion screen.
 */
package alertes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;

import app.callback.CallBackFragment;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.authentification.ConnexionOut;
import com.brarivex.app.appmobile.data.model.authentification.verificationIdentite.initialiserDemande.out.InitialiserDemandeOut;
import com.brarivex.app.appmobile.data.model.dashboard.TypeConnected;
import com.brarivex.app.appmobile.data.model.personne.consulterInformationsPersonnelles.TypeUpdate;
import com.brarivex.app.appmobile.data.model.rdv.initialiserCallback.InitCallback;
import com.brarivex.app.appmobile.ui.activity.user.alertes.AlertesCoordonneesViewModel;
import com.brarivex.app.appmobile.ui.activity.verificationIdentite.VerificationIdentiteActivity;
import com.brarivex.maafetmoi.R;
import com.brarivex.maafuiandroid.buttons.ButtonBottomMaaf;
import com.brarivex.maafuiandroid.buttons.ButtonMaaf;
import com.brarivex.maafuiandroid.buttons.ButtonWithText;
import com.brarivex.maafuiandroid.custom.StateMessageMaaf;

import app.myaccount.Coordonnees;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Reflection;

import app.myaccount.ExclusionFragment;
import app.myaccount.MyAccountDetailsFragment;
import app.myaccount.MyAccountUpdateInfoFragment;

public final class AlertesCoordonneesFragment extends BaseFragment {

    public static final Factory FACTORY = new Factory();

    private View rootView;
    /**
     * Empty until refreshScreen runs. With an empty value the toolbar title is empty, the contact
     * block is hidden, the state and info texts keep their inflated values, and the bottom button
     * does nothing when pressed.
     */
    private String variant = "";

    private StateMessageMaaf stateMessage;
    private ConstraintLayout contactBlock;
    private ButtonMaaf callbackButton;
    private ButtonWithText callButton;
    private TextView infoTitle;
    private TextView infoDescription;
    private ButtonBottomMaaf validateButton;
    private InitCallback initCallback;
    /**
     * Registered in onCreateView and used by launchVerificationActivity, so a verification can
     * only start once the view has been created.
     */
    private ActivityResultLauncher<Intent> verifIdentiteLauncher;

    /**
     * Both the store provider and the factory provider go through requireActivity, so the view
     * model lives in the activity's store and is shared with any other fragment of that activity
     * that asks for the same class. Reading it before the fragment is attached throws.
     */
    private final Lazy<AlertesCoordonneesViewModel> viewModel = FragmentViewModelLazyKt.createViewModelLazy(
            this,
            Reflection.getOrCreateKotlinClass(AlertesCoordonneesViewModel.class),
            new FragmentViewModelStoreProvider(this),
            new FragmentCreationExtrasProvider(null, this),
            new FragmentViewModelFactoryProvider(this)
    );

    /**
     * VARIANTE_1, VARIANTE_1_BIS and VARIANTE_3 share one title and VARIANTE_2 and VARIANTE_5
     * share another; any other value, including the empty start value, gives an empty title.
     */
    private String getToolbarTitle() {
        switch (variant) {
            case "VARIANTE_1":
            case "VARIANTE_1_BIS":
            case "VARIANTE_3":
                return getString(R.string.alertes_coordonnees_toolbar_dossier_incomplet);
            case "VARIANTE_2":
            case "VARIANTE_5":
                return getString(R.string.alertes_coordonnees_toolbar_votre_dossier);
            default:
                return "";
        }
    }

    // Records the account notifications, then picks the screen variant by priority.
    private String computeVariant() {
        // The alert data come from the arguments read in onCreate. If none were stored, no flag is
        // set here and the result rests only on what the has checks already report. Unknown
        // notification codes fall through the switch and are ignored.
        ConnexionOut alertes = getAlertesCoordonnees();
        if (alertes != null) {
            List<String> notifications = alertes.getNotifications();
            if (notifications != null) {
                for (String notification : notifications) {
                    switch (notification) {
                        case "COORD_MANQUANTE_BLOQUANTE":
                            setMobileBlocking(true);
                            break;
                        case "MOBILE_A_VERIFIER":
                            setMobileToVerify(true);
                            break;
                        case "EMAIL_ABSENT":
                            setEmailMissing(true);
                            break;
                        case "MOBILE_ABSENT":
                            setMobileMissing(true);
                            break;
                        case "COORD_A_VERIFIER":
                            setDossierIncomplete(true);
                            break;
                    }
                }
            }
        }
        // The order of these checks sets the priority, not the order of the list. With
        // EMAIL_ABSENT and MOBILE_ABSENT both present the result is VARIANTE_3, and
        // MOBILE_A_VERIFIER gives VARIANTE_2 unless COORD_MANQUANTE_BLOQUANTE is also present.
        // This method only sets flags to true and never clears them.
        if (hasMobileBlocking()) return "VARIANTE_5";
        if (hasMobileToVerify()) return "VARIANTE_2";
        if (hasEmailMissing()) return "VARIANTE_3";
        if (hasMobileMissing()) return "VARIANTE_1";
        if (hasDossierIncomplete()) return "VARIANTE_1_BIS";
        return "";
    }

    private AlertesCoordonneesViewModel getViewModel() {
        return viewModel.getValue();
    }

    /**
     * The callback data go under the "ContrackCallBack" key. The back stack entry lets back return
     * to this screen.
     */
    private void showCallbackFragment(InitCallback callback) {
        Bundle extras = new Bundle();
        extras.putSerializable("ContrackCallBack", callback);
        Fragment fragment = CallBackFragment.newInstance();
        fragment.setArguments(extras);
        getMainActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, fragment)
                .addToBackStack("CallBackFragment")
                .commit();
    }

    /**
     * Clears the loader and shows the toolbar, then replaces this screen with the details screen
     * for the current typeUpdate. No back stack entry is added here.
     */
    private void showInfoFragment() {
        getMainActivity().dismissLoading();
        getMainActivity().getToolbar().setVisibility(View.VISIBLE);
        getMainActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, MyAccountDetailsFragment.newInstance(typeUpdate),
                        MyAccountDetailsFragment.getFragmentTag())
                .commit();
    }

    /**
     * Both exclusion screens are added to the back stack, so back returns here. This one also
     * receives the unblocking date from the verification result, which may be null.
     */
    private void showBlockedExclusion(String dateBlocage) {
        Fragment fragment = ExclusionFragment.Companion.newInstanceWithDate(ExclusionFragment.ExclusionType.CODE_OTP_BLOQUE, dateBlocage);
        getMainActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, fragment)
                .addToBackStack("MyAccountExclusionFragment")
                .commit();
    }

    private void showContactExclusion() {
        Fragment fragment = ExclusionFragment.Companion.newInstance(ExclusionFragment.ExclusionType.TELEPHONE_INCORRECT);
        getMainActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, fragment)
                .addToBackStack("MyAccountExclusionFragment")
                .commit();
    }

    /**
     * The token is null when the view model reports that no identity check is needed. The form
     * gets the member data, the current typeUpdate, the communication means and the alert data,
     * and replaces this screen without a back stack entry.
     */
    private void showTokenFragment(String token) {
        Bundle extras = new Bundle();
        extras.putSerializable("KEY_BUNDLE_SOCIETAIRE", MaafApp.getSocietaire());
        extras.putSerializable("KEY_BUNDLE_TYPE_UPDATE", typeUpdate);
        extras.putSerializable("KEY_BUNDLE_MOYENS_COMMUNICATION", MaafApp.getSocietaire().getMoyensCommunication());
        extras.putString("KEY_BUNDLE_IDENTITE_TOKEN", token);
        extras.putSerializable("KEY_BUNDLE_ALERTES_COORDONNEES", getAlertesCoordonnees());
        Fragment fragment = MyAccountUpdateInfoFragment.newInstance();
        fragment.setArguments(extras);
        getMainActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, fragment, MyAccountUpdateInfoFragment.getLogTag())
                .commit();
    }

    private void launchVerificationActivity(InitialiserDemandeOut init) {
        Bundle args = new Bundle();
        args.putSerializable("com.brarivex.app.appmobile.ui.activity.verificationIdentite.MOYENS_DE_COM",
                init.getMoyensCommunication());
        args.putBoolean("com.brarivex.app.appmobile.ui.activity.verificationIdentite.COLLABORATEUR",
                MaafApp.getSocietaire().isSalarieMaaf());
        Coordonnees coordonnees = getViewModel().getCoordonnees();
        // TYPE_MODIF is the name of the coordinates chosen in submitVariant, for example
        // "TELEPHONES" for VARIANTE_1 and VARIANTE_5 or "MAILS" for VARIANTE_3. It is null if none
        // was set.
        args.putString("com.brarivex.app.appmobile.ui.activity.verificationIdentite.TYPE_MODIF",
                coordonnees == null ? null : coordonnees.name());
        args.putString("com.brarivex.app.appmobile.ui.activity.verificationIdentite.URL_OTP", init.getUrlOtp());
        Intent intent = new Intent(getActivity(), VerificationIdentiteActivity.class);
        intent.putExtras(args);
        verifIdentiteLauncher.launch(intent);
    }

    /**
     * Static, so the launcher lambda passes the fragment in explicitly. A result code other than
     * RESULT_OK, or data without a "redirection" extra, leaves the screen unchanged.
     */
    private static void handleActivityResult(AlertesCoordonneesFragment fragment, ActivityResult result) {
        if (Activity.RESULT_OK != result.getResultCode()) {
            return;
        }
        Intent data = result.getData();
        if (data == null || !data.hasExtra("redirection")) {
            return;
        }
        Serializable keywordRedirection = data.getSerializableExtra("redirection");
        // The three named redirections are checked before the token, so they apply even when a
        // token is present. Any other redirection without a token goes to the contact exclusion.
        if (Objects.equals("EXCLUSION_NOUS_CONTACTER", keywordRedirection)) {
            fragment.showContactExclusion();
        } else if (Objects.equals("EXCLUSION_MODIF_BLOQUEE", keywordRedirection)) {
            fragment.showBlockedExclusion(data.getStringExtra("dateDeblocage"));
        } else if (Objects.equals("CALLBACK", keywordRedirection)) {
            InitCallback callback = (InitCallback) data.getSerializableExtra("initCallback");
            fragment.showCallbackFragment(callback);
        } else if (!data.hasExtra("token")) {
            fragment.showContactExclusion();
        } else {
            // Example: "MAILS" with token "t" opens the update form with "t". "MAILS" without a
            // token has already gone to the contact exclusion above, and an unknown redirection
            // with a token also ends there. The three known values open the same form with the
            // same arguments.
            String token = data.getStringExtra("token");
            if (Objects.equals("TELEPHONES_MAILS", keywordRedirection)) {
                fragment.showTokenFragment(token);
            } else if (Objects.equals("MAILS", keywordRedirection)) {
                fragment.showTokenFragment(token);
            } else if (Objects.equals("TELEPHONES", keywordRedirection)) {
                fragment.showTokenFragment(token);
            } else {
                fragment.showContactExclusion();
            }
        }
    }

    /**
     * Runs on the bottom button. VARIANTE_1 and VARIANTE_5 prepare a phone update and VARIANTE_3 a
     * mail update; both ask the view model for an identity check whose answer arrives in the
     * initialiserDemande observer. VARIANTE_2 opens the details screen at once. VARIANTE_1_BIS and
     * an empty variant do nothing.
     */
    private void submitVariant() {
        switch (variant) {
            case "VARIANTE_5":
            case "VARIANTE_1":
                typeUpdate = TypeUpdate.PHONE_ALL;
                getViewModel().setCoordonnees(Coordonnees.TELEPHONES);
                getViewModel().initialiserVerifIdentite();
                break;
            case "VARIANTE_2":
                typeUpdate = TypeUpdate.ONLY_FOR_INFO;
                showInfoFragment();
                break;
            case "VARIANTE_3":
                // EMAIL_PHONE_STEP_1 applies when both mail and mobile are missing, for example
                // with EMAIL_ABSENT and MOBILE_ABSENT, which computeVariant ranks as VARIANTE_3.
                // EMAIL_ALL applies when only the mail is missing.
                typeUpdate = hasEmailMissing() && hasMobileMissing()
                        ? TypeUpdate.EMAIL_PHONE_STEP_1 : TypeUpdate.EMAIL_ALL;
                getViewModel().setCoordonnees(Coordonnees.MAILS);
                getViewModel().initialiserVerifIdentite();
                break;
        }
    }

    /**
     * Only VARIANTE_1_BIS shows the contact block. Requesting callback data here feeds the
     * initCallback observer, which shows or hides the callback button. The call button dials the
     * view model's phone number.
     */
    private void updateContactBlock() {
        if (Objects.equals("VARIANTE_1_BIS", variant)) {
            getViewModel().initialiserCallback();
            contactBlock.setVisibility(View.VISIBLE);
            callButton.setOnClickListener(view -> onCallClicked(this, view));
            callButton.setMentionsText(getString(getViewModel().getInfoPopupMessage()));
        } else {
            contactBlock.setVisibility(View.GONE);
        }
    }

    private static void onCallClicked(AlertesCoordonneesFragment fragment, View view) {
        fragment.getMainActivity().dialPhone(fragment.getViewModel().getPhoneNumber());
    }

    /**
     * VARIANTE_1_BIS hides the bottom button because submitVariant has no action for it. Every
     * other value shows it, and a value with no case keeps the layout's title.
     */
    private void updateValidateButton() {
        if (Objects.equals("VARIANTE_1_BIS", variant)) {
            validateButton.setVisibility(View.GONE);
            return;
        }
        validateButton.setVisibility(View.VISIBLE);
        // The listener is set again on each refresh. A click reads the variant at that moment, not
        // the one present when the listener was set.
        validateButton.setOnClickListener(view -> onValidateClicked(this, view));
        switch (variant) {
            case "VARIANTE_5":
                validateButton.setButtonBottomMaafTitle(
                        getString(R.string.alertes_coordonnees_verifier_portable));
                break;
            case "VARIANTE_3":
                validateButton.setButtonBottomMaafTitle(
                        getString(R.string.alertes_coordonnees_ajouter_mail));
                break;
            case "VARIANTE_2":
                validateButton.setButtonBottomMaafTitle(
                        getString(R.string.alertes_coordonnees_verifier));
                break;
            case "VARIANTE_1":
                validateButton.setButtonBottomMaafTitle(
                        getString(R.string.alertes_coordonnees_ajouter_portable));
                break;
        }
    }

    private static void onValidateClicked(AlertesCoordonneesFragment fragment, View view) {
        fragment.submitVariant();
    }

    /**
     * VARIANTE_1 and VARIANTE_1_BIS share their texts, and VARIANTE_5 reuses the security
     * description. Other values leave both texts as inflated.
     */
    private void updateInfoBlock() {
        switch (variant) {
            case "VARIANTE_1":
            case "VARIANTE_1_BIS":
                infoTitle.setText(getString(R.string.alertes_coordonnees_infos_donnee_obligatoire));
                infoDescription.setText(getString(R.string.alertes_coordonnees_infos_renforcer_securite));
                break;
            case "VARIANTE_3":
                infoTitle.setText(getString(R.string.alertes_coordonnes_infos_que_dois_je_faire));
                infoDescription.setText(getString(R.string.alertes_coordonnes_infos_verifier_donnees_variante_3));
                break;
            case "VARIANTE_2":
                infoTitle.setText(getString(R.string.alertes_coordonnes_infos_que_dois_je_faire));
                infoDescription.setText(getString(R.string.alertes_coordonnes_infos_verifier_donnees_variante_2));
                break;
            case "VARIANTE_5":
                infoTitle.setText(getString(R.string.alertes_coordonnees_portable_obligatoire));
                infoDescription.setText(getString(R.string.alertes_coordonnees_infos_renforcer_securite));
                break;
        }
    }

    /**
     * Each observer is tied to the view lifecycle, so it stops with the view and is added again by
     * the next onCreateView.
     */
    private void observeViewModel() {
        getViewModel().getLoading().observe(getViewLifecycleOwner(), new FunctionObserver(new Function1<Boolean, Unit>() {
            public void onLoadingChanged(Boolean visible) {
                if (visible) {
                    getMainActivity().showLoading(getResources().getString(R.string.loading_request));
                } else {
                    getMainActivity().dismissLoading();
                    // The root view starts hidden in onCreateView. It is shown the first time
                    // loading ends, even if refreshScreen has not run yet.
                    if (rootView.getVisibility() != View.VISIBLE) {
                        rootView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public Unit invoke(Boolean visible) {
                onLoadingChanged(visible);
                return Unit.INSTANCE;
            }
        }));
        getViewModel().getInfosPersoReady().observe(getViewLifecycleOwner(), new FunctionObserver(new Function1<Boolean, Unit>() {
            public void onRefreshChanged(Boolean refresh) {
                // A true value rebuilds the whole screen and recomputes the variant from the
                // stored alert data.
                if (refresh) {
                    refreshScreen();
                }
            }

            @Override
            public Unit invoke(Boolean refresh) {
                onRefreshChanged(refresh);
                return Unit.INSTANCE;
            }
        }));
        getViewModel().getError().observe(getViewLifecycleOwner(), new FunctionObserver(new Function1<Boolean, Unit>() {
            public void onErrorChanged(Boolean visible) {
                // Only true is handled; a false value leaves any popup in place.
                if (visible) {
                    getMainActivity().dismissLoading();
                    getMainActivity().showIndispoPopupClosable(TypeConnected.CONNECTED, getString(R.string.error_technical_dashboard),
                            "Personne_alertesCoordonnees");
                }
            }

            @Override
            public Unit invoke(Boolean visible) {
                onErrorChanged(visible);
                return Unit.INSTANCE;
            }
        }));
        getViewModel().getInitCallback().observe(getViewLifecycleOwner(), new FunctionObserver(new Function1<InitCallback, Unit>() {
            private void onCallbackClick(AlertesCoordonneesFragment fragment, InitCallback callback, View view) {
                fragment.showCallbackFragment(callback);
            }

            public void onCallbackLoaded(InitCallback callback) {
                // A null value changes nothing. Return code "0" shows the callback button, which
                // opens the callback screen with this data; any other code hides it.
                if (callback != null) {
                    initCallback = callback;
                    if (Objects.equals(initCallback.getCodeRetour(), "0")) {
                        callbackButton.setVisibility(View.VISIBLE);
                        callbackButton.setOnClickListener(view -> onCallbackClick(AlertesCoordonneesFragment.this, callback, view));
                    } else {
                        callbackButton.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public Unit invoke(InitCallback callback) {
                onCallbackLoaded(callback);
                return Unit.INSTANCE;
            }
        }));
        getViewModel().getInitialiserDemande().observe(getViewLifecycleOwner(), new FunctionObserver(new Function1<InitialiserDemandeOut, Unit>() {
            public void onInitResult(InitialiserDemandeOut init) {
                if (init != null) {
                    // When the view model says identity must be checked, the verification activity
                    // starts. Otherwise the update form opens at once with a null token.
                    if (init.getVerifierIdentite()) {
                        launchVerificationActivity(init);
                    } else {
                        showTokenFragment(null);
                    }
                }
            }

            @Override
            public Unit invoke(InitialiserDemandeOut init) {
                onInitResult(init);
                return Unit.INSTANCE;
            }
        }));
    }

    private void updateStateMessage() {
        switch (variant) {
            case "VARIANTE_5":
                stateMessage.setTitle(getString(R.string.alertes_coordonnees_verification_telephone_title));
                stateMessage.setSubtitle(getString(R.string.alertes_coordonnees_portable_obligatoire));
                break;
            case "VARIANTE_3":
                stateMessage.setTitle(getString(R.string.alertes_coordonnees_dossier_incomplet_title));
                stateMessage.setSubtitle(getString(R.string.alertes_coordonnees_portable_email_obligatoire));
                break;
            case "VARIANTE_2":
                stateMessage.setTitle(getString(R.string.alertes_coordonnees_verification_coordonnees_title));
                stateMessage.setSubtitle(getString(R.string.alertes_coordonnees_verif_infos_perso));
                break;
            case "VARIANTE_1":
                stateMessage.setTitle(getString(R.string.alertes_coordonnees_absence_num_portable_title));
                stateMessage.setSubtitle(getString(R.string.alertes_coordonnees_portable_obligatoire));
                break;
            case "VARIANTE_1_BIS":
                stateMessage.setTitle(getString(R.string.alertes_coordonnees_absence_num_portable_title));
                stateMessage.setSubtitle(getString(R.string.alertes_coordonnees_portable_obligatoire_nous_contacter));
                break;
        }
    }

    /**
     * Called from onResume as well as refreshScreen, so the title matches the current variant when
     * the user comes back. Before the first refresh the title is empty.
     */
    private void updateToolbar() {
        View toolbar = getMainActivity().getToolbar();
        toolbar.setVisibility(View.VISIBLE);
        getMainActivity().setupSimpleToolbar(getToolbarTitle(), R.drawable.ic_action_close_24dp, 0);
    }

    /**
     * The variant must be computed first, because every update method below reads the field.
     */
    private void refreshScreen() {
        variant = computeVariant();
        updateToolbar();
        updateStateMessage();
        updateContactBlock();
        updateInfoBlock();
        updateValidateButton();
        rootView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateToolbar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The alert data are optional. Without this key nothing is stored, and computeVariant
        // relies only on flags already set.
        if (requireArguments().containsKey("com.brarivex.app.appmobile.ui.activity.authentification.alertes.KEY_BUNDLE_ALERTES_COORDONNEES")) {
            setAlertesCoordonnees((ConnexionOut) requireArguments()
                    .getSerializable("com.brarivex.app.appmobile.ui.activity.authentification.alertes.KEY_BUNDLE_ALERTES_COORDONNEES"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.authentification_covea_alertes_coordonnees, container, false);
        stateMessage = rootView.findViewById(R.id.sm_authent_covea_alertes_coord);
        contactBlock = rootView.findViewById(R.id.cl_authent_covea_alertes_coord_callback);
        callButton = rootView.findViewById(R.id.bt_authent_covea_alertes_coord_call);
        callbackButton = rootView.findViewById(R.id.bt_authent_covea_alertes_coord_callback);
        infoTitle = rootView.findViewById(R.id.tv_authent_covea_alertes_coord_bloc_info_title);
        infoDescription = rootView.findViewById(R.id.tv_authent_covea_alertes_coord_bloc_info_paragraph);
        validateButton = rootView.findViewById(R.id.bt_authent_covea_alert_coord_bottom_button);
        // Kept hidden until loading ends or refreshScreen runs, so the user never sees the
        // layout's default texts.
        rootView.setVisibility(View.GONE);

        // Registered before the observers are set, because the initialiserDemande observer may
        // launch it.
        verifIdentiteLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> handleActivityResult(AlertesCoordonneesFragment.this, result));
        observeViewModel();
        // Starts the view model's work. Its loading, readiness and error values reach the
        // observers set just above.
        getViewModel().verifierMoyens();
        return rootView;
    }

    /**
     * Creates fragments without arguments. onCreate calls requireArguments, so the caller must set
     * arguments before the fragment is created.
     */
    public static final class Factory {
        private Factory() {

        }

        public AlertesCoordonneesFragment create() {
            return new AlertesCoordonneesFragment();
        }
    }
}
