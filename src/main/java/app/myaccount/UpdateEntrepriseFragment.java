/*
 * Shows and validates an edit form for a company's details and sends the changes through the
 * inherited updatePersonalInfo call. onCreate reads the company record and update type from the
 * arguments. onCreateView builds the views only once, and populateFields then fills them, keeps a
 * snapshot of the starting values in entrepriseInfo and registers per-field validators in one
 * FormValidator. The RNA row and the representative (mandataire) block are shown and validated
 * only for a "MORALE" subscriber. The toolbar validate item runs validateAndSubmit, which closes
 * the screen when nothing changed and otherwise checks every field before building the request.
 */
package app.myaccount;

import android.app.DatePickerDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.google.android.material.textfield.TextInputLayout;
import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.personne.consulterInformationsPersonnelles.TypeUpdate;
import com.brarivex.app.appmobile.data.model.personne.consulterInformationsPersonnelles.out.Entreprise;
import com.brarivex.app.appmobile.data.model.personne.consulterInformationsPersonnelles.out.Mandataire;
import com.brarivex.app.appmobile.data.model.personne.modifierInformationsPersonnelles.in.InfosPerso;
import com.brarivex.app.appmobile.data.model.user.EntrepriseInfo;
import com.brarivex.app.appmobile.ui.widget.materialBetterSpinner.MaterialBetterSpinner;
import com.brarivex.maafetmoi.R;

import app.datepicker.DatePickerFragment;
import app.util.UiUtils;

import db.FormValidator;

import app.validation.rules.NameFormatRule;
import app.validation.rules.RnaWrongValidator;
import app.validation.rules.SirenWrongValidator;
import app.validation.rules.SurnameFormatRule;

import app.validation.common.EmptyFieldValidator;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Edit screen for the company record; it relies on AccountUpdateFragment for getMainActivity, the
 * updateType field and updatePersonalInfo.
 */
public class UpdateEntrepriseFragment extends AccountUpdateFragment {

    /**
     * Cached inflated layout; while it is non-null, onCreateView returns it without looking up
     * views or registering validators again.
     */
    private View rootView;
    private TextInputLayout dateInputLayout;

    private AppCompatEditText raisonSocialeField;
    private AppCompatEditText sirenField;
    private LinearLayout rnaLayout;
    private AppCompatEditText rnaField;
    private AppCompatEditText dateField;
    private RelativeLayout dateLayout;
    private MaterialBetterSpinner formeSocialeSpinner;
    private LinearLayout mandataireLayout;
    private AppCompatEditText activiteField;
    private SegmentedGroup civiliteGroup;
    private RadioButton monsieurRadio;
    private RadioButton madameRadio;
    private AppCompatEditText nomField;
    private AppCompatEditText prenomField;
    private TextView raisonSocialeErrorView;
    private TextView sirenErrorView;
    private TextView rnaErrorView;
    private TextView dateErrorView;
    private TextView formeSocialeErrorView;
    private TextView activiteErrorView;
    private TextView civiliteErrorView;
    private TextView nomErrorView;
    private TextView prenomErrorView;

    /**
     * Collects the ValidatedTextField of each field set up in populateFields and
     * setupMandataireFields, so one validate call checks them all.
     */
    private FormValidator formValidationManager;
    /**
     * Snapshot of the values written into the form at load time; validateAndSubmit compares it
     * with the current values to detect changes.
     */
    private EntrepriseInfo entrepriseInfo;

    /**
     * Company record from the arguments; when it is null, populateFields fills nothing and
     * registers no validators.
     */
    private Entreprise entreprise;

    /**
     * Date the picker opens on, with the month held 0-based as Calendar and DatePicker expect;
     * onDateSet updates all three.
     */
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;

    /**
     * Kept as a field so the date-set listener can re-validate the date field after a pick.
     */
    private ValidatedTextField dateValidator;

    /**
     * Tag string used to identify this fragment.
     */
    public static String getFragmentTag() {
        return "idMyAccountUpdateEntrepriseFragment";
    }

    /**
     * Hides the soft keyboard for each text field and is skipped when there is no main activity.
     */
    private void hideKeyboard() {
        if (getMainActivity() != null) {
            getMainActivity().hideSoftKeyboard(raisonSocialeField);
            getMainActivity().hideSoftKeyboard(sirenField);
            getMainActivity().hideSoftKeyboard(rnaField);
            getMainActivity().hideSoftKeyboard(dateField);
            getMainActivity().hideSoftKeyboard(activiteField);
            getMainActivity().hideSoftKeyboard(nomField);
            getMainActivity().hideSoftKeyboard(prenomField);
        }
    }

    public static UpdateEntrepriseFragment newInstance() {
        return new UpdateEntrepriseFragment();
    }

    /**
     * Reads the arguments before any view exists, so populateFields can use them later in
     * onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            if (getArguments().containsKey("KEY_BUNDLE_ENTREPRISE")) {
                entreprise = (Entreprise) getArguments().getSerializable("KEY_BUNDLE_ENTREPRISE");
            }

            if (getArguments().containsKey("KEY_BUNDLE_TYPE_UPDATE")) {
                // Stored in the inherited updateType field.
                updateType = (TypeUpdate) getArguments().getSerializable("KEY_BUNDLE_TYPE_UPDATE");
            }
        }

        // Required for onCreateOptionsMenu to be called and the validate item to appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Views are looked up only on the first call; when the fragment comes back from the back
        // stack, the same views keep the text the user already typed, and no validators are added
        // twice.
        if (rootView == null) {

            rootView = inflater.inflate(R.layout.my_account_fragment_update_entreprise, container, false);

            dateLayout = rootView.
                    findViewById(R.id.rlUpdateEntrepriseDate);

            raisonSocialeField = rootView.
                    findViewById(R.id.etUpdateEntrepriseRaisonSociale);

            sirenField = rootView.
                    findViewById(R.id.etUpdateEntrepriseSIREN);

            rnaLayout = rootView.
                    findViewById(R.id.llUpdateEntrepriseRNA);

            rnaField = rootView.
                    findViewById(R.id.etUpdateEntrepriseRNA);

            dateField = rootView.
                    findViewById(R.id.etUpdateEntrepriseDate);

            dateInputLayout = rootView.
                    findViewById(R.id.tiUpdateEntrepriseDate);

            formeSocialeSpinner = rootView.
                    findViewById(R.id.spinnerUpdateEntrepriseFormeSociale);

            mandataireLayout = rootView.
                    findViewById(R.id.llUpdateEntrepriseMandataire);

            activiteField = rootView.
                    findViewById(R.id.etUpdateEntrepriseActivite);

            civiliteGroup = rootView.
                    findViewById(R.id.segmentedUpdateEntrepriseCivilite);

            monsieurRadio = rootView.
                    findViewById(R.id.radioBtnUpdateEntrepriseMonsieur);

            madameRadio = rootView.
                    findViewById(R.id.radioBtnUpdateEntrepriseMadame);

            nomField = rootView.
                    findViewById(R.id.etUpdateEntrepriseFirstName);

            prenomField = rootView.
                    findViewById(R.id.etUpdateEntrepriseLastName);

            raisonSocialeErrorView = rootView.
                    findViewById(R.id.tvErrorUpdateEntrepriseRaisonSociale);

            sirenErrorView = rootView.
                    findViewById(R.id.tvErrorUpdateEntrepriseSIREN);

            rnaErrorView = rootView.
                    findViewById(R.id.tvErrorUpdateEntrepriseRNA);

            dateErrorView = rootView.
                    findViewById(R.id.tvErrorUpdateEntrepriseDate);

            formeSocialeErrorView = rootView.
                    findViewById(R.id.tvErrorUpdateEntrepriseFormeSociale);

            activiteErrorView = rootView.
                    findViewById(R.id.tvErrorUpdateEntrepriseActivite);

            civiliteErrorView = rootView.
                    findViewById(R.id.tvErrorUpdateEntrepriseCivilite);

            nomErrorView = rootView.
                    findViewById(R.id.tvErrorUpdateEntrepriseFirstName);

            prenomErrorView = rootView.
                    findViewById(R.id.tvErrorUpdateEntrepriseLastName);


            // couleurs de base des widgets
            UiUtils.setWidgetTint(raisonSocialeField,
                    R.color.edit_text_color_state_list);

            UiUtils.setWidgetTint(sirenField,
                    R.color.edit_text_color_state_list);

            UiUtils.setWidgetTint(rnaField,
                    R.color.edit_text_color_state_list);

            UiUtils.setWidgetTint(dateField,
                    R.color.edit_text_color_state_list);

            UiUtils.setWidgetTint(activiteField,
                    R.color.edit_text_color_state_list);

            UiUtils.setWidgetTint(nomField,
                    R.color.edit_text_color_state_list);

            UiUtils.setWidgetTint(prenomField,
                    R.color.edit_text_color_state_list);


            // Validator and snapshot must exist before populateFields, which writes into both.
            formValidationManager = new FormValidator();

            entrepriseInfo = new EntrepriseInfo();

            // Reads entreprise, so it relies on onCreate having run first.
            populateFields();
        }
        return rootView;
    }

    /**
     * Each time the screen shows, it logs a page hit with two event tags, sets the toolbar title
     * and close icon, and makes the navigation button pop this fragment without saving.
     */
    @Override
    public void onResume() {
        super.onResume();

        final ArrayList<String> listEvents = new ArrayList<>();
        listEvents.add("espace_client");
        listEvents.add("infos_perso");

        MaafApp.trackEventList(MaafApp.HitType.PAGE, "infos_perso::modif_entreprise",
                "2", listEvents);
        getMainActivity().setupToolbarNavigation(
                getString(R.string.my_account_entreprise_title),
                R.drawable.ic_action_close_24dp, 1);


        getMainActivity().getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getMainActivity().getSupportFragmentManager().popBackStackImmediate();
            }
        });
    }

    /**
     * Hides the keyboard whenever the screen is paused or left.
     */
    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard();
    }

    /**
     * Shows the validate item and sets its icon alpha to 255, which is fully opaque.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_update_info_perso, menu);
        MenuItem item = menu.findItem(R.id.itemMenuUpdateInfoValidate);
        item.setVisible(true);
        Drawable drawable = item.getIcon();
        drawable.setAlpha(255);

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * The validate item starts submission, and the method returns true for every item, so no
     * selection goes further.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.itemMenuUpdateInfoValidate:
                validateAndSubmit();
                break;

        }
        return true;
    }

    /**
     * Fills each field from the company record, stores the same trimmed value in the snapshot so
     * an untouched form compares equal, and attaches validators in display order. Raison sociale,
     * SIREN, date and activity always get validators. The RNA row does so only for the association
     * types under a "MORALE" subscriber.
     */
    private void populateFields() {

        if (entreprise != null) {

            if (UiUtils.isNotBlank(entreprise.getRaisonSocialeEntreprise())) {
                // Writes the trimmed text to both the field and the snapshot, because
                // validateAndSubmit compares raw field text with the snapshot.
                raisonSocialeField.setText(entreprise.getRaisonSocialeEntreprise().trim());
                entrepriseInfo.setRaisonSociale(entreprise.getRaisonSocialeEntreprise().trim());
            }

            // Added even when the record has no raison sociale, so an empty field fails validation
            // on submit.
            ValidatedTextField raisonSocialeFieldValidator =
                    new ValidatedTextField(raisonSocialeField, raisonSocialeErrorView, false);

            raisonSocialeFieldValidator.addValidator(
                    new EmptyFieldValidator(getMainActivity(),
                            R.string.error_entreprise_raison_sociale_empty));

            raisonSocialeFieldValidator.addValidator(
                    new NameFormatRule(getMainActivity(),
                            R.string.error_entreprise_raison_sociale_wrong));

            formValidationManager.addValidator(raisonSocialeFieldValidator);


            if (UiUtils.isNotBlank(entreprise.getNumeroSIRENentreprise())) {
                sirenField.setText(entreprise.getNumeroSIRENentreprise().trim());
                entrepriseInfo.setSiren(entreprise.getNumeroSIRENentreprise().trim());
            }

            ValidatedTextField sirenFieldValidator =
                    new ValidatedTextField(sirenField, sirenErrorView, false);

            sirenFieldValidator.addValidator(
                    new EmptyFieldValidator(getMainActivity(),
                            R.string.error_entreprise_n_siren_empty));

            sirenFieldValidator.addValidator(
                    new SirenWrongValidator(getMainActivity(),
                            R.string.error_entreprise_n_siren_wrong));

            formValidationManager.addValidator(sirenFieldValidator);

            // The RNA row stays hidden and is not validated unless the subscriber is "MORALE" with
            // a legal type of "ASSOCIATION" or "ENTREPRISE_ASSOC".
            if (MaafApp.getSocietaire().getTypePersonne().equals(
                    "MORALE")) {

                if ((UiUtils.isNotBlank(MaafApp.getSocietaire().getTypePersonneMorale())) &&
                        ((MaafApp.getSocietaire().getTypePersonneMorale().equals(
                                "ASSOCIATION")) ||
                                (MaafApp.getSocietaire().getTypePersonneMorale().equals(
                                        "ENTREPRISE_ASSOC")))) {

                    if (UiUtils.isNotBlank(entreprise.getNumeroRNA())) {
                        rnaField.setText(entreprise.getNumeroRNA().trim());
                        entrepriseInfo.setRna(entreprise.getNumeroRNA().trim());
                    }

                    // Only a wrong-format rule is attached here, with no empty-field rule unlike
                    // the other fields, and the constructor's last argument is true.
                    ValidatedTextField rnaFieldValidator =
                            new ValidatedTextField(rnaField, rnaErrorView, true);

                    rnaFieldValidator.addValidator(
                            new RnaWrongValidator(getMainActivity(),
                                    R.string.error_entreprise_n_rna_wrong));

                    formValidationManager.addValidator(rnaFieldValidator);
                    rnaLayout.setVisibility(View.VISIBLE);
                }
            }

            // Expects day/month/year separated by slashes. The parts are padded to two digits, so
            // day 5 and month 3 give "05/03" followed by the year, and the picker gets month index
            // 2.
            if (UiUtils.isNotBlank(entreprise.getDateCreation())) {
                String inputDate = entreprise.getDateCreation().trim();
                String[] inputs = inputDate.split("/");
                selectedYear = Integer.parseInt(inputs[2]);
                selectedMonth = Integer.parseInt(inputs[1]) - 1; //Calendar month starts at 0 (Jan) to 11 (Dec)
                selectedDay = Integer.parseInt(inputs[0]);

                // The padded text goes into both the field and the snapshot, so a record holding
                // "5/3/…" still counts as unchanged after loading.
                String date = String.format("%02d", selectedDay) + "/" +
                        String.format("%02d", Integer.parseInt(inputs[1])) +
                        "/" + selectedYear;
                dateField.setText(date);
                entrepriseInfo.setDateCreation(date);
            } else {
                // With no stored date, the picker opens on today and the field stays empty, so the
                // date's empty-field rule fails until a date is picked.
                Calendar cal = Calendar.getInstance();
                selectedYear = cal.get(Calendar.YEAR);
                selectedMonth = cal.get(Calendar.MONTH);
                selectedDay = cal.get(Calendar.DAY_OF_MONTH);
            }

            // The hint reads as a takeover date when the record's origin is "REPRISE" and as a
            // creation date otherwise; the value sent is the same either way.
            if ("REPRISE".equals(entreprise.getOrigine())) {
                dateInputLayout.setHint(getString(R.string.my_account_entreprise_date_reprise));
            } else {
                dateInputLayout.setHint(getString(R.string.my_account_entreprise_date_creation));
            }

            // Both the row and the field open the picker, so the date is set only through the
            // dialog.
            dateLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDatePickerDialog();
                }
            });

            dateField.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDatePickerDialog();
                }
            });

            dateValidator = new ValidatedTextField(dateField, dateErrorView, false);

            dateValidator.addValidator(
                    new EmptyFieldValidator(getMainActivity(),
                            R.string.error_entreprise_date_empty));

            formValidationManager.addValidator(dateValidator);

            // The activity text is trimmed and has its first letter capitalised, and the snapshot
            // stores the same result, so loading alone does not count as a change.
            if (UiUtils.isNotBlank(entreprise.getActiviteEntreprise())) {
                activiteField.setText(UiUtils.
                        capitalizeFirst(entreprise.getActiviteEntreprise().trim()));
                entrepriseInfo.setActivite(UiUtils.
                        capitalizeFirst(entreprise.getActiviteEntreprise().trim()));
            }

            ValidatedTextField activiteFieldValidator =
                    new ValidatedTextField(activiteField, activiteErrorView, false);

            activiteFieldValidator.addValidator(
                    new EmptyFieldValidator(getMainActivity(),
                            R.string.error_entreprise_activite_empty));

            formValidationManager.addValidator(activiteFieldValidator);

            // Both run only when a company record exists, since they read entreprise without a
            // null check.
            setupFormeSocialeSpinner();

            setupMandataireFields();
        }
    }

    /**
     * Fills the legal-form dropdown, with the list taken from the company record for a "MORALE"
     * subscriber and otherwise from the subscriber's personal information. A null or empty list
     * gives an empty dropdown.
     */
    private void setupFormeSocialeSpinner() {
        ArrayList<String> result = new ArrayList<>();
        ArrayList<String> listeCategoriesJuridique;

        if (MaafApp.getSocietaire().getTypePersonne().equals("MORALE")) {
            listeCategoriesJuridique = entreprise.
                    getListeCategoriesJuridique();
        }
        else {
            listeCategoriesJuridique = MaafApp.getSocietaire().
                    getInfosPersonnelles().
                    getListeCategoriesJuridique();
        }

        // Entries are copied into a new list, so the adapter never holds the source list itself.
        if (listeCategoriesJuridique != null && !listeCategoriesJuridique.isEmpty()) {
            for (String categorie : listeCategoriesJuridique) {
                result.add(categorie);
            }
        }

        ArrayAdapter<String> spinnerAdapter =
                new ArrayAdapter<>(
                        getMainActivity(), android.R.layout.simple_spinner_dropdown_item, result);
        formeSocialeSpinner.setAdapter(spinnerAdapter);

        //Déclenché lorsqu'un item est sélectionné
        formeSocialeSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                formeSocialeErrorView.setVisibility(View.GONE);
            }
        });

        // The stored label is set as text even if it is not in the list, and the snapshot gets the
        // same value.
        if (UiUtils.isNotBlank(entreprise.getLibelleCategorieJuridique())) {
            formeSocialeSpinner.setText(entreprise.getLibelleCategorieJuridique().trim());
            entrepriseInfo.setFormeSociale(entreprise.getLibelleCategorieJuridique().trim());
        }
    }

    /**
     * Sets up the representative block only for a "MORALE" subscriber: it fills the civility and
     * names, attaches the name validators, then shows the block. For other subscribers these
     * fields stay hidden and unvalidated.
     */
    private void setupMandataireFields() {
        if (MaafApp.getSocietaire().getTypePersonne().equals("MORALE")) {

            final Mandataire mandataire = entreprise.getMandataire();

            // Checking either button clears the civility error; validateAndSubmit is the only
            // place that shows it.
            civiliteGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch(checkedId) {
                        case R.id.radioBtnUpdateEntrepriseMadame:
                            civiliteErrorView.setVisibility(View.GONE);
                            break;
                        case R.id.radioBtnUpdateEntrepriseMonsieur:
                            civiliteErrorView.setVisibility(View.GONE);
                            break;
                    }
                }
            });

            // The civility check is case-insensitive: "Monsieur" checks the first button, and any
            // other non-blank value checks the madame button. With no value, neither is checked
            // and submission will ask for one.
            if (mandataire != null && UiUtils.isNotBlank(mandataire.getCiviliteMandataire())) {
                if (mandataire.getCiviliteMandataire().equalsIgnoreCase("monsieur")) {
                    monsieurRadio.setChecked(true);
                    entrepriseInfo.setRadioMonsieur(true);
                } else {
                    madameRadio.setChecked(true);
                    entrepriseInfo.setRadioMadame(true);
                }
            }

            if (mandataire != null && UiUtils.isNotBlank(mandataire.getNomMandataire())) {
                nomField.setText(mandataire.getNomMandataire().trim());
                entrepriseInfo.setNom(mandataire.getNomMandataire().trim());
            }

            // Name validators are added even when the record has no representative, so empty names
            // fail on submit.
            ValidatedTextField nomFieldValidator =
                    new ValidatedTextField(nomField, nomErrorView, false);

            nomFieldValidator.addValidator(new EmptyFieldValidator(getMainActivity(),
                    R.string.error_name_mandataire_empty));

            nomFieldValidator.addValidator(new NameFormatRule(getMainActivity(),
                    R.string.error_name_wrong));

            formValidationManager.addValidator(nomFieldValidator);

            if (mandataire != null && UiUtils.isNotBlank(mandataire.getPrenomMandataire())) {
                prenomField.setText(mandataire.getPrenomMandataire().trim());
                entrepriseInfo.setPrenom(mandataire.getPrenomMandataire().trim());
            }

            ValidatedTextField prenomFieldValidator =
                    new ValidatedTextField(prenomField, prenomErrorView, false);

            prenomFieldValidator.addValidator(new EmptyFieldValidator(getMainActivity(),
                    R.string.error_surname_mandataire_empty));

            prenomFieldValidator.addValidator(new SurnameFormatRule(getMainActivity(),
                    R.string.error_surname_wrong));

            formValidationManager.addValidator(prenomFieldValidator);

            mandataireLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the date picker on the last selected or loaded date. On confirm, the field gets
     * day/month/year with two-digit day and month, converting the picker's 0-based month with +1.
     * For example, day 1 and month index 11 give "01/12/" plus the year.
     */
    private void showDatePickerDialog() {
        DatePickerFragment newFragment =
                new DatePickerFragment();
        Bundle args = new Bundle();
        args.putInt("year", selectedYear);
        args.putInt("month", selectedMonth);
        args.putInt("day", selectedDay);
        newFragment.setArguments(args);

        newFragment.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                dateField.
                        setText(String.format("%02d", day)
                                + "/" + String.format("%02d", month + 1)
                                + "/" + year);
                // Stores the picked values so the next opening starts on that date.
                selectedYear = year;
                selectedMonth = month;
                selectedDay = day;
                dateErrorView.setVisibility(View.GONE);
                // Runs the date validators at once so a field that failed before is re-checked.
                dateValidator.validate(false);
            }
        });
        // Shown through the activity's fragment manager under the tag "datePicker".
        newFragment.show(getMainActivity().getSupportFragmentManager(), "datePicker");
    }

    /**
     * Builds a snapshot from the current field text, in the same order as the stored one, and
     * compares them. When they are equal, the screen closes with no request. Otherwise it checks
     * civility, then the legal form, then all registered validators, and sends the request only if
     * all three pass.
     */
    private void validateAndSubmit() {
        hideKeyboard();

        boolean hasNoChanges;
        boolean hasNoErrors = true;

        // Uses raw field text, with no trimming. Added spaces count as a change, while the date
        // and activity stay as they were normalised at load.
        EntrepriseInfo currentInfo = new EntrepriseInfo(
                raisonSocialeField.getText().toString(),
                sirenField.getText().toString(),
                rnaField.getText().toString(),
                dateField.getText().toString(),
                formeSocialeSpinner.getText().toString(),
                activiteField.getText().toString(),
                monsieurRadio.isChecked(),
                madameRadio.isChecked(),
                nomField.getText().toString(),
                prenomField.getText().toString()
        );

        hasNoChanges = currentInfo.equals(entrepriseInfo);

        if (hasNoChanges) {
            getMainActivity().getSupportFragmentManager().popBackStackImmediate();
        } else {

            // Civility is required only for a "MORALE" subscriber, matching the block that
            // setupMandataireFields shows.
            if (MaafApp.getSocietaire().getTypePersonne().equals(
                    "MORALE")
                && !monsieurRadio.isChecked()
                && !madameRadio.isChecked()) {
                civiliteErrorView.setVisibility(View.VISIBLE);
                hasNoErrors = false;
            }

            // The legal form has no ValidatedTextField, so it is checked by hand here, and its error
            // is also cleared on selection.
            if (formeSocialeSpinner.getText().toString().isEmpty()) {
                formeSocialeErrorView.setVisibility(View.VISIBLE);
                hasNoErrors = false;
            } else {
                formeSocialeErrorView.setVisibility(View.GONE);
            }

            // validate is the left operand, so it always runs and every field shows its own error
            // even when civility or legal form already failed; swapping the operands would skip
            // it.
            if (formValidationManager.validate(false) && hasNoErrors) {
                InfosPerso obj = new InfosPerso();

                // Marks the request as a change to the company section for the current client
                // number.
                obj.setObjetModification("ENTREPRISE");
                obj.setTypeModification("MODIFICATION");
                obj.setNumeroClient(MaafApp.getClientNumber());

                com.brarivex.app.appmobile.data.model.personne.modifierInformationsPersonnelles.in.Entreprise entreprise =
                        new com.brarivex.app.appmobile.data.model.personne.modifierInformationsPersonnelles.in.Entreprise();

                // Values are sent as typed, without trimming.
                entreprise.setRaisonSocialeEntreprise(raisonSocialeField.
                        getText().toString());

                entreprise.setNumeroSIRENentreprise(sirenField.
                        getText().toString());

                // The local Entreprise above shadows the field, so this.entreprise is the record
                // loaded from the arguments. The RNA is sent when that record already had a
                // non-blank RNA or when one was typed in the field.
                if (UiUtils.isNotBlank(this.entreprise.getNumeroRNA())
                        || UiUtils.isNotBlank(rnaField.getText().toString())) {
                    entreprise.setNumeroRNA(rnaField.
                            getText().toString());
                }

                entreprise.setDateCreation(dateField.
                        getText().toString());

                entreprise.setLibelleCategorieJuridique(formeSocialeSpinner.
                        getText().toString());

                entreprise.setActiviteEntreprise(activiteField.
                        getText().toString());

                // Civility is sent as a localized "monsieur" or "madame" string; the madame string
                // is also the fallback when monsieur is not checked, and for "MORALE" the check
                // above ensures one of them is.
                if (MaafApp.getSocietaire().getTypePersonne().equals(
                        "MORALE")) {
                    com.brarivex.app.appmobile.data.model.personne.modifierInformationsPersonnelles.in.Mandataire mandataire =
                            new com.brarivex.app.appmobile.data.model.personne.modifierInformationsPersonnelles.in.Mandataire();

                    if (monsieurRadio.isChecked()) {
                        mandataire.setCiviliteMandataire(getString(R.string.send_mail_message_monsieur));
                    } else {
                        mandataire.setCiviliteMandataire(getString(R.string.send_mail_message_madame));
                    }

                    mandataire.setNomMandataire(nomField.
                            getText().toString());

                    mandataire.setPrenomMandataire(prenomField.
                            getText().toString());

                    entreprise.setMandataire(mandataire);
                }

                obj.setEntreprise(entreprise);


                // Handing over to the inherited update call; no second argument is passed.
                updatePersonalInfo(obj, null);
            }
        }
    }
}
