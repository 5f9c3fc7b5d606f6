/*
 * Drives the signature step of a payment-means change: the user picks electronic or manual
 * signature and, for electronic signature, an e-mail and a mobile phone that are written into the
 * inherited infosSouscripteur. onCreateView inflates the layout once, and initViews wires the
 * signature-mode radio group, both contact spinners and the validate button. Each spinner is
 * filled from the current member's contact data and keeps an 'other' label as its last entry.
 * Choosing that label opens an input dialog whose result comes back through handler, which appends
 * the value and may enable validation. Validation packs the inherited payment fields into a
 * ModifPaiement and passes it, with the identity token read from the arguments, to
 * displayConfirmSouscriptionPopup.
 */
package app.dalvitec;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.compte.consulterComptesClient.out.Compte;
import com.brarivex.app.appmobile.data.model.compte.enregistrerModifPaiement.in.ModifPaiement;
import com.brarivex.app.appmobile.data.model.compte.initialiserModifPaiement.ComptePaiement;
import com.brarivex.app.appmobile.data.model.compte.initialiserModifPaiement.TypeCompte;
import com.brarivex.app.appmobile.data.model.compte.initialiserModifPaiement.TypeModification;
import com.brarivex.app.appmobile.data.model.compte.initialiserModifPaiement.out.RetourinitPaiement;
import com.brarivex.app.appmobile.data.model.form.TypeOtherForm;
import com.brarivex.app.appmobile.data.model.personne.consulterInformationsPersonnelles.out.Entreprise;
import com.brarivex.app.appmobile.data.model.personne.consulterInformationsPersonnelles.out.MoyensCommunication;
import com.brarivex.app.appmobile.ui.widget.materialBetterSpinner.MaterialBetterSpinner;
import com.brarivex.maafetmoi.R;

import app.util.AddressUtils;
import app.util.UiUtils;

import app.dalvitec.callback.DalviTecCallback;
import app.dalvitec.callback.PageSelectedEvent;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives page selection through onPageEvent from DalviTecCallback; the payment fields it sends
 * on validation are inherited from DalviTecFragment.
 */
public class DalviTecSignatureFragment extends DalviTecFragment implements DalviTecCallback {

    /**
     * Inflated once in onCreateView and then reused, so initViews and every listener it installs
     * run only on the first view creation of this fragment instance.
     */
    private View rootView;

    /**
     * Passed to AddressUtils.showOtherInputDialog along with the handler, and returned by
     * getFragmentTag.
     */
    private static final String FRAGMENT_TAG = "DalviTecSignatureFragment";

    private LinearLayout signatureLayout;
    private MaterialBetterSpinner emailSpinner;
    private MaterialBetterSpinner phoneSpinner;
    /**
     * The chosen e-mail, null until setupEmailSpinner finds a default or the user picks or types
     * one; each change is copied into infosSouscripteur.
     */
    private String email;
    /**
     * Backs emailSpinner; the 'other' label is kept as the last item, so addresses typed in the
     * dialog are inserted just before it.
     */
    private ArrayAdapter<String> emailAdapter;
    /**
     * The chosen phone in the text produced by UiUtils.formatPairs for listed numbers, or as typed
     * in the dialog; null until set.
     */
    private String phone;
    private ArrayAdapter<String> phoneAdapter;

    private Button validateButton;

    /**
     * Identity token
     */
    private String identityToken;

    /**
     * Receives the 'other' dialog result: the bundle carries the form type under "typeForm" and
     * the entered text under "value". The no-argument Handler constructor binds it to the looper
     * of the thread that creates the fragment.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            Bundle bundle = msg.getData();

            TypeOtherForm typeForm = (TypeOtherForm) bundle.getSerializable("typeForm");
            if (typeForm != null) {
                switch (typeForm) {
                    case EMAIL:
                        if (msg.getData().getString("value") != null) {
                            email = msg.getData().getString("value");
                            // Removing and re-adding the label keeps 'other' last: with [A,
                            // other], entering B gives [A, B, other]. A value already in the list
                            // is added again as a second entry.
                            emailAdapter.remove(getString(R.string.my_account_categorie_other));
                            emailAdapter.add(email);
                            emailAdapter.add(getString(R.string.my_account_categorie_other));
                            emailAdapter.notifyDataSetChanged();

                            infosSouscripteur.setAdresseEmail(email);
                        }
                        // Runs even when no value came back, so the spinner shows the previous
                        // selection again; if there never was one, email is still null and the
                        // error below appears.
                        emailSpinner.setText(email);
                        emailSpinner.clearFocus();

                        if (email == null) {
                            emailSpinner.setError(getString(R.string.my_account_update_email_error_not_validate));
                        }
                        break;
                    case TEL_PORTABLE:
                        if (msg.getData().getString("value") != null) {
                            phone = msg.getData().getString("value");
                            phoneAdapter.remove(getString(R.string.my_account_categorie_other));
                            phoneAdapter.add(phone);
                            phoneAdapter.add(getString(R.string.my_account_categorie_other));
                            phoneAdapter.notifyDataSetChanged();

                            infosSouscripteur.setTelephone(phone);
                        }
                        // Same restoring step as for e-mail: a dialog with no value leaves phone
                        // at its previous selection.
                        phoneSpinner.setText(phone);
                        phoneSpinner.clearFocus();

                        if (phone == null) {
                            phoneSpinner.setError(getString(R.string.my_account_update_phone_mobile_error_not_validate));
                        }
                        break;
                    default:
                        break;
                }
            }
            // Can only enable the button, never disable it; it reads infosSouscripteur, so a
            // default chosen during setup counts as well.
            if (!TextUtils.isEmpty(infosSouscripteur.getAdresseEmail()) && !TextUtils.isEmpty(infosSouscripteur.getTelephone())) {
                validateButton.setEnabled(true);
            }
        }
    };

    /**
     * Lists candidate e-mails and preselects the first. For a MORALE person the addresses come
     * from the company mandataire's contact data, professional before personal; otherwise from the
     * member's own data, personal before professional. Absent or blank addresses are skipped.
     */
    private void setupEmailSpinner() {
        // init
        List<String> communication = new ArrayList<>();
        // Empty default so the lookups below still run when no contact data is found, leaving the
        // list empty.
        MoyensCommunication moyensCommunication = new MoyensCommunication();
        boolean isMorale = false;

        if (MaafApp.getSocietaire().getTypePersonne().equals("MORALE")) {
            isMorale = true;
            Entreprise entreprise = MaafApp.getSocietaire().getEntreprise();
            if (entreprise != null && MaafApp.getSocietaire().getEntreprise().getMandataire() != null) {
                if (MaafApp.getSocietaire().getEntreprise().getMandataire().getMoyensCommunication() != null) {
                    moyensCommunication = MaafApp.getSocietaire().getEntreprise().getMandataire().getMoyensCommunication();
                }
            }
        } else if (MaafApp.getSocietaire().getMoyensCommunication() != null) {
            moyensCommunication = MaafApp.getSocietaire().getMoyensCommunication();
        }

        if (isMorale) {
            if (moyensCommunication.getMailProfessionnel() != null && UiUtils.isNotBlank(moyensCommunication.getMailProfessionnel().getAdresse())) {
                communication.add(moyensCommunication.getMailProfessionnel().getAdresse());
            }
            if (moyensCommunication.getMailPersonnel() != null && UiUtils.isNotBlank(moyensCommunication.getMailPersonnel().getAdresse())) {
                communication.add(moyensCommunication.getMailPersonnel().getAdresse());
            }
        } else {
            if (moyensCommunication.getMailPersonnel() != null && UiUtils.isNotBlank(moyensCommunication.getMailPersonnel().getAdresse())) {
                communication.add(moyensCommunication.getMailPersonnel().getAdresse());
            }
            if (moyensCommunication.getMailProfessionnel() != null && UiUtils.isNotBlank(moyensCommunication.getMailProfessionnel().getAdresse())) {
                communication.add(moyensCommunication.getMailProfessionnel().getAdresse());
            }
        }
        // mended: the list was emptied here, so the customer's own e-mail was never offered
        // Default
        if (communication.isEmpty()) {
            // With no address, email stays null, the spinner shows an error and the list ends up
            // holding only the 'other' label.
            emailSpinner.setError(getString(R.string.my_account_update_email_error_not_validate));
        } else {
            // Example: a non-MORALE member with both a personal and a professional address gets
            // the personal one as default, written into infosSouscripteur at once.
            email = communication.get(0);
            emailSpinner.setText(email);

            infosSouscripteur.setAdresseEmail(email);
        }

        // Appended after the default is taken from index 0, so the label itself is never chosen as
        // the default e-mail.
        communication.add(getString(R.string.my_account_categorie_other));

        // Setup
        emailAdapter = new ArrayAdapter<>(requireContext(), R.layout.spinner_dropdown_item, communication);
        emailSpinner.setAdapter(emailAdapter);
        emailSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
                emailSpinner.setPopup(false);

                // Matching is done on the displayed label text, so any entry equal to that label
                // also opens the dialog.
                if (parent.getItemAtPosition(position).equals(getString(R.string.my_account_categorie_other))) {
                    // The dialog answers later through handler with TypeOtherForm.EMAIL; nothing
                    // changes here until that message arrives.
                    AddressUtils.showOtherInputDialog(getString(R.string.other_email), TypeOtherForm.EMAIL, handler, requireContext(), DalviTecSignatureFragment.FRAGMENT_TAG);
                } else {
                    // Picking an existing entry updates the field and infosSouscripteur but leaves
                    // validateButton's enabled state as it is.
                    email = (String) parent.getItemAtPosition(position);

                    infosSouscripteur.setAdresseEmail(email);
                }
            }
        });
    }

    /**
     * Same scheme as setupEmailSpinner, but the mobile number always comes first, then
     * professional and home for a MORALE person, or home and professional otherwise. Each number
     * must be non-blank and pass AddressUtils.isValidPhoneNumber, and is listed in the form
     * returned by UiUtils.formatPairs.
     */
    private void setupPhoneSpinner() {
        // init
        ArrayList<String> communication = new ArrayList<>();
        MoyensCommunication moyensCommunication = new MoyensCommunication();
        boolean isMorale = false;

        // With the constant first, a null person type counts as not MORALE and the member's own
        // contact data is used.
        if ("MORALE".equals(MaafApp.getSocietaire().getTypePersonne())) {
            isMorale = true;
            Entreprise entreprise = MaafApp.getSocietaire().getEntreprise();
            if (entreprise != null && MaafApp.getSocietaire().getEntreprise().getMandataire() != null) {
                if (MaafApp.getSocietaire().getEntreprise().getMandataire().getMoyensCommunication() != null) {
                    moyensCommunication = MaafApp.getSocietaire().getEntreprise().getMandataire().getMoyensCommunication();
                }
            }
        } else if (MaafApp.getSocietaire().getMoyensCommunication() != null) {
            moyensCommunication = MaafApp.getSocietaire().getMoyensCommunication();
        }

        if (moyensCommunication.getTelephoneMobile() != null && UiUtils.isNotBlank(moyensCommunication.getTelephoneMobile().getNumero()) && AddressUtils.isValidPhoneNumber(moyensCommunication.getTelephoneMobile().getNumero())) {
            communication.add(UiUtils.formatPairs(moyensCommunication.getTelephoneMobile().getNumero()));
        }

        if (isMorale) {
            if (moyensCommunication.getTelephoneProfessionnel() != null && UiUtils.isNotBlank(moyensCommunication.getTelephoneProfessionnel().getNumero()) && AddressUtils.isValidPhoneNumber(moyensCommunication.getTelephoneProfessionnel().getNumero())) {
                communication.add(UiUtils.formatPairs(moyensCommunication.getTelephoneProfessionnel().getNumero()));
            }
            if (moyensCommunication.getTelephoneDomicile() != null && UiUtils.isNotBlank(moyensCommunication.getTelephoneDomicile().getNumero()) && AddressUtils.isValidPhoneNumber(moyensCommunication.getTelephoneDomicile().getNumero())) {
                communication.add(UiUtils.formatPairs(moyensCommunication.getTelephoneDomicile().getNumero()));
            }
        } else {
            if (moyensCommunication.getTelephoneDomicile() != null && UiUtils.isNotBlank(moyensCommunication.getTelephoneDomicile().getNumero()) && AddressUtils.isValidPhoneNumber(moyensCommunication.getTelephoneDomicile().getNumero())) {
                communication.add(UiUtils.formatPairs(moyensCommunication.getTelephoneDomicile().getNumero()));
            }
            if (moyensCommunication.getTelephoneProfessionnel() != null && UiUtils.isNotBlank(moyensCommunication.getTelephoneProfessionnel().getNumero()) && AddressUtils.isValidPhoneNumber(moyensCommunication.getTelephoneProfessionnel().getNumero())) {
                communication.add(UiUtils.formatPairs(moyensCommunication.getTelephoneProfessionnel().getNumero()));
            }
        }

        // Default
        if (communication.isEmpty()) {
            // No number passed the checks, so phone stays null and the list holds only the 'other'
            // label.
            phoneSpinner.setError(getString(R.string.my_account_update_phone_mobile_error_not_validate));
        } else {
            phone = communication.get(0);
            phoneSpinner.setText(phone);

            infosSouscripteur.setTelephone(phone);
        }

        communication.add(getString(R.string.my_account_categorie_other));

        // Setup
        phoneAdapter = new ArrayAdapter<>(requireContext(), R.layout.spinner_dropdown_item, communication);
        phoneSpinner.setAdapter(phoneAdapter);
        phoneSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
                phoneSpinner.setPopup(false);

                if (parent.getItemAtPosition(position).equals(getString(R.string.my_account_categorie_other))) {
                    // TEL_PORTABLE routes the dialog result to the phone branch of handler.
                    AddressUtils.showOtherInputDialog(getString(R.string.other_phone), TypeOtherForm.TEL_PORTABLE, handler, requireContext(), DalviTecSignatureFragment.FRAGMENT_TAG);
                } else {
                    phone = (String) parent.getItemAtPosition(position);

                    infosSouscripteur.setTelephone(phone);
                }
            }
        });

    }

    /**
     * Creates the fragment with no arguments; onCreate reads fields only from arguments the caller
     * sets before the fragment is created.
     */
    public static DalviTecSignatureFragment newInstance() {
        return new DalviTecSignatureFragment();
    }

    /**
     * Needs rootView to be inflated. Picks the invitation text by person type, wires the
     * signature-mode radio group, fills both spinners and installs the validate action.
     */
    private void initViews() {
        // find
        signatureLayout = (LinearLayout) rootView.findViewById(R.id.llSignature);
        emailSpinner = (MaterialBetterSpinner) rootView.findViewById(R.id.spinnerSignatureEmail);
        phoneSpinner = (MaterialBetterSpinner) rootView.findViewById(R.id.spinnerSignaturePhone);

        SegmentedGroup segmentedIdentity = (SegmentedGroup) rootView.findViewById(R.id.segmentedSignature);
        final LinearLayout electronicModeInfosLayout = (LinearLayout) rootView.findViewById(R.id.llSignatureModeElec);
        final TextView manuelModeInfosTextView = (TextView) rootView.findViewById(R.id.tvSignatureModeManuel);

        validateButton = (Button) rootView.findViewById(R.id.btnUpdateSigantureValidate);

        final TextView invitationToSignTextView = (TextView) rootView.findViewById(R.id.invitation_to_sign);
        final TextView descriptionTextView = (TextView) rootView.findViewById(R.id.tvSaisieCoordonneesPMO);

        // The back-key listener is installed only when the flow was opened with isSouscriptionFlow.
        if (isSouscriptionFlow) {
            signatureLayout.setOnKeyListener(backKeyListener);
        }

        manuelModeInfosTextView.setTypeface(null, Typeface.ITALIC);

        // Only a PHYSIQUE member gets the plain invitation. Other types get text built from the
        // company mandataire (civility capitalised, or empty when absent, then first and last
        // name) and the company name, plus a visible description naming the company; this branch
        // reads the company and its mandataire directly, so both must be set for such members.
        if (MaafApp.getSocietaire() != null && "PHYSIQUE".equals(MaafApp.getSocietaire().getTypePersonne())) {
            invitationToSignTextView.setText(getString(R.string.signature_info_mode_info));
        } else {
            String civiliteMandataire = (MaafApp.getSocietaire().getEntreprise().getMandataire().getCiviliteMandataire() != null) ? UiUtils.capitalizeFirst(MaafApp.getSocietaire().getEntreprise().getMandataire().getCiviliteMandataire()) : "";
            invitationToSignTextView.setText(String.format(getString(R.string.signature_info_mode_info_mandataire), civiliteMandataire, MaafApp.getSocietaire().getEntreprise().getMandataire().getPrenomMandataire(), MaafApp.getSocietaire().getEntreprise().getMandataire().getNomMandataire(), MaafApp.getSocietaire().getEntreprise().getRaisonSocialeEntreprise()));
            descriptionTextView.setText(String.format(getString(R.string.signature_info_saisie_coordonnees_personne_morale), MaafApp.getSocietaire().getEntreprise().getRaisonSocialeEntreprise()));
            descriptionTextView.setVisibility(View.VISIBLE);
        }

        // Electronic mode needs both contacts before validation; manual mode always allows it.
        // isSignatureRequise later decides whether infosSouscripteur is sent.
        segmentedIdentity.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {

                    case R.id.radioBtnDaySignatureYes:
                        electronicModeInfosLayout.setVisibility(View.VISIBLE);
                        manuelModeInfosTextView.setVisibility(View.GONE);
                        // Reads the spinner texts: for example, an empty phone spinner with an
                        // e-mail set leaves the button disabled.
                        validateButton.setEnabled(!(TextUtils.isEmpty(phoneSpinner.getText()) || TextUtils.isEmpty(emailSpinner.getText())));

                        isSignatureRequise = true;
                        break;

                    case R.id.radioBtnDaySignatureNo:
                        manuelModeInfosTextView.setVisibility(View.VISIBLE);
                        electronicModeInfosLayout.setVisibility(View.GONE);
                        validateButton.setEnabled(true);

                        isSignatureRequise = false;
                        break;

                }

            }

        });

        // Each setup writes its default straight into infosSouscripteur, so the contacts are in
        // place before any validation.
        setupPhoneSpinner();
        setupEmailSpinner();

        validateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enum fields go through toString, so typeModification, comptePaiement and
                // typeCompte must already be set, normally from the arguments read in onCreate.
                ModifPaiement modifPaiement = new ModifPaiement();
                modifPaiement.setNumeroClient(MaafApp.getClientNumber());
                modifPaiement.setTypeModification(typeModification.toString());
                modifPaiement.setCompte(comptePaiement.toString());
                modifPaiement.setTypeCompte(typeCompte.toString());
                modifPaiement.setDb(domiciliation);
                modifPaiement.setSignatureElectronique(isSignatureRequise);

                // Example: nombreFractionnements 0 leaves jourPrelevement unset, while 3 sends
                // "3"; montant is always sent as text through setFractionnement.
                if(nombreFractionnements!=0){
                    modifPaiement.setJourPrelevement(Integer.toString(nombreFractionnements));
                }
                modifPaiement.setFractionnement(Integer.toString(montant));

                // Contact details go only with electronic signature; a manual signature request
                // carries no infosSE.
                if (isSignatureRequise) {
                    modifPaiement.setInfosSE(infosSouscripteur);
                }

                // The refund choice is included only for a PAIEMENT account type or a
                // MODIFICATION_DB change; in all other cases it is left unset.
                if (typeCompte.equals(TypeCompte.PAIEMENT) || typeModification == TypeModification.MODIFICATION_DB) {
                    modifPaiement.setRemboursements(remboursementIardChecked);
                }

                // Nothing is sent here: the request and identityToken are handed to the inherited
                // confirmation popup.
                displayConfirmSouscriptionPopup(identityToken, modifPaiement);
            }
        });
    }

    /**
     * Only position 1 acts. It sends a page hit whose four-level path ends with "sante" when
     * comptePaiement is SANTE and "iard" otherwise, then sets the titles. Position 0 and any other
     * position do nothing. comptePaiement must be non-null here.
     */
    @Override
    public void onPageEvent(PageSelectedEvent event) {

        switch (event.getPosition()) {
            case 1:
                ArrayList<String> level = new ArrayList<>();

                // 1: service
                level.add("espace_client");
                // 2: fonctionalite
                level.add("infos_perso");
                // 3: local
                level.add("divers");
                // 4: sous fonctionalité

                if (comptePaiement.equals(ComptePaiement.SANTE)) {
                    level.add("sante");
                }else {
                    level.add("iard");
                }

                MaafApp.trackEvent(MaafApp.HitType.PAGE, "souscrire_au_pa_choix_signature", null,  level);
                setTitles(getString(R.string.signature_title), getString(R.string.prelev_sub_title), false);
                break;
            case 0:
                break;
        }
    }

    /**
     * Copies each argument that is present into its field, whether inherited or, for the token,
     * declared here. A missing key leaves the field as it was, and the token is looked up under
     * its full prefixed key.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            if (getArguments().containsKey("KEY_BUNDLE_MEANS_PAYMENT_COMPTE")) {
                compte = (Compte) getArguments().getSerializable("KEY_BUNDLE_MEANS_PAYMENT_COMPTE");
            }
            if (getArguments().containsKey("KEY_BUNDLE_MEANS_PAYMENT_COMPTE_PAIEMENT")) {
                comptePaiement = (ComptePaiement) getArguments().getSerializable("KEY_BUNDLE_MEANS_PAYMENT_COMPTE_PAIEMENT");
            }
            if (getArguments().containsKey("KEY_BUNDLE_MEANS_PAYMENT_TYPE_COMPTE")) {
                typeCompte = (TypeCompte) getArguments().getSerializable("KEY_BUNDLE_MEANS_PAYMENT_TYPE_COMPTE");
            }
            if (getArguments().containsKey("KEY_BUNDLE_MEANS_PAYMENT_TYPE_MODIFICATION")) {
                typeModification = (TypeModification) getArguments().getSerializable("KEY_BUNDLE_MEANS_PAYMENT_TYPE_MODIFICATION");
            }
            if (getArguments().containsKey("KEY_BUNDLE_MEANS_PAYMENT_RETOUR_INIT")) {
                retourInitPaiement = (RetourinitPaiement) getArguments().getSerializable("KEY_BUNDLE_MEANS_PAYMENT_RETOUR_INIT");
            }
            if (getArguments().containsKey("com.brarivex.app.appmobile.ui.activity.dalviTec.KEY_BUNDLE_TOKEN_IDENTITY")) {
                identityToken = getArguments().getString("com.brarivex.app.appmobile.ui.activity.dalviTec.KEY_BUNDLE_TOKEN_IDENTITY");
            }
        }
    }

    /**
     * Inflation and initViews run only while rootView is null; later calls return the same view
     * with its listeners and spinner contents kept.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {

            // Inflate the layout for this fragment
            rootView = inflater.inflate(R.layout.means_payment_fragment_signature, container, false);

            // INIT
            initViews();
        }
        return rootView;
    }

    /**
     * Static, so callers can get the tag without an instance; it matches the tag given to the
     * input dialogs.
     */
    public static String getFragmentTag() {
        return FRAGMENT_TAG;
    }
}
