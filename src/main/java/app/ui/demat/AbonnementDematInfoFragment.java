/*
 * Shows and changes the client's global paperless-document subscription. onCreateView inflates the
 * screen once, wires its listeners and calls loadAbonnement, which reads the current agreement and
 * notification channel from the web service and presets the yes/no segment and email radios.
 * Picking yes runs setupEmailChoices, which fills selectedEmail and selectedCanal. The OK button
 * builds an AbonnementDemat request for saveAbonnement, and on an "OK" status showResultDialog
 * compares the loaded state with the new choice to pick its message. The load must succeed before
 * OK is pressed, because the request copies the integrity code from abonnementDetail.
 */
package app.ui.demat;

import app.contact.sendmail.SendMailBaseFragment;
import app.contribution.ContributionsMainFragment;
import app.dialog.AlertDialogFragment;
import app.dialog.DialogListener;
import app.mentions.MentionsFragment;
import app.util.UiUtils;

import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.abonnementDemat.consulterAbonnementDemat.out.DetailAbonnementDemat;
import com.brarivex.app.appmobile.data.model.abonnementDemat.enregistrerAbonnementDemat.in.AbonnementDemat;
import com.brarivex.app.appmobile.data.model.abonnementDemat.enregistrerAbonnementDemat.out.ResultatAbonnementDemat;
import com.brarivex.app.appmobile.data.model.dashboard.TypeConnected;
import com.brarivex.maafetmoi.R;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

import api.ApiCallback;
import api.CallbackWrapper;

@SuppressWarnings("deprecation")
public class AbonnementDematInfoFragment extends SendMailBaseFragment {

    /**
     * Set to true only when the confirmation dialog is closed outside the contributions flow, just
     * before popping back. This class never resets it to false.
     */
    public static boolean sNeedsRefresh;

    /**
     * Cached root view, so inflation, listener wiring and the initial web service load happen once
     * per fragment instance even if onCreateView is called again.
     */
    private View rootView;

    private RelativeLayout containerLayout;
    private SegmentedGroup segmentedGroup;
    private RadioButton yesRadio;
    private RadioButton noRadio;
    private LinearLayout multiEmailLayout;
    private TextView onlyEmailText;
    private LinearLayout onlyEmailLayout;
    private RadioButton personalEmailRadio;
    private RadioButton professionalEmailRadio;
    private RadioGroup emailRadioGroup;
    private Button okButton;

    /**
     * Response of the consult call. It stays null until loadAbonnement receives a non-null body,
     * and setupEmailChoices does nothing while it is null.
     */
    private DetailAbonnementDemat abonnementDetail;
    /**
     * Last request built by the OK button. showResultDialog reads its channel to tell whether the
     * user switched between the personal and the professional address.
     */
    private AbonnementDemat abonnementRequest;

    private Button conditionsButton;
    private TextView info1Text;
    private TextView infoText;

    /**
     * Comes from the "COTISATIONS" argument and decides where the confirmation dialog navigates.
     */
    private boolean cotisations;

    /**
     * Either "ACCORD" or "REFUS". It is set only by the segment listener, which also fires when
     * loadAbonnement checks a radio from code, so it mirrors the server state after loading.
     */
    private String choice;
    /**
     * Channel and agreement of the DEMATERIALISATION_GLOBALE entry. Both stay null when the loaded
     * list has no such entry.
     */
    private String canalNotification;
    private String accordDemat;
    /**
     * Last non-blank subscription number found in the loaded list, whatever its document type.
     */
    private String numeroAbonnement;

    /**
     * Channel sent with an ACCORD request. It keeps "AUCUN" until setupEmailChoices or the email
     * radio listener replaces it, and it is left unchanged when the client has no email address.
     */
    private String selectedCanal = "AUCUN";
    /**
     * Address inserted into the confirmation message. It is null if no address was ever selected.
     */
    private String selectedEmail;

    /**
     * Non-null while the missing-email popup is on screen. setupEmailChoices can run several times
     * (on load and on each yes), and this check stops the popups from stacking.
     */
    private AlertDialogFragment emailDialog;

    //*************************************************************//
    //*********************** GETTERS & SETTERS *******************//
    //***********************************************************//

    // Retourne le tag de ce fragment.
    public static String getFragmentTag() {
        return "AbonnementDematInfoFragment";
    }

    //*************************************************************//
    //************** CREATION ET METHODES MODE DE VIE *************//
    //***********************************************************//

    // Instancie le fragment : constructeur.
    public static AbonnementDematInfoFragment newInstance() {
        return new AbonnementDematInfoFragment();
    }

    /**
     * Logs a confirmation page hit, then picks a title and message from the loaded agreement
     * (accordDemat), the new choice and, when both are ACCORD, the old and new channel. For
     * example, loaded ACCORD with E_MAIL_PRI and sent ACCORD with E_MAIL_PRO gives title_4 and
     * message_1_bis formatted with the new address.
     */
    private void showResultDialog(String email) {

        String title = null;
        String message = null;

        ArrayList<String> atInternetList = new ArrayList<>();
        atInternetList.add("espace_client");
        atInternetList.add("infos_perso");
        MaafApp.trackEventList(MaafApp.HitType.PAGE, "infos_perso::confirmation_demat", "2", atInternetList);

        // A null agreement takes the same branches as an unknown value: subscribing gives
        // title_1/message_1, anything else gives title_2/message_3.
        if (accordDemat != null) {

            if (accordDemat.equals("ACCORD")) {

                // The client was subscribed and now refuses, which is an unsubscription.
                if (choice.equals("REFUS")) {
                    title = getString(R.string.abonnement_demat_ok_title_2);
                    message = getString(R.string.abonnement_demat_ok_message_2);
                } else {

                    // Default when the client stays subscribed. It is replaced only when the
                    // channel moves between E_MAIL_PRI and E_MAIL_PRO. abonnementRequest always
                    // carries a channel here, because ACCORD requests set one.
                    title = getString(R.string.abonnement_demat_ok_title_3);
                    message = getString(R.string.abonnement_demat_ok_message_4);

                    if (canalNotification != null) {
                        if (canalNotification.equals("E_MAIL_PRI") && abonnementRequest.getCanalNotification().equals("E_MAIL_PRO")) {
                            title = getString(R.string.abonnement_demat_ok_title_4);
                            message = getString(R.string.abonnement_demat_ok_message_1_bis, email);
                        } else if (canalNotification.equals("E_MAIL_PRO") && abonnementRequest.getCanalNotification().equals("E_MAIL_PRI")) {
                            title = getString(R.string.abonnement_demat_ok_title_4);
                            message = getString(R.string.abonnement_demat_ok_message_1_bis, email);
                        }
                    }
                }
            } else if (accordDemat.equals("REFUS")) {

                // REFUS to ACCORD is a new subscription. REFUS to REFUS is shown as unchanged,
                // with title_3 and message_3.
                if (choice.equals("ACCORD")) {
                    title = getString(R.string.abonnement_demat_ok_title_1);
                    message = getString(R.string.abonnement_demat_ok_message_1, email);
                } else {
                    title = getString(R.string.abonnement_demat_ok_title_3);
                    message = getString(R.string.abonnement_demat_ok_message_3);
                }
            } else {
                if (choice.equals("ACCORD")) {
                    title = getString(R.string.abonnement_demat_ok_title_1);
                    message = getString(R.string.abonnement_demat_ok_message_1, email);
                } else {
                    title = getString(R.string.abonnement_demat_ok_title_2);
                    message = getString(R.string.abonnement_demat_ok_message_3);
                }
            }
        } else {
            if (choice.equals("ACCORD")) {
                title = getString(R.string.abonnement_demat_ok_title_1);
                message = getString(R.string.abonnement_demat_ok_message_1, email);
            } else {
                title = getString(R.string.abonnement_demat_ok_title_2);
                message = getString(R.string.abonnement_demat_ok_message_3);
            }
        }

        // The new choice is stored on the societaire before the dialog is shown, whatever the user
        // then clicks.
        MaafApp.getSocietaire().setAccordDemat(choice);

        AlertDialogFragment alertDialog;
        alertDialog = AlertDialogFragment.newInstance(message, getString(R.string.abonnement_demat_ok_btn_ok), null, null, title);
        // The dialog cannot be cancelled, so its positive button is the only way out, and that
        // button drives the navigation below.
        alertDialog.setCancelable(false);
        alertDialog.show(getMainActivity().getSupportFragmentManager(), "");

        alertDialog.setListener(new DialogListener() {
            @Override
            public void onPositiveClick() {
                getMainActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (cotisations) {
                            // An inclusive pop removes the contributions entry and everything
                            // above it, then the contributions screen is opened again.
                            getMainActivity().getSupportFragmentManager().popBackStack(ContributionsMainFragment.getFragmentTag(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            getDashboardActivity().navigateTo(ContributionsMainFragment.getFragmentTag(), "");
                        } else {
                            // The refresh flag is raised before the pop so it is already set when
                            // the previous screen comes back.
                            sNeedsRefresh = true;
                            getMainActivity().getSupportFragmentManager().popBackStack();
                        }
                    }
                });

            }

            @Override
            public void onNegativeClick() {

            }

            @Override
            public void onNeutralClick() {

            }
        });
    }

    /**
     * Shows the message only if no popup of this kind is open. Pressing OK clears emailDialog, so
     * the popup can appear again the next time no address is found.
     */
    private void showEmailExpiredPopup(String message) {
        if (emailDialog == null) {
            emailDialog = AlertDialogFragment.newInstance(message, getString(android.R.string.ok), null, null, null);
            emailDialog.setCancelable(false);
            emailDialog.show(getMainActivity().getSupportFragmentManager(), "");

            emailDialog.setListener(new DialogListener() {
                @Override
                public void onPositiveClick() {
                    emailDialog = null;
                }

                @Override
                public void onNegativeClick() {

                }

                @Override
                public void onNeutralClick() {

                }
            });
        }
    }

    /**
     * Shown when the save call answers with a status other than "OK". Its OK button leaves the
     * screen by popping the back stack.
     */
    private void showWsErrorDialog() {
        AlertDialogFragment alertDialog;
        alertDialog = AlertDialogFragment.newInstance(getString(R.string.abonnement_demat_ws_ko), getString(android.R.string.ok), null, null, null);
        alertDialog.setCancelable(false);
        alertDialog.show(getMainActivity().getSupportFragmentManager(), "");
        alertDialog.setListener(new DialogListener() {
            @Override
            public void onPositiveClick() {
                getMainActivity().getSupportFragmentManager().popBackStack();

            }

            @Override
            public void onNegativeClick() {

            }

            @Override
            public void onNeutralClick() {

            }
        });
    }

    /**
     * Asks the activity to disconnect when there is no session. Otherwise it resets the session
     * timeout, shows a loader and fetches the subscription for the current client number.
     */
    private void loadAbonnement() {
        if (!MaafApp.isConnected()) {
            getMainActivity().disconnect2();
        } else {
            // WS
            getMainActivity().resetTimeout();
            getMainActivity().showLoading(getString(R.string.loading_request));
            getMainActivity().getAbonnementDematWs().consulterAbonnementDemat(MaafApp.getClientNumber(), new CallbackWrapper<DetailAbonnementDemat>(new ApiCallback<DetailAbonnementDemat>() {
                @Override
                public void onFailure(RetrofitError retrofitError) {
                    // Affichage erreur.
                    getMainActivity().dismissLoading();
                    // The diagnostic text contains the HTTP status when a response exists, and an
                    // empty code otherwise, for example on a network failure.
                    getMainActivity().showIndispoPopup(TypeConnected.CONNECTED_DASHBOARD_OK, getString(R.string.error_technical_other), "AbonnementDemat _consulterAbonnementDemat - ErrorCode: " + (retrofitError.getResponse() != null ? retrofitError.getResponse().getStatus() : "") + " - ErrorDescription: " + retrofitError.getMessage());
                }

                @Override
                public void onSuccess(DetailAbonnementDemat abonnementDemat, Response response) {

                    // With a null body the container stays hidden, but the loader is still
                    // dismissed below.
                    if (abonnementDemat != null) {

                        abonnementDetail = abonnementDemat;

                        // Every entry is scanned. If several entries are
                        // DEMATERIALISATION_GLOBALE, the last one wins, and the number is taken
                        // from the last entry that has one.
                        for (com.brarivex.app.appmobile.data.model.abonnementDemat.consulterAbonnementDemat.out.AbonnementDemat abonnement : abonnementDetail.getListeAbonnements()) {

                            if (abonnement.getTypeDocument().equals("DEMATERIALISATION_GLOBALE")) {
                                canalNotification = abonnement.getCanalNotification();
                                accordDemat = abonnement.getAccordDemat();
                            }

                            if (UiUtils.isNotBlank(abonnement.getNumeroAbonnement()))
                                numeroAbonnement = abonnement.getNumeroAbonnement();
                        }

                        // Checking a segment radio from code triggers the segment listener, which
                        // sets choice, the button text and, for yes, runs setupEmailChoices.
                        if (accordDemat != null) {
                            if (accordDemat.equals("ACCORD")) {
                                yesRadio.setChecked(true);
                                okButton.setText(getString(R.string.abonnement_demat_stop));
                                // Runs before the channel radio is checked below. In the
                                // two-address case this installs the email radio listener first,
                                // so checking the loaded channel also fills selectedEmail and
                                // selectedCanal and enables OK.
                                setupEmailChoices();
                            } else if (accordDemat.equals("REFUS")) {
                                noRadio.setChecked(true);
                                okButton.setText(getString(R.string.abonnement_demat_continue));
                            }
                        }

                        if (canalNotification != null) {
                            if (canalNotification.equals("E_MAIL_PRI")) {
                                personalEmailRadio.setChecked(true);
                            } else if (canalNotification.equals("E_MAIL_PRO")) {
                                professionalEmailRadio.setChecked(true);
                            }
                        }
                        // The form becomes visible only after data has arrived and the radios are
                        // preset.
                        containerLayout.setVisibility(View.VISIBLE);
                    }
                    getMainActivity().dismissLoading();
                }
            }));
        }
    }

    /**
     * Follows the same connection and loader pattern as loadAbonnement. A non-null body with
     * statut "OK" opens the result dialog with selectedEmail. A null statut or any other value
     * opens the error dialog. A null body only dismisses the loader.
     */
    private void saveAbonnement(AbonnementDemat abonnementDemat) {
        if (!MaafApp.isConnected()) {
            getMainActivity().disconnect2();
        } else {
            // WS
            getMainActivity().resetTimeout();
            getMainActivity().showLoading(getString(R.string.loading_request));
            getMainActivity().getAbonnementDematWs().enregistrerAbonnementDemat(abonnementDemat, new CallbackWrapper<ResultatAbonnementDemat>(new ApiCallback<ResultatAbonnementDemat>() {
                @Override
                public void onFailure(RetrofitError retrofitError) {
                    // Affichage erreur.
                    getMainActivity().dismissLoading();
                    getMainActivity().showIndispoPopup(TypeConnected.CONNECTED_DASHBOARD_OK, getString(R.string.error_technical_other), "AbonnementDemat_enregistrerAbonnementDemat - ErrorCode: " + (retrofitError.getResponse() != null ? retrofitError.getResponse().getStatus() : "") + " - ErrorDescription: " + retrofitError.getMessage());
                }

                @Override
                public void onSuccess(ResultatAbonnementDemat resultatAbonnementDemat, Response response) {

                    if (resultatAbonnementDemat != null) {

                        if (resultatAbonnementDemat.getStatut() != null && resultatAbonnementDemat.getStatut().equals("OK")) {
                            showResultDialog(selectedEmail);
                        } else {
                            showWsErrorDialog();
                        }
                    }
                    getMainActivity().dismissLoading();
                }
            }));
        }
    }

    /**
     * Chooses the address the client may use. With two addresses the user must pick one. With one
     * address it is selected directly. With none the info text is hidden, a popup is shown and OK
     * is disabled.
     */
    private void setupEmailChoices() {
        if (abonnementDetail != null) {

            final String personalEmail = abonnementDetail.getAdresseEmailPersonnel();
            final String professionalEmail = abonnementDetail.getAdresseEmailProfessionnel();

            // L'utilisateur a un email perso et un email pro : il doit choisir
            if (personalEmail != null && professionalEmail != null) {

                // The radios show the real addresses, and the radio IDs map to PRI for the first
                // button and PRO for the second.
                multiEmailLayout.setVisibility(View.VISIBLE);
                personalEmailRadio.setText(personalEmail);
                professionalEmailRadio.setText(professionalEmail);
                personalEmailRadio.setVisibility(View.VISIBLE);
                professionalEmailRadio.setVisibility(View.VISIBLE);

                emailRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch (checkedId) {
                            case R.id.radioButtonDematEmail1:
                                selectedEmail = personalEmail;
                                selectedCanal = "E_MAIL_PRI";
                                okButton.setEnabled(true);
                                break;
                            case R.id.radioButtonDematEmail2:
                                selectedEmail = professionalEmail;
                                selectedCanal = "E_MAIL_PRO";
                                okButton.setEnabled(true);
                                break;
                        }
                    }
                });

                // OK stays disabled until the user checks an address. Setting the listener does
                // not fire it for an already checked radio.
                okButton.setEnabled(false);

            } else if (personalEmail != null) {
                // A single personal address is selected without asking, and OK is enabled.
                onlyEmailLayout.setVisibility(View.VISIBLE);
                selectedEmail = personalEmail;
                selectedCanal = "E_MAIL_PRI";
                onlyEmailText.setText(personalEmail);
                okButton.setEnabled(true);

            } else if (professionalEmail != null) {
                // The same applies to a single professional address, which sets the PRO channel.
                onlyEmailLayout.setVisibility(View.VISIBLE);
                selectedEmail = professionalEmail;
                selectedCanal = "E_MAIL_PRO";
                onlyEmailText.setText(professionalEmail);
                okButton.setEnabled(true);
            } else {

                infoText.setVisibility(View.GONE);
                showEmailExpiredPopup(getString(R.string.abonnement_demat_avis_ech_popup));
                okButton.setEnabled(false);
            }
        }
    }

    //*************************************************************//
    //************* CONFIGURATION DU LAYOUT PRINCIPAL *************//
    //***********************************************************//

    @Override
    public void onResume() {

        // Logs a form page hit on every resume, then shows the toolbar with the close icon, the
        // title and the subtitle.
        super.onResume();

        ArrayList<String> atInternetList = new ArrayList<>();
        atInternetList.add("espace_client");
        atInternetList.add("infos_perso");
        MaafApp.trackEventList(MaafApp.HitType.PAGE, "infos_perso::form_souscription_demat", "2", atInternetList);

        // Affiche la toolbar.
        getMainActivity().getToolbar().setVisibility(View.VISIBLE);

        // Initialise le texte et l'icône de la toolbar en haut à gauche.
        getMainActivity().setupToolbarNavigation(getString(R.string.abonnement_demat_title), R.drawable.ic_action_close_24dp, 1);

        TextView subTitle = (TextView) getMainActivity().getToolbar().findViewById(R.id.textView_subTitleToolBar);
        subTitle.setText(getString(R.string.abonnement_demat_sub_title));
        subTitle.setVisibility(View.VISIBLE);
    }

    //*************************************************************//
    //********************** METHODES OVERRIDE ********************//
    //***********************************************************//

    // Appelé lors de la création du fragment : on récupère les données passées au fragment s'il y en a.
    @Override
    public void onCreate(Bundle savedInstance) {

        super.onCreate(savedInstance);

        // The flag stays false when the argument is missing.
        if (getArguments() != null && getArguments().containsKey("COTISATIONS"))
            cotisations = getArguments().getBoolean("COTISATIONS");
    }

    // Appelé lors de la création de la vue.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {

        // The whole setup runs only on the first call. Later calls return the cached view with its
        // state.
        if (rootView == null) {

            // Création de la vue à partir du fichier.
            rootView = inflater.inflate(R.layout.abonnement_demat_fragment, container, false);

            containerLayout = (RelativeLayout) rootView.findViewById(R.id.rlAbonnDemat);

            segmentedGroup = (SegmentedGroup) rootView.findViewById(R.id.segmentedAbonnDemat);
            yesRadio = (RadioButton) rootView.findViewById(R.id.radioBtnAbonnDematYes);
            noRadio = (RadioButton) rootView.findViewById(R.id.radioBtnAbonnDematNo);
            onlyEmailLayout = (LinearLayout) rootView.findViewById(R.id.llAbonnDematOnlyEmail);
            onlyEmailText = (TextView) rootView.findViewById(R.id.tvAbonnDematEmail);

            multiEmailLayout = (LinearLayout) rootView.findViewById(R.id.llAbonnDematMultiEmail);
            infoText = (TextView) rootView.findViewById(R.id.tvDematInfo);
            conditionsButton = (Button) rootView.findViewById(R.id.btnDematVoirConditions);
            emailRadioGroup = (RadioGroup) rootView.findViewById(R.id.radioGroupDemat);

            personalEmailRadio = (RadioButton) rootView.findViewById(R.id.radioButtonDematEmail1);
            professionalEmailRadio = (RadioButton) rootView.findViewById(R.id.radioButtonDematEmail2);

            okButton = (Button) rootView.findViewById(R.id.btnAbonDematOK);

            info1Text = (TextView) rootView.findViewById(R.id.tvAbonnDematInfo1);

            // This listener is the only place choice is set, whether the user taps a segment or
            // loadAbonnement checks one.
            segmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.radioBtnAbonnDematNo:
                            okButton.setEnabled(true);
                            okButton.setText(getString(R.string.abonnement_demat_continue));
                            choice = "REFUS";
                            // Refusing clears the address selection and hides the email layouts. A
                            // later yes with two addresses then requires a new pick, because
                            // setupEmailChoices disables OK again.
                            emailRadioGroup.clearCheck();
                            onlyEmailLayout.setVisibility(View.GONE);
                            multiEmailLayout.setVisibility(View.GONE);
                            infoText.setVisibility(View.GONE);
                            break;
                        case R.id.radioBtnAbonnDematYes:
                            okButton.setEnabled(true);
                            okButton.setText(getString(R.string.abonnement_demat_stop));
                            choice = "ACCORD";
                            // OK is enabled first, then setupEmailChoices may disable it again,
                            // for example when the user still has to pick an address or none
                            // exists.
                            setupEmailChoices();
                            infoText.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            });

            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Logs the validation click before the request is built.
                    MaafApp.trackEventList(MaafApp.HitType.CLICK, "remboursements::valider_choix_demat", "2", null);

                    abonnementRequest = new AbonnementDemat();
                    abonnementRequest.setNumeroClient(MaafApp.getClientNumber());
                    // abonnementDetail must already be loaded here, because the integrity code is
                    // read from it.
                    abonnementRequest.setCodeIntegrite(abonnementDetail.getCodeIntegrite());

                    // The subscription number is sent only when the loaded list contained one.
                    if (numeroAbonnement != null) {
                        abonnementRequest.setNumeroAbonnement(numeroAbonnement);
                    }

                    abonnementRequest.setTypeDocument("DEMATERIALISATION_GLOBALE");
                    abonnementRequest.setAccordDemat(choice);

                    // The channel is attached only when subscribing. A REFUS request carries no
                    // channel.
                    if (choice.equals("ACCORD")) {
                        abonnementRequest.setCanalNotification(selectedCanal);
                    }

                    saveAbonnement(abonnementRequest);
                }
            });

            // Opens the mentions screen at position 1, anchored on CG_DOCUMENTS.
            conditionsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle data = new Bundle();
                    data.putInt("com.brarivex.app.appmobile.extra.POSITION", 1);
                    data.putSerializable("com.brarivex.app.appmobile.extra.ANCHOR", MentionsFragment.AnchorTarget.CG_DOCUMENTS);
                    getDashboardActivity().executeAction("MentionsFragment", data);
                }
            });

            // Parses the HTML resource and turns each underlined range into a clickable span with
            // the same start, end and flags. For example, text whose underline covers "conditions"
            // makes just that word open the same mentions screen as the conditions button.
            String htmlText = getString(R.string.abonnement_demat_info_1);

            Spanned result = Html.fromHtml(htmlText);
            SpannableStringBuilder strBuilder = new SpannableStringBuilder(result);

            UnderlineSpan[] spans = strBuilder.getSpans(0, strBuilder.length(), UnderlineSpan.class);

            // Les passages soulignés du texte ouvrent les mentions légales
            for (UnderlineSpan span : spans) {
                int start = strBuilder.getSpanStart(span);
                int end = strBuilder.getSpanEnd(span);
                int flags = strBuilder.getSpanFlags(span);


                ClickableSpan myActivityLauncher = new ClickableSpan() {
                    public void onClick(View view) {
                        Bundle data = new Bundle();
                        data.putInt("com.brarivex.app.appmobile.extra.POSITION", 1);
                        data.putSerializable("com.brarivex.app.appmobile.extra.ANCHOR", MentionsFragment.AnchorTarget.CG_DOCUMENTS);
                        getDashboardActivity().executeAction("MentionsFragment", data);
                    }
                };

                strBuilder.setSpan(myActivityLauncher, start, end, flags);
            }

            info1Text.setText(strBuilder);
            // LinkMovementMethod is what delivers taps to the ClickableSpans. Without it the
            // underlined text would not react.
            info1Text.setMovementMethod(LinkMovementMethod.getInstance());

            // Called last so all views and listeners exist before the response arrives and checks
            // radios.
            loadAbonnement();
        }

        return rootView;
    }
}
