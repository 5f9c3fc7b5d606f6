/*
 * Collects the sender's contact details for a mail to an adviser, validates them, builds an
 * EnvoiMail request and sends it through the mail service, then leaves the screen according to the
 * launch mode. onCreate copies the launch arguments into fields, and onCreateView inflates the
 * form once, choosing its validators from the person type and from isTracking(). When isTracking()
 * is true, fillForm prefills the form from the Societaire and swaps the free-text phone and email
 * fields for dropdowns whose "other" entry opens a dialog that answers through messageHandler. A
 * submit runs validateForm, copies the fields, calls sendMail, and the network callback ends in
 * handleSendResponse, which leads to navigateBack or showErrorPopup.
 */
package app.contact.sendmail;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;
import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.agence.autocomplete.Commune;
import com.brarivex.app.appmobile.data.model.form.TypeOtherForm;
import com.brarivex.app.appmobile.data.model.mail.envoyerMailAuConseiller.FileMailData;
import com.brarivex.app.appmobile.data.model.mail.envoyerMailAuConseiller.in.Adresse;
import com.brarivex.app.appmobile.data.model.mail.envoyerMailAuConseiller.in.EnvoiMail;
import com.brarivex.app.appmobile.data.model.mail.envoyerMailAuConseiller.in.InfosPersonne;
import com.brarivex.app.appmobile.data.model.mail.envoyerMailAuConseiller.in.InfosResiliation;
import com.brarivex.app.appmobile.data.model.mail.envoyerMailAuConseiller.in.InfosSinistre;
import com.brarivex.app.appmobile.data.model.mail.envoyerMailAuConseiller.in.InfosVehicule;
import com.brarivex.app.appmobile.data.model.mail.envoyerMailAuConseiller.out.EnvoiMailWSReponse;
import com.brarivex.app.appmobile.data.model.mail.obtenirInfosFormulaireContact.out.ContratAuto;
import com.brarivex.app.appmobile.data.model.mail.obtenirInfosFormulaireContact.out.Sinistre;
import com.brarivex.app.appmobile.data.model.mail.obtenirInfosFormulaireContact.out.SousThemeContact;
import com.brarivex.app.appmobile.data.model.mail.obtenirInfosFormulaireContact.out.ThemeContact;
import com.brarivex.app.appmobile.data.model.personne.consulterInformationsPersonnelles.out.Societaire;
import com.brarivex.app.appmobile.ui.activity.contact.sendMail.SendMailMessageFragment;
import com.brarivex.app.appmobile.ui.widget.TextInputAutoCompleteTextView;
import com.brarivex.maafetmoi.R;

import app.adapters.CommuneAutocompleteAdapter;
import app.base.BaseActivity;
import app.chat.ChatMainFragment;
import app.dialog.ErrorDialogFragment;
import app.dialog.ErrorDialogListener;
import app.util.AddressUtils;
import app.util.UiUtils;
import app.myaccount.ValidatedTextField;
import db.FormValidator;
import app.validation.common.EmptyFieldValidator;
import app.validation.rules.EmailValidator;
import app.validation.rules.NameFormatRule;
import app.validation.rules.PhoneValidator;
import app.validation.rules.SurnameFormatRule;

import api.ApiCallback;
import api.CallbackWrapper;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

/**
 * The fields mode, selectedTheme, selectedSubTheme, sinistre, resiliationInfos, mailContent,
 * source and progress are not declared here, so they come from SendMailBaseFragment. onCreate
 * writes them, and sendMail, validateForm, navigateBack and onResume read them.
 */
public class SendMailContactFragment extends SendMailBaseFragment {

    /**
     * Stays non-null after the first onCreateView. That is what lets later calls return the same
     * view without attaching listeners or adding validators a second time.
     */
    private View rootView;
    private ProgressBar progressBar;
    private Button nextButton;
    private TextInputLayout lastNameLayout;
    private AppCompatEditText lastNameField;
    private TextInputLayout firstNameLayout;
    private AppCompatEditText firstNameField;
    private AppCompatEditText raisonSocialeField;
    private TextInputLayout phoneLayout;
    private AppCompatEditText phoneField;
    private TextInputLayout emailLayout;
    private AppCompatEditText emailField;
    private TextInputLayout raisonSocialeLayout;
    private TextInputAutoCompleteTextView postalCodeField;
    private TextInputAutoCompleteTextView communeField;
    private SegmentedGroup segmentedGroup;
    private RadioButton monsieurRadio;
    private RadioButton madameRadio;
    /**
     * These dropdowns replace emailField and phoneField when isTracking() is true. fillForm shows
     * their layouts, hides the free-text ones, and gives them adapters.
     */
    private AutoCompleteTextView emailSpinner;
    private AutoCompleteTextView phoneSpinner;
    private TextView lastNameError;
    private TextView firstNameError;
    private TextView postalCodeError;
    private TextView communeError;
    private TextView phoneError;
    private TextView emailError;
    private TextView infoText;
    private TextView raisonSocialeError;

    private TextView civilityError;
    private LinearLayout formLayout;

    /**
     * Both adapters are created only in fillForm, once isTracking() is true and a Societaire
     * exists. messageHandler calls remove and add on them, so it relies on fillForm having run in
     * that state.
     */
    private ArrayAdapter<String> emailAdapter;
    private ArrayAdapter<String> phoneAdapter;;
    private TextInputLayout phoneDropLayout;
    private TextInputLayout mailDropLayout;

    /**
     * submit copies the form into these fields and sendMail reads them. An empty field is stored
     * as null, so sendMail passes null to the request instead of an empty string.
     */
    private String civilite;
    private String raisonSociale;
    private String postalCode;
    private String commune;
    /**
     * phone2 and email2 have two sources. In the free-text case submit copies them from phoneField
     * and emailField. When isTracking() is true they come from fillForm's default, a dropdown pick
     * or messageHandler, and submit leaves them untouched.
     */
    private String phone2;
    private String email2;
    private String lastName2;
    private String firstName;
    /**
     * Filled from the "messageMail" argument and sent as the typed message text of the request.
     */
    private String message2;

    /**
     * Holds the ValidatedTextField rules built in onCreateView. Its members depend on the person
     * type and on isTracking() at the first inflation, because the rootView guard stops the group
     * from being rebuilt.
     */
    private FormValidator validationGroup;
    /**
     * One watcher instance is shared by all seven text fields, so an edit to any of them re-runs
     * isFormValid. It is created in onCreate so that it exists before onCreateView attaches it.
     */
    private TextWatcher textWatcher;

    /**
     * Comes from the "fileMailDatas" argument. In sendMail each item becomes a part named pj1, pj2
     * and so on, and a non-empty list sends the request to the attachment endpoint.
     */
    private ArrayList<FileMailData> attachments;
    private CommuneAutocompleteAdapter communeAdapter;
    /**
     * Comes from "contratsAuto". sendMail reads it only when selectedTheme's code is "037", and
     * then turns every contract into an InfosVehicule.
     */
    private List<ContratAuto> vehicles;


    /**
     * Receives the result of the "other" input dialog opened from either dropdown. The message
     * Bundle carries a TypeOtherForm under "typeForm" and the entered text under "value". The
     * no-argument Handler constructor binds it to the Looper of the thread that creates the
     * fragment.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        // When a value is present, the trailing send_mail_coord_email_other entry is removed, the
        // value is added, and the entry is added again, so "other" stays last. For example [a@x,
        // other] with b@y becomes [a@x, b@y, other]. With or without a value, the dropdown then
        // shows email2 or phone2 with filtering disabled (the false argument), and focus moves to
        // formLayout. The TEL branch also removes and re-adds the email "other" string, which is
        // the same string fillForm appends to the phone list.
        @Override
        public void handleMessage(Message msg) {

            if (msg != null) {
                TypeOtherForm type = (TypeOtherForm) msg.getData().getSerializable("typeForm");
                if (type != null) {

                    switch (type) {
                        case EMAIL:
                            if (msg.getData().getString("value") != null) {
                                email2 = msg.getData().getString("value");
                                emailAdapter.remove(getString(R.string.send_mail_coord_email_other));
                                emailAdapter.add(email2);
                                emailAdapter.add(getString(R.string.send_mail_coord_email_other));
                                emailAdapter.notifyDataSetChanged();
                            }
                            emailSpinner.setText(email2, false);
                            emailSpinner.clearFocus();
                            formLayout.requestFocus();
                            break;
                        case TEL:
                            if (msg.getData().getString("value") != null) {
                                phone2 = msg.getData().getString("value");
                                phoneAdapter.remove(getString(R.string.send_mail_coord_email_other));
                                phoneAdapter.add(phone2);
                                phoneAdapter.add(getString(R.string.send_mail_coord_email_other));
                                phoneAdapter.notifyDataSetChanged();
                            }
                            phoneSpinner.setText(phone2, false);
                            phoneSpinner.clearFocus();
                            formLayout.requestFocus();
                            break;
                    }
                }
            }

        }
    };


    /**
     * navigateBack pops to this tag in AUTO mode.
     */
    public static String getFragmentTag() {
        return SendMailContactFragment.class.getSimpleName();
    }

    /**
     * The fragment is returned without an arguments Bundle. onCreate then skips the whole argument
     * block, so the inherited fields keep whatever values they already hold.
     */
    public static SendMailContactFragment newInstance() {
        return new SendMailContactFragment();
    }

    /**
     * Reads the arguments and then builds the shared textWatcher. Two kinds of checks are mixed.
     * mode, theme and sousTheme use containsKey, so a key stored with a null value overwrites the
     * field with null. The later keys are tested by value, so a null value leaves the field
     * unchanged.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every argument is optional, and a field whose key is absent keeps its current value.
        // sendMail still calls mode.equals and selectedTheme.getCode(), so mode and selectedTheme must be non-null
        // by the time sendMail runs.
        if(getArguments() != null) {
            if(getArguments().containsKey("mode")) {
                mode = getArguments().getString("mode");
            }

            if(getArguments().containsKey("theme")) {
                selectedTheme = (ThemeContact) getArguments().getSerializable("theme");
            }
            if(getArguments().containsKey("sousTheme")) {
                selectedSubTheme = (SousThemeContact) getArguments().getSerializable("sousTheme");
            }

            // A null or absent "disaster" leaves sinistre as it was. sendMail adds InfosSinistre
            // only when sinistre is non-null.
            if (getArguments().getSerializable("disaster") != null) {
                sinistre = (Sinistre) getArguments().getSerializable("disaster");
            }

            if (getArguments().getSerializable("infoResiliation") != null) {
                resiliationInfos = (InfosResiliation) getArguments().getSerializable("infoResiliation");
            }

            // mailContent is set here but this class never reads it again.
            if (getArguments().getString("messagePredefinie") != null) {
                mailContent = getArguments().getString("messagePredefinie");
            }

            if (getArguments().getString("messageMail") != null) {
                message2 = getArguments().getString("messageMail");
            }

            // At runtime only the raw ArrayList type is checked. Each element is cast to
            // FileMailData when sendMail iterates over the list.
            if (getArguments().getSerializable("fileMailDatas") != null) {
                attachments = (ArrayList<FileMailData>) getArguments().getSerializable("fileMailDatas");
            }

            if (getArguments().getString("source") != null) {
                source = getArguments().getString("source");
            }

            if (getArguments().getSerializable("contratsAuto") != null) {
                vehicles = (List<ContratAuto>) getArguments().getSerializable("contratsAuto");
            }
            // Unlike the other keys, progress is overwritten whenever arguments exist. getInt
            // gives 0 when "progressBar" is absent, and onResume passes the value to progressBar.
            progress = getArguments().getInt("progressBar");
        }

        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // unused
            }

            // This callback dereferences nextButton. The watchers are attached before nextButton
            // is looked up, but no field text changes until fillForm runs, and that comes after
            // nextButton is assigned.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Disable next button if form is uncompleted
                if(isFormValid()) {
                    nextButton.setEnabled(true);
                }
                else {
                    nextButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // unused
            }
        };

    }

    /**
     * Inflates the form, tints the fields, attaches the watcher and chooses the validators. It
     * then wires the commune autocomplete and the civility listener, finds the button, and
     * prefills through fillForm. The order matters because fillForm's setText calls fire
     * textWatcher, which needs nextButton.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and wired only once, then reused on later calls. It is built on
        // the first call, with or without saved state.
        if(rootView == null) {

            // The false argument inflates without attaching to the container, because the fragment
            // manager adds the returned view itself.
            rootView = inflater.inflate(R.layout.contact_fragment_send_mail_contact, container, false);
            this.civilityError = rootView.findViewById(R.id.tvContactErrorCivility);
            this.lastNameError = rootView.findViewById(R.id.tvContactErrorLastName);
            this.firstNameError = rootView.findViewById(R.id.tvContactErrorFirstName);
            this.raisonSocialeError = rootView.findViewById(R.id.tvContactErrorRaisonSociale);
            this.postalCodeError = rootView.findViewById(R.id.tvContactErrorCode);
            this.communeError = rootView.findViewById(R.id.tvContactErrorCommune);
            this.phoneError = rootView.findViewById(R.id.tvContactErrorPhone);
            this.emailError = rootView.findViewById(R.id.tvContactErrorEmail);
            formLayout = rootView.findViewById(R.id.llSendMail);
            this.lastNameLayout = rootView.findViewById(R.id.tiContactLastName);
            this.lastNameField = rootView.findViewById(R.id.editTextContactLastName);
            this.firstNameLayout = rootView.findViewById(R.id.tiContactFirstName);
            this.firstNameField = rootView.findViewById(R.id.editTextContactFirstName);
            raisonSocialeLayout = rootView.findViewById(R.id.tiContactRaisonSociale);
            raisonSocialeField = rootView.findViewById(R.id.editTextContactRaisonSociale);
            this.postalCodeField = rootView.findViewById(R.id.editTextContactCodePostal);
            this.communeField = rootView.findViewById(R.id.editTextContactCommune);
            this.phoneLayout = rootView.findViewById(R.id.tiContactPhone);
            this.phoneField = rootView.findViewById(R.id.editTextContactPhone);
            this.emailLayout = rootView.findViewById(R.id.tiContactEmail);
            this.emailField = rootView.findViewById(R.id.editTextContactEmail);
            // Each field starts with the normal colour state list. The validation code switches
            // postalCodeField and communeField to the error list and back.
            UiUtils.setWidgetTint(lastNameField, R.color.edit_text_color_state_list);
            UiUtils.setWidgetTint(firstNameField, R.color.edit_text_color_state_list);
            UiUtils.setAutoCompleteTint(postalCodeField, R.color.edit_text_color_state_list);
            UiUtils.setAutoCompleteTint(communeField, R.color.edit_text_color_state_list);
            UiUtils.setWidgetTint(phoneField, R.color.edit_text_color_state_list);
            UiUtils.setWidgetTint(emailField, R.color.edit_text_color_state_list);
            UiUtils.setWidgetTint(raisonSocialeField, R.color.edit_text_color_state_list);

            this.infoText =  rootView.findViewById(R.id.tvSendMailContactInfo);
            this.emailSpinner =  rootView.findViewById(R.id.spinnerSendMailEmail);
            this.phoneSpinner  =  rootView.findViewById(R.id.spinnerSendMailPhone);
            this.segmentedGroup = rootView.findViewById(R.id.segmentedSendMailType);
            this.monsieurRadio = rootView.findViewById(R.id.radioBtnSendMailMonsieur);
            this.madameRadio =  rootView.findViewById(R.id.radioBtnSendMailMadame);
            this.mailDropLayout =  rootView.findViewById(R.id.tiContactMailDrop);
            this.phoneDropLayout =  rootView.findViewById(R.id.tiContactPhoneDrop);
            // All seven fields share the same watcher, so the button state is recomputed after
            // every keystroke in any of them.
            this.lastNameField.addTextChangedListener(textWatcher);
            this.firstNameField.addTextChangedListener(textWatcher);
            this.postalCodeField.addTextChangedListener(textWatcher);
            this.communeField.addTextChangedListener(textWatcher);
            this.phoneField.addTextChangedListener(textWatcher);
            this.emailField.addTextChangedListener(textWatcher);
            raisonSocialeField.addTextChangedListener(textWatcher);


            // Display information string depending on the tracking state
            if(MaafApp.isTracking()) {
                infoText.setText(getString(R.string.send_mail_coord_info_1));
            }
            else {
                infoText.setText(getString(R.string.send_mail_coord_info_2));
            }

            // Submit the form from the keyboard's done action
            this.emailField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean result = false;
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        submit();
                        result = true;
                    }
                    return result;
                }
            });


            // Init validation
            validationGroup = new FormValidator();

            // Is connected => radio button / hidden name / surname
            if((MaafApp.getSocietaire() != null)  && (MaafApp.getSocietaire().getTypePersonne().equals("MORALE"))) {
                this.segmentedGroup.setVisibility(View.GONE);
                this.civilityError.setVisibility(View.GONE);
                this.lastNameLayout.setVisibility(View.GONE);
                this.lastNameError.setVisibility(View.GONE);
                this.firstNameLayout.setVisibility(View.GONE);
                this.firstNameError.setVisibility(View.GONE);
                this.raisonSocialeLayout.setVisibility(View.VISIBLE);

                // This local ValidatedTextField named raisonSociale hides the String field of the
                // same name inside this block. The String field is set only in submit.
                ValidatedTextField raisonSociale = new ValidatedTextField(raisonSocialeField, raisonSocialeError, false);
                raisonSociale.addValidator(new EmptyFieldValidator(getMainActivity(), R.string.error_raison_sociale_empty));
                raisonSociale.addValidator(new NameFormatRule(getMainActivity(), R.string.error_entreprise_raison_sociale_wrong));
                validationGroup.addValidator(raisonSociale);

            }
            else {
                // For a natural person or no Societaire, the last and first names each need to be
                // non-empty and pass their format rule. The first name uses SurnameFormatRule and
                // the last name uses NameFormatRule.
                ValidatedTextField lastName = new ValidatedTextField(lastNameField, lastNameError, false);
                lastName.addValidator(new EmptyFieldValidator(getMainActivity(), R.string.error_name_empty));
                lastName.addValidator(new NameFormatRule(getMainActivity(), R.string.error_name_wrong));
                validationGroup.addValidator(lastName);

                ValidatedTextField firstName = new ValidatedTextField(firstNameField, firstNameError, false);
                firstName.addValidator(new EmptyFieldValidator(getMainActivity(), R.string.error_surname_empty));
                firstName.addValidator(new SurnameFormatRule(getMainActivity(), R.string.error_surname_wrong));
                validationGroup.addValidator(firstName);
            }

            // A single CommuneAutocompleteAdapter backs both autocompletes, so typing in either
            // field draws suggestions from the same list of Commune items.
            this.communeAdapter = new CommuneAutocompleteAdapter(getMainActivity(), R.layout.autocomplete_list_item);
            this.postalCodeField.setAdapter(this.communeAdapter);
            this.communeField.setAdapter(this.communeAdapter);
            // Picking a suggestion from the postal code list fills both fields from the same
            // Commune and clears the error tint and message on both. That way a pair picked from
            // the list never shows a stale error.
            this.postalCodeField.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Commune selectedCommune = communeAdapter.getItem(position);
                    postalCodeField.setText(selectedCommune.getCodePostal());
                    communeField.setText(selectedCommune.getName());
                    UiUtils.setAutoCompleteTint(communeField, R.color.edit_text_color_state_list);
                    communeError.setVisibility(View.GONE);
                    UiUtils.setAutoCompleteTint(postalCodeField, R.color.edit_text_color_state_list);
                    postalCodeError.setVisibility(View.GONE);
                }
            });


            // Postal code is optional. An empty field clears its error, and a non-empty value
            // failing AddressUtils.isValidPostalCode shows the error. The check runs only when
            // focus leaves the field.
            this.postalCodeField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public void onFocusChange(View v, boolean hasFocus) {
                    if(!hasFocus) {
                        validatePostalCode();
                    }
                }

                private void validatePostalCode() {
                    if (postalCodeField.getText().toString().isEmpty()) {
                        UiUtils.setAutoCompleteTint(postalCodeField, R.color.edit_text_color_state_list);
                        postalCodeError.setVisibility(View.GONE);

                    } else if (!AddressUtils.isValidPostalCode(postalCodeField.getText().toString())) {
                        postalCodeError.setText(getString(R.string.error_address_code_postal_wrong));
                        UiUtils.setAutoCompleteTint(postalCodeField, R.color.edit_text_error_color_state_list);
                        postalCodeError.setVisibility(View.VISIBLE);
                    }
                }
            });

            // Same effect as the postal code list: a pick fills the postal code and the commune
            // from one Commune and clears both errors.
            this.communeField.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Commune selectedCommune = communeAdapter.getItem(position);
                    postalCodeField.setText(selectedCommune.getCodePostal());
                    communeField.setText(selectedCommune.getName());
                    UiUtils.setAutoCompleteTint(communeField, R.color.edit_text_color_state_list);
                    communeError.setVisibility(View.GONE);
                    UiUtils.setAutoCompleteTint(postalCodeField, R.color.edit_text_color_state_list);
                    postalCodeError.setVisibility(View.GONE);
                }
            });

            // Commune is required. On losing focus, an empty field shows
            // error_address_commune_empty with the error tint, and any text clears it. isFormValid
            // also treats an empty commune as incomplete.
            this.communeField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public void onFocusChange(View v, boolean hasFocus) {
                    if(!hasFocus) {
                        validateCommune();
                    }
                }

                private void validateCommune() {
                    if(communeField.getText().toString().isEmpty()) {
                        communeError.setText(getString(R.string.error_address_commune_empty));
                        UiUtils.setAutoCompleteTint(communeField, R.color.edit_text_error_color_state_list);
                        communeError.setVisibility(View.VISIBLE);
                    }
                    else {
                        UiUtils.setAutoCompleteTint(communeField, R.color.edit_text_color_state_list);
                        communeError.setVisibility(View.GONE);
                    }
                }
            });

            // Phone and email are validated only in the free-text case. When isTracking() is true,
            // fillForm hides these fields and the values come from the dropdowns instead. Phone
            // has no emptiness rule, so it is optional, while email must be non-empty and well
            // formed.
            if (!MaafApp.isTracking()) {


                ValidatedTextField phone = new ValidatedTextField(phoneField, phoneError, false);
                phone.addValidator(new PhoneValidator(getMainActivity(), R.string.error_phone_wrong));
                validationGroup.addValidator(phone);

                ValidatedTextField email = new ValidatedTextField(emailField, emailError, false);
                email.addValidator(new EmptyFieldValidator(getMainActivity(), R.string.error_email_empty));
                email.addValidator(new EmailValidator(getMainActivity(), R.string.error_email_wrong));
                validationGroup.addValidator(email);

            }
                // Civility
                segmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    // Both civility ids take the same path. Any other checked id leaves the button
                    // state and civilityError unchanged.
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch (checkedId) {
                            case R.id.radioBtnSendMailMonsieur:
                                refreshNextState();
                                break;
                            case R.id.radioBtnSendMailMadame:
                                refreshNextState();
                                break;
                        }
                    }

                    // Recomputes the button state, because the radio group is not covered by
                    // textWatcher. It then hides civilityError, which validateForm may have shown.
                    private void refreshNextState() {
                        // Display continue button state
                        if (isFormValid()) {
                            nextButton.setEnabled(true);

                        } else {
                            nextButton.setEnabled(false);

                        }
                        civilityError.setVisibility(View.GONE);
                    }
                });


            // Loading
            progressBar = (ProgressBar) rootView.findViewById(R.id.progressBarSendMail);

            // Button
            nextButton = rootView.findViewById(R.id.btnSendMailNext);
            // The button runs the same submit path as the done action on emailField.
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submit();
                }
            });

            // fillForm runs after nextButton is assigned, since its setText calls trigger
            // textWatcher. It receives the current Societaire and does nothing when isTracking()
            // is false or the Societaire is null. The activity's loading indicator is dismissed
            // after it.
            fillForm(MaafApp.getSocietaire());
            // Progress loading
            getMainActivity().dismissLoading();
        }

        // On later calls the cached view is returned as is, with its listeners and its
        // validationGroup unchanged.
        return rootView;
    }


    /**
     * Gives a lightweight completeness check for enabling nextButton. It checks civility and
     * emptiness only, with no format rules, and shows no errors. The commune and email check runs
     * after the person-type branch and can overwrite its result. For example, a MORALE Societaire
     * with a filled raison sociale but an empty commune gives false.
     */
    private boolean isFormValid() {
        // Civility (only for recipient user mode)
        boolean result =  true;

            // For MORALE only the raison sociale must be non-empty, and civility and names are
            // ignored. Otherwise one radio must be checked and both names filled.
            if ((MaafApp.getSocietaire() != null) &&  (MaafApp.getSocietaire().getTypePersonne().equals("MORALE"))) {
                result = !raisonSocialeField.getText().toString().isEmpty();

            } else if (!this.monsieurRadio.isChecked() && !this.madameRadio.isChecked()) {
                result = false;

            } else if (this.lastNameField.getText().toString().isEmpty() || this.firstNameField.getText().toString().isEmpty()) {
                result = false;
            }

        // Email counts only when isTracking() is false. In the dropdown case emailField is hidden
        // and empty, and requiring it would keep the button disabled.
        if ((this.communeField.getText().toString().isEmpty())
                || (!MaafApp.isTracking() &&   emailField.getText().toString().isEmpty())) {
            result = false;
        }

        return result;
    }

    /**
     * Hides the keyboard for every input before the fragment leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Hide keyboards
        hideKeyboards();
    }

    /**
     * Sends a page-view event tagged "contenu" and "contact", shows the toolbar with a back icon
     * and the send_mail_title, and applies the progress value from the arguments.
     */
    @Override
    public void onResume() {
        super.onResume();
        //region contenu.contact
        ArrayList<String> tagsContenuContact = new ArrayList<>();
        tagsContenuContact.add("contenu");
        tagsContenuContact.add("contact");
        MaafApp.trackEventList(MaafApp.HitType.PAGE, "contacts::envoyer_email_coord", "4", tagsContenuContact);
        //endregion
        getMainActivity().getToolbar().setVisibility(View.VISIBLE);
        getMainActivity().setupToolbarNavigation(getString(R.string.send_mail_title), R.drawable.ic_navbar_back_selector, 1);
        // Update progress
        if(this.progressBar != null) {
            // progressBar is null until the first onCreateView assigns it, hence the guard.
            this.progressBar.setProgress(this.progress);
        }
    }

    /**
     * validateForm runs first and shows every error it finds. Only a fully valid form gets its
     * values copied and sent. When neither civility radio is checked, as in the MORALE case,
     * civilite keeps its earlier value, which starts as null.
     */
    private void submit() {
        hideKeyboards();
        // Check form validation
        if(validateForm()) {
            // Collect data
            if(!MaafApp.isTracking()) {

                // In the dropdown case these lines are skipped, so the values chosen in the
                // dropdowns or through messageHandler are the ones sent.
                this.email2 = emailField.getText().toString().isEmpty() ? null: emailField.getText().toString();
                this.phone2 = phoneField.getText().toString().isEmpty() ? null: phoneField.getText().toString();

            }
            this.postalCode = postalCodeField.getText().toString().isEmpty() ? null: postalCodeField.getText().toString();
            this.commune =  communeField.getText().toString().isEmpty() ? null: communeField.getText().toString();
            this.lastName2 = lastNameField.getText().toString().isEmpty() ? null: lastNameField.getText().toString();
            this.firstName = firstNameField.getText().toString().isEmpty() ? null: firstNameField.getText().toString();
            this.raisonSociale = raisonSocialeField.getText().toString().isEmpty() ? null: raisonSocialeField.getText().toString();;
            // civilite holds the localized send_mail_message_monsieur or send_mail_message_madame
            // string, not the radio id.
            if(this.monsieurRadio.isChecked()) {
                this.civilite = getString(R.string.send_mail_message_monsieur);
            }
            else if(this.madameRadio.isChecked()) {
                this.civilite = getString(R.string.send_mail_message_madame);
            }
            // Send email to recipient
            sendMail();

        }
    }

    /**
     * Each input is passed in turn, whichever one currently holds focus.
     */
    private void hideKeyboards() {
        getMainActivity().hideSoftKeyboard(lastNameField);
        getMainActivity().hideSoftKeyboard(firstNameField);
        getMainActivity().hideSoftKeyboard(postalCodeField);
        getMainActivity().hideSoftKeyboard(communeField);
        getMainActivity().hideSoftKeyboard(phoneField);
        getMainActivity().hideSoftKeyboard(emailField);
        getMainActivity().hideSoftKeyboard((raisonSocialeField));
    }

    /**
     * Stops with a network-unavailable message when offline. Otherwise it shows the loading
     * indicator and builds InfosPersonne, the optional disaster, termination, attachment and
     * vehicle parts, and the tracking events. It then calls either sendMailAdviserPJ or
     * sendMailAdviser. Both callbacks dismiss the loading indicator on failure and show
     * showErrorPopup.
     */
    private void sendMail() {
        // Network available ?
        if(!getMainActivity().isNetworkAvailable()) {
            getMainActivity().showNetworkUnavailable();

        }
        else {

            // Loading
            getMainActivity().showLoading(getMainActivity().getResources().getString(R.string.contact_us_email_sending));

            // Recipient mail
            InfosPersonne infosPersonne = new InfosPersonne();

            // If customer is already connected :  add informations

            // Recipient address
            Adresse adresse = new Adresse();

            // Tracking
            if(MaafApp.isTracking()) {
                // The address is copied from the Societaire only when isTracking() is true and an
                // address exists. Otherwise an empty Adresse is still attached, and the postal
                // code and commune travel separately on InfosPersonne.
                getMainActivity().resetTimeout();
                if(MaafApp.getSocietaire() != null && MaafApp.getSocietaire().getAdresse() != null) {
                    adresse.setBatimentEtEtage(MaafApp.getSocietaire().getAdresse().getBatimentEtage());
                    adresse.setBoitePostaleEtLieuDit(MaafApp.getSocietaire().getAdresse().getBpLieuDit());
                    adresse.setCodePostal(MaafApp.getSocietaire().getAdresse().getCodePostal());
                    adresse.setCommune(MaafApp.getSocietaire().getAdresse().getCommune());
                    adresse.setComplementAdresse(MaafApp.getSocietaire().getAdresse().getComplement());
                    adresse.setNumeroEtRue(MaafApp.getSocietaire().getAdresse().getRue());
                }

            }


            // Typed values are set after the Societaire address, so postal code and commune appear
            // both inside Adresse and directly on InfosPersonne.
            infosPersonne.setAdresse(adresse);
            infosPersonne.setNumeroPersonne(MaafApp.getClientNumber());

            // Recipient information
            infosPersonne.setRaisonSociale(this.raisonSociale);
            infosPersonne.setCodePostal(this.postalCode);
            infosPersonne.setCommune(this.commune);
            infosPersonne.setEmailPersonne(this.email2);
            infosPersonne.setNomPersonne(this.lastName2);
            // The client indicator is set to true on every request, whatever the person type.
            infosPersonne.setIndicateurClient(true);
            infosPersonne.setPrenomPersonne(this.firstName);
            infosPersonne.setCivilite(this.civilite);

            // The phone is set only when non-null and non-empty. submit or the dropdown code may
            // leave phone2 null when no number exists.
            if(this.phone2 != null && !this.phone2.isEmpty()) {
                infosPersonne.setTelephonePersonne(this.phone2);
            }

            // Request
            EnvoiMail envoiMail = new EnvoiMail();
            envoiMail.setMessageSaisi(this.message2);
            envoiMail.setInfosPersonne(infosPersonne);
            // selectedTheme must be non-null here, and mode must be non-null for the chain below.
            envoiMail.setThemeMail(this.selectedTheme.getCode());
            // Note : key to distinct mail sending mode
            if(mode.equals("DISASTER")) {
                envoiMail.setOrigineEnvoiMail("CONSULTATION_SINISTRES_MAAF");
            }
            else if(mode.equals("COMPLAIT")) {
                envoiMail.setOrigineEnvoiMail("RECLAMATIONS");
            }
            else if(mode.equals("AUTO")) {
                envoiMail.setOrigineEnvoiMail("CONTRAT_RELEVE_INFO_AUTO");
            }
            else if (mode.equals("MAAF_VIE")) {
                envoiMail.setOrigineEnvoiMail("NOUS_CONTACTER_MAAF_VIE");
            }
            else if (mode.equals("CHAT") || mode.equals("CHAT_SATURATION")) {
                envoiMail.setOrigineEnvoiMail("REMBOURSEMENTS_SANTE_CHAT");
            }
            else {
                envoiMail.setOrigineEnvoiMail("NOUS_CONTACTER");
            }

            // The sub-theme is optional, and without it the request carries no sub-theme code.
            if(this.selectedSubTheme != null) {
                envoiMail.setSousThemeMail(this.selectedSubTheme.getCode());
            }

            if(this.sinistre != null) {
                InfosSinistre infosSinistre = new InfosSinistre();
                String numero = this.sinistre.getNumero();
                // Left-pad the number with zeros up to 14 digits
                if(!numero.startsWith("0")) {
                    // A number not starting with "0" keeps only the last 14 characters of fourteen
                    // zeros plus the number. "12345" becomes "00000000012345". A number longer
                    // than 14 characters loses its leading characters, and one starting with "0"
                    // is sent unchanged.
                    numero = ("00000000000000" + numero).substring(numero.length());
                }

                infosSinistre.setNumeroSinistre(numero);

                envoiMail.setInfosSinistre(infosSinistre);
            }
            // The termination details are forwarded exactly as received in the "infoResiliation"
            // argument.
            if(this.resiliationInfos != null) {
                envoiMail.setInfosResiliation(this.resiliationInfos);
            }

            //
            // Files
            //
            Map<String, TypedFile> files = new HashMap<>();

            // Keys are numbered from 1 in list order, so the part names keep the order even though
            // HashMap does not. Two files give pj1 and pj2.
            if(this.attachments != null) {
                int ii = 1;
                for(FileMailData data: this.attachments) {
                    files.put("pj" + ii, new TypedFile(data.getMimeType(), data.getFile()));
                    ii++;
                }

            }

            // Vehicles
            if(this.selectedTheme.getCode().equals("037")) {
                // For selectedTheme "037" every auto contract is sent as a vehicle. vehicles must then be
                // non-null, since the loop reads it directly.
                List<InfosVehicule> infosVehicules = new ArrayList<>();
                for(ContratAuto contract: vehicles) {
                    // Each contract maps field by field. The vehicle type code, registration,
                    // make, model and order number keep their contract values.
                    InfosVehicule iv = new InfosVehicule();
                    iv.setCodeTypeVehicule(contract.getCodeTypeVehicule());
                    iv.setImmatriculation(contract.getImmatriculation());
                    iv.setMarque(contract.getMarqueVehicule());
                    iv.setModele(contract.getModeleVehicule());
                    iv.setNumeroOrdre(contract.getNumeroOrdre());

                    infosVehicules.add(iv);
                }

                envoiMail.setInfosVehicules(infosVehicules);
            }

            //region contenu.contact
            ArrayList<String> tagsContenuContact = new ArrayList<>();
            // The same two tags are used for the page view in onResume and for the click events
            // below.
            tagsContenuContact.add("contenu");
            tagsContenuContact.add("contact");
            if(this.selectedSubTheme != null) {
                // The click label joins the selectedTheme's libelleXiti and, when present, the sub-selectedTheme's
                // libelleXiti with "_".
                MaafApp.trackEventList(MaafApp.HitType.CLICK, "contacts::contactez_nous::envoyer_email_" + this.selectedTheme.getLibelleXiti() + "_" + this.selectedSubTheme.getLibelleXiti(), "4", tagsContenuContact );
            }
            else {
                // With no sub-theme, the label ends with the theme's libelleXiti alone. A theme
                // labelled "auto" gives "contacts::contactez_nous::envoyer_email_auto".
                MaafApp.trackEventList(MaafApp.HitType.CLICK, "contacts::contactez_nous::envoyer_email_" + this.selectedTheme.getLibelleXiti(),  "4", tagsContenuContact );
            }
            //endregion

            //region contenu.contact contenu.contact_pj
            if(!files.isEmpty()) {
                // A non-empty files map implies that attachments is non-null and non-empty, so
                // size() is the file count. Two files give
                // "contacts::contactez_nous::envoyer_email_2_pj".
                MaafApp.trackEventList(MaafApp.HitType.CLICK, "contacts::contactez_nous::envoyer_email_" + this.attachments.size() +  "_pj", "4", tagsContenuContact);
                // Sends the request with the files map as multipart parts. A null body on success
                // only dismisses the loading indicator, with no toast, popup or navigation, so the
                // user stays on the form.
                MaafApp.getApiClient().getMailService().sendMailAdviserPJ(envoiMail, files, new CallbackWrapper<>(new ApiCallback<EnvoiMailWSReponse>() {
                    @Override
                    public void onFailure(RetrofitError retrofitError) {
                        getMainActivity().dismissLoading();
                        showErrorPopup();
                    }

                    @Override
                    public void onSuccess(EnvoiMailWSReponse envoiMailWSReponse, Response response) {
                        if (envoiMailWSReponse != null) {
                            handleSendResponse(envoiMailWSReponse);
                        } else {
                            getMainActivity().dismissLoading();
                        }
                    }
                }));
            // No files
            }
            else {
                // The no-attachment endpoint takes only envoiMail. It handles the callback the
                // same way as the attachment branch.
                MaafApp.getApiClient().getMailService().sendMailAdviser(envoiMail, new CallbackWrapper<>(new ApiCallback<EnvoiMailWSReponse>() {
                    @Override
                    public void onFailure(RetrofitError retrofitError) {
                        getMainActivity().dismissLoading();
                        showErrorPopup();
                    }

                    @Override
                    public void onSuccess(EnvoiMailWSReponse envoiMailWSReponse, Response response) {
                        if (envoiMailWSReponse != null) {
                            handleSendResponse(envoiMailWSReponse);
                        } else {
                            getMainActivity().dismissLoading();
                        }
                    }
                }));
            }
            //endregion
        }




    }

    /**
     * Every check runs without stopping early, so all error messages appear together. Unlike
     * isFormValid, this applies the format rules through validationGroup and also checks the
     * postal code and the phone dropdown.
     */
    private boolean validateForm() {
        boolean result = true;

        // The condition holds when there is no Societaire or when its type is not MORALE, which is
        // exactly when the civility radios are visible.
        if((MaafApp.getSocietaire() == null) || (MaafApp.getSocietaire() != null && !MaafApp.getSocietaire().getTypePersonne().equals("MORALE"))) {
            if(!this.monsieurRadio.isChecked() && !this.madameRadio.isChecked()) {
                this.civilityError.setVisibility(View.VISIBLE);
                result = false;
            }
            else {
                this.civilityError.setVisibility(View.GONE);
            }
        }

        // The group's result is combined with the other checks; it does not replace them.
        if(!validationGroup.validate(false)){
            result = false;
        }

        // Postal code
        if (!this.postalCodeField.getText().toString().isEmpty() && !AddressUtils.isValidPostalCode(this.postalCodeField.getText().toString())) {
            this.postalCodeError.setText(getString(R.string.error_address_code_postal_wrong));
            UiUtils.setAutoCompleteTint(postalCodeField, R.color.edit_text_error_color_state_list);
            this.postalCodeError.setVisibility(View.VISIBLE);
            result = false;

        }
        else {
            UiUtils.setAutoCompleteTint( this.postalCodeField, R.color.edit_text_color_state_list);
            this.postalCodeError.setVisibility(View.GONE);
        }

        // When tracking with selectedTheme "037", a phone must be chosen. An empty dropdown, or one still
        // showing the trailing send_mail_coord_email_other entry, blocks submission.
        if (MaafApp.isTracking() && selectedTheme.getCode().equals("037") && (phoneSpinner.getText().toString().isEmpty() || phoneSpinner.getText().toString().equals(getString(R.string.send_mail_coord_email_other)))) {
            phoneError.setVisibility(View.VISIBLE);
            result = false;
        }


        return result;
    }

    /**
     * Dismisses the loading indicator first, then shows the toast and navigates back only when
     * getEtatEnvoiMail() equals "OK". Any other state, including null, shows the error popup. An
     * IllegalStateException from these UI steps also leads to the popup.
     */
    private void handleSendResponse(EnvoiMailWSReponse reponse) {

        try {

            getMainActivity().dismissLoading();

            if(reponse.getEtatEnvoiMail() != null && reponse.getEtatEnvoiMail().equals("OK")) {
                // Toast
                BaseActivity.showToast(getMainActivity(), getString(R.string.contact_us_email_sent));
                navigateBack();

            }
            else {
                // Popup
                showErrorPopup();
            }

        }
        catch(IllegalStateException e) {
            e.getStackTrace();
            // Popup
            showErrorPopup();

        }
    }

    /**
     * popBackStack with POP_BACK_STACK_INCLUSIVE removes every entry down to and including the one
     * named by the tag. So the mode decides how far back the user returns. MAAF_VIE, RESILIATION
     * and "039" all return past SendMailSubjectMoreFragment, and unknown modes return past
     * SendMailSubjectFragment.
     */
    private void navigateBack() {
        Log.d("SendMail", "backScreen mode:" + mode);
        // Disaster
        if(mode.equals("DISASTER")
                || mode.equals("COMPLAIT")) {
            getMainActivity().getSupportFragmentManager().popBackStack(SendMailMessageFragment.getFragmentTag(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        else if (mode.equals("MAAF_VIE")) {
            getMainActivity().getSupportFragmentManager().popBackStack(SendMailSubjectMoreFragment.getFragmentTag(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        else if (mode.equals("CHAT_SATURATION")) {
            getMainActivity().getSupportFragmentManager().popBackStack(ChatMainFragment.getFragmentTag(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        else if(mode.equals("AUTO")) {
            // In AUTO mode the pop targets the entry named with this class's own tag, so it
            // removes only this screen and anything above it.
            getMainActivity().getSupportFragmentManager().popBackStack(this.getFragmentTag(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        else if (mode.equals("RESILIATION")) {
                getMainActivity().getSupportFragmentManager().popBackStack(SendMailSubjectMoreFragment.getFragmentTag(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        else if (mode.equals("039")) {
            getMainActivity().getSupportFragmentManager().popBackStack(SendMailSubjectMoreFragment.getFragmentTag(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        else {
            getMainActivity().getSupportFragmentManager().popBackStack(SendMailSubjectFragment.getFragmentTag(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /**
     * Shows a technical error dialog with a close button and a call-adviser button. Both leave the
     * screen, and the call button dials a number first. Leaving means navigateBack when
     * isTracking() is true; otherwise the whole activity is finished.
     */
    private void showErrorPopup() {
        ErrorDialogFragment popup = ErrorDialogFragment.newInstanceWithNegative(getString(R.string.error_technical_other_popup_20), getString(R.string.error_technical_title), getString(R.string.popup_close_btn), getString(R.string.popup_call_advisor_btn));
        popup.show(getMainActivity().getSupportFragmentManager(), ErrorDialogFragment.getTagName());
        popup.setListener(new ErrorDialogListener() {
            @Override
            public void onPositiveClick() {
                leaveScreen();
            }

            @Override
            public void onNegativeClick() {
                // Call customer service
                getMainActivity().dialPhone("5555");
                // The dial happens before leaving, so the dialer is launched while this screen
                // still exists.
                leaveScreen();
            }

            private void leaveScreen() {
                // Tracking
                if(MaafApp.isTracking()) {
                    SendMailContactFragment.this.navigateBack();
                }
                else {
                    getMainActivity().finish();
                }
            }
        });
    }

    /**
     * Prefills only when isTracking() is true and a Societaire is given. getAdresse() must then be
     * non-null, because its postal code and commune are read without a check. Any non-null
     * civility other than "monsieur" in any case checks madameRadio. Names are trimmed before they
     * are shown.
     */
    private void fillForm(Societaire societaire) {
        if(MaafApp.isTracking()) {

            if(societaire != null) {

               if(societaire.getInfosPersonnelles() != null) {
                   if(societaire.getInfosPersonnelles().getCivilitePersonne() != null) {
                       if(societaire.getInfosPersonnelles().getCivilitePersonne().equalsIgnoreCase("monsieur")) {
                           monsieurRadio.setChecked(true);
                       }
                       else {
                           madameRadio.setChecked(true);
                       }
                   }

                   if(societaire.getInfosPersonnelles().getNomPersonnePhysique() != null) {
                       lastNameField.setText(societaire.getInfosPersonnelles().getNomPersonnePhysique().trim());
                   }

                   if(societaire.getInfosPersonnelles().getPrenomPersonnePhysique() != null) {
                       firstNameField.setText(societaire.getInfosPersonnelles().getPrenomPersonnePhysique().trim());
                   }
               }

                    // These setText calls fire textWatcher. nextButton already exists because
                    // onCreateView calls fillForm after assigning it.
                    postalCodeField.setText(societaire.getAdresse().getCodePostal());
                    communeField.setText(societaire.getAdresse().getCommune());

                    // The free-text email and phone layouts are swapped for the dropdown layouts,
                    // matching the validators skipped for isTracking() in onCreateView.
                    emailLayout.setVisibility(View.GONE);
                    phoneLayout.setVisibility(View.GONE);
                    phoneDropLayout.setVisibility(View.VISIBLE);
                    mailDropLayout.setVisibility(View.VISIBLE);

                // Add phone
                List<String> phones = new ArrayList<>();
                if(societaire.getMoyensCommunication() != null) {
                    // Mobile
                    if(societaire.getMoyensCommunication().getTelephoneMobile() != null && !societaire.getMoyensCommunication().getTelephoneMobile().getNumero().isEmpty()) {
                        phones.add(UiUtils.formatPairs(societaire.getMoyensCommunication().getTelephoneMobile().getNumero()));
                    }
                    // Cas morale
                    if(societaire.getTypePersonne().equals("MORALE")) {
                        // Professional
                        if(societaire.getMoyensCommunication().getTelephoneProfessionnel() != null && !societaire.getMoyensCommunication().getTelephoneProfessionnel().getNumero().isEmpty()) {
                            phones.add(UiUtils.formatPairs(societaire.getMoyensCommunication().getTelephoneProfessionnel().getNumero()));
                        }
                        // Home
                        if(societaire.getMoyensCommunication().getTelephoneDomicile() != null && !societaire.getMoyensCommunication().getTelephoneDomicile().getNumero().isEmpty()) {
                            phones.add(UiUtils.formatPairs(societaire.getMoyensCommunication().getTelephoneDomicile().getNumero()));
                        }
                    }
                    // Cas physique
                    else {
                        // Home
                        if(societaire.getMoyensCommunication().getTelephoneDomicile() != null && !societaire.getMoyensCommunication().getTelephoneDomicile().getNumero().isEmpty()) {
                            phones.add(UiUtils.formatPairs(societaire.getMoyensCommunication().getTelephoneDomicile().getNumero()));
                        }
                        // Professional
                        if(societaire.getMoyensCommunication().getTelephoneProfessionnel() != null && !societaire.getMoyensCommunication().getTelephoneProfessionnel().getNumero().isEmpty()) {
                            phones.add(UiUtils.formatPairs(societaire.getMoyensCommunication().getTelephoneProfessionnel().getNumero()));
                        }
                    }

                }

                // The send_mail_coord_email_other entry always ends the list and is the one that
                // opens the input dialog.
                phones.add(getString(R.string.send_mail_coord_email_other));


                // The adapter keeps this phones list, and messageHandler's remove and add calls
                // later change that list.
                this.phoneAdapter = new ArrayAdapter<String>(getMainActivity(), R.layout.spinner_dropdown_item, phones);
                phoneSpinner.setAdapter(phoneAdapter);

                // Every pick hides phoneError, including the "other" entry, before the dialog is
                // opened.
                this.phoneSpinner.setOnItemClickListener(
                        new AdapterView.OnItemClickListener()
                        {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                            {
                                phoneError.setVisibility(View.GONE);

                                // Choosing the send_mail_coord_email_other entry opens the input
                                // dialog, and the value arrives later through messageHandler. Any
                                // other entry becomes phone2 at once.
                                if (parent.getItemAtPosition(position).equals(getString(R.string.send_mail_coord_email_other))) {
                                    AddressUtils.showOtherInputDialog(getString(R.string.other_phone), TypeOtherForm.TEL, messageHandler, getMainActivity(), SendMailContactFragment.class.getSimpleName());
                                }
                                else {
                                    phone2 = (String) parent.getItemAtPosition(position);

                                }
                            }
                        });


                // The first entry is preselected. When only the trailing entry exists, the field
                // is shown blank, which makes validateForm reject selectedTheme "037".
                phone2 = phones.get(0);
                // With no stored numbers, phones is just [other]. phone2 then becomes null and the
                // field shows blank instead of the "other" label.
                if (phone2.equals(getString(R.string.send_mail_coord_email_other))) {
                    phone2 = null;
                    phoneSpinner.setText("", false);

                }
                else {
                    phoneSpinner.setText(phone2, false);
                }




                // For MORALE the professional address comes first; for a natural person the
                // personal address comes first. A present mail object must have a non-null
                // address, since isEmpty is called on it.
                List<String> emails = new ArrayList<>();

                if(societaire.getMoyensCommunication() != null) {
                        if(societaire.getMoyensCommunication() != null) {
                            // Morale
                            if(societaire.getTypePersonne().equals("MORALE")) {
                                // Professional
                                if(societaire.getMoyensCommunication().getMailProfessionnel() != null && !societaire.getMoyensCommunication().getMailProfessionnel().getAdresse().isEmpty()) {
                                    emails.add(societaire.getMoyensCommunication().getMailProfessionnel().getAdresse());
                                }

                                // Personal
                                if(societaire.getMoyensCommunication().getMailPersonnel() != null  && !societaire.getMoyensCommunication().getMailPersonnel().getAdresse().isEmpty()) {
                                    emails.add(societaire.getMoyensCommunication().getMailPersonnel().getAdresse());
                                }

                            }
                            // Pas morale
                            else {
                                // Personal
                                if(societaire.getMoyensCommunication().getMailPersonnel() != null  && !societaire.getMoyensCommunication().getMailPersonnel().getAdresse().isEmpty()) {
                                    emails.add(societaire.getMoyensCommunication().getMailPersonnel().getAdresse());
                                }

                                // Professional
                                if(societaire.getMoyensCommunication().getMailProfessionnel() != null && !societaire.getMoyensCommunication().getMailProfessionnel().getAdresse().isEmpty()) {
                                    emails.add(societaire.getMoyensCommunication().getMailProfessionnel().getAdresse());
                                }
                            }
                        }
                }

                // As with phones, the "other" entry is appended last so messageHandler can insert
                // new addresses before it.
                emails.add(getString(R.string.send_mail_coord_email_other));

                // The dropdown rows use simple_spinner_dropdown_item, while spinner_dropdown_item
                // is the layout passed to the constructor.
                emailAdapter = new ArrayAdapter<String>(getMainActivity(), R.layout.spinner_dropdown_item, emails);
                emailAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
                emailSpinner.setAdapter(emailAdapter);

                this.emailSpinner.setOnItemClickListener(
                        new AdapterView.OnItemClickListener()
                        {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                            {
                                // Choosing the send_mail_coord_email_other entry opens the input
                                // dialog, and the value arrives later through messageHandler. Any
                                // other entry becomes email2 at once.
                                if (parent.getItemAtPosition(position).equals(getString(R.string.send_mail_coord_email_other))) {
                                    AddressUtils.showOtherInputDialog(getString(R.string.other_email), TypeOtherForm.EMAIL, messageHandler, getMainActivity(), SendMailContactFragment.class.getSimpleName());
                                }
                                else {
                                    email2 = (String) parent.getItemAtPosition(position);

                                }

                            }
                        });

                // email2 defaults to the first entry, which is shown in the field. When only the
                // trailing entry exists, the field is shown blank and no email is kept.
                email2 = emails.get(0);
                if (email2.equals(getString(R.string.send_mail_coord_email_other))) {
                    email2 = null;
                    emailSpinner.setText("", false);
                }
                else {
                    emailSpinner.setText(email2, false);
                }


                // When the customer identity is not blank it fills raisonSocialeField, whatever
                // the person type. For a natural person the field's layout keeps its inflated
                // visibility.
                if (UiUtils.isNotBlank(MaafApp.getCustomerIdentity())) {
                    this.raisonSocialeField.setText(MaafApp.getCustomerIdentity());
                }
            }
        }
    }
}
