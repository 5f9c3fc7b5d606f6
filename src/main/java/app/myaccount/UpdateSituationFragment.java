/*
 * Lets the user edit the identity and situation of either the client (TypeUpdate.ME) or a spouse
 * (TypeUpdate.CONJOINT to modify, TypeUpdate.ADD_CONJOINT to add), and turns the form into an
 * InfosPerso request. onCreate reads the person and the update type from the arguments, and that
 * must happen before onCreateView, because almost every setup step branches on updateType.
 * onCreateView inflates the layout once, prefills the fields from personnePhysique and registers
 * the field validators. In ME mode, text watchers call onFormChanged, which shows the proof
 * section when identity fields differ from their prefilled values; files come in through the
 * bottom sheet, onActivityResult and handleSelectedFile. The validate menu item runs
 * validateAndSubmit, and the delete item runs confirmDeleteConjoint; both end in
 * updatePersonalInfo.
 */
package app.myaccount;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.mail.envoyerMailAuConseiller.FileMailData;
import com.brarivex.app.appmobile.data.model.personne.consulterInformationsPersonnelles.Categorie;
import com.brarivex.app.appmobile.data.model.personne.consulterInformationsPersonnelles.SituationFamiliale;
import com.brarivex.app.appmobile.data.model.personne.consulterInformationsPersonnelles.TypeUpdate;
import com.brarivex.app.appmobile.data.model.personne.consulterInformationsPersonnelles.out.PersonnePhysique;
import com.brarivex.app.appmobile.data.model.personne.modifierInformationsPersonnelles.in.Conjoint;
import com.brarivex.app.appmobile.data.model.personne.modifierInformationsPersonnelles.in.IdentiteClient;
import com.brarivex.app.appmobile.data.model.personne.modifierInformationsPersonnelles.in.InfosPerso;
import com.brarivex.app.appmobile.ui.activity.contact.sendMail.AddPictureActivity;
import com.brarivex.app.appmobile.ui.widget.materialBetterSpinner.MaterialBetterSpinner;
import com.brarivex.maafetmoi.R;

import attachment.AttachmentAdapter;
import app.base.BaseActivity;
import app.bottomsheet.BottomSheetAdapter;
import app.bottomsheet.BottomSheetItem;
import app.datepicker.DatePickerFragment;
import app.dialog.AlertDialogFragment;
import app.dialog.DialogListener;

import app.validation.common.EmptyFieldValidator;
import app.validation.rules.NameFormatRule;
import app.validation.rules.SurnameFormatRule;
import app.selection.CategorieSpinnerAdapter;
import app.util.MailAttachmentUtils;
import app.util.UiUtils;
import db.FormValidator;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit.mime.TypedFile;

/**
 * Relies on updateType, getMainActivity and updatePersonalInfo, which are used here but not
 * declared in this class, so they are inherited; every method below assumes updateType is non-null
 * by the time it runs.
 */
public class UpdateSituationFragment extends AccountUpdateFragment {

    /**
     * Cached inflated view; onCreateView only inflates, wires listeners and prefills when this is
     * null, so a second call (for example when the fragment comes back from the back stack)
     * returns the same view without registering listeners or validators twice.
     */
    private View rootView;

    /**
     * Person data read from the arguments in onCreate; it stays null when the argument is absent.
     * The prefill steps check it for null, but setupSituationSpinner reads it directly, so ME mode
     * needs this argument to be supplied.
     */
    private PersonnePhysique         personnePhysique;

    /**
     * Exactly one of these is checked once a civilité is chosen; validateAndSubmit treats "neither
     * checked" as a missing civilité, and the payload builders send the monsieur string when
     * monsieurRadio is checked and the madame string otherwise.
     */
    private RadioButton monsieurRadio, madameRadio;
    /**
     * Wrapper of the maiden-name field; its visibility follows the civilité radio choice through
     * the listener set in initForm.
     */
    private TextInputLayout firstNameGirlLayout;
    /**
     * nameEdit feeds setNomClient/setNomConjoint, firstNameEdit feeds
     * setPrenomClient/setPrenomConjoint, firstNameGirlEdit feeds setNomJeuneFille, and dateEdit
     * holds the birth date as text in dd/MM/yyyy form.
     */
    private AppCompatEditText nameEdit, firstNameGirlEdit, firstNameEdit, dateEdit;
    /**
     * Each error view is shown or hidden by validateAndSubmit, and most are hidden again as soon
     * as the matching input becomes valid (spinner click, radio change, file accepted, date
     * picked).
     */
    private TextView civiliteErrorView, nameErrorView, firstNameGirlErrorView,
                     firstNameErrorView, familialeErrorView, categorieErrorView, professionErrorView,
                     justificatifErrorView, dateErrorView;

    /**
     * Tapping this layout or dateEdit itself opens the date picker; the date is never typed
     * directly.
     */
    private RelativeLayout dateLayout;

    private SegmentedGroup   civiliteGroup;

    /**
     * situationSpinner is only filled (and made visible) in ME mode; categorieSpinner is filled in
     * every mode.
     */
    private MaterialBetterSpinner situationSpinner, categorieSpinner;
    private AppCompatEditText     professionEdit;

    /**
     * attachments is the same list instance given to attachmentAdapter, so changing it and then
     * calling notifyDataSetChanged is what refreshes the visible list.
     */
    private RecyclerView                recyclerView;
    private AttachmentAdapter           attachmentAdapter;

    /**
     * Current attachment chooser; it is set back to null when dismissed, and the item click
     * listener does nothing once it is null.
     */
    private BottomSheetDialog bottomSheet;

    //action buttons
    private Button     justificatifButton;
    /**
     * justificatifButton is hidden after a file is accepted and shown again when one is removed,
     * so the button normally lets the user add one file at a time.
     */
    private TextView   justificatifOtherView;
    /**
     * Proof section; onFormChanged shows it only when an identity field differs from its prefilled
     * value.
     */
    private LinearLayout justificatifLayout;



    /**
     * civilite is only set from the prefilled person data and is not updated by the radio buttons;
     * it is used as the civilité in the delete confirmation text.
     */
    private String                      civilite;
    /**
     * situationFamiliale and categorie are set either by a spinner item click or by the prefill
     * loops, and their domain values are what the request carries.
     */
    private SituationFamiliale          situationFamiliale;
    private Categorie                   categorie;

    //send pièces jointes result codes
    public final int REQUEST_CODE_CAMERA   = 0x1;
    /**
     * Request codes distinguish the three file sources in onActivityResult; each must stay
     * different from the others.
     */
    public final int REQUEST_CODE_GALLERY  = 0x2;
    public final int REQUEST_CODE_DOCUMENT = 0x3;

    //send pièces jointes types
    public final String PIC_FILE_DATA_KEY = "PIC_FILE_DATA";
    /**
     * Passed as EXTRA_MIME_TYPES to the document picker so the picker offers only PDF and JPEG
     * files.
     */
    private final String[] MIME_TYPES         = {"application/pdf", "image/jpeg", "image/jpg"};
    /**
     * Extensions are matched with contains, which is case-sensitive: if getExtension returns
     * "JPG", the file goes to the format error dialog. The same list decides whether a display
     * name already ends with an accepted extension.
     */
    private final ArrayList<String> ALLOWED_EXTENSIONS = new ArrayList<String>() {{
        add("pdf");
        add("jpg");
        add("jpeg");
    }};
    private ArrayList<FileMailData>     attachments;
    /**
     * A file is rejected only when getSize is strictly greater than 6000000, in whatever unit
     * getSize reports; a file of exactly 6000000 is accepted.
     */
    private final int                   MAX_FILE_SIZE             = 6000000;


    /**
     * Date of birth kept in Calendar convention: birthMonth is zero-based, so a stored
     * "07/03/1985" gives birthDay 7, birthMonth 2, birthYear 1985. These values seed the date
     * picker and are updated after each accepted pick.
     */
    private int birthYear, birthMonth, birthDay;

    /**
     * Collects the validators for name, first name and date; it must be created before initForm
     * runs, because initForm registers them.
     */
    private FormValidator formValidator;
    /**
     * Kept as a field because the date picker callback re-runs it after setting the text
     * programmatically, which clears any earlier date error.
     */
    private ValidatedTextField dateValidator;

    /**
     * Baselines for onFormChanged, filled with the trimmed prefilled values; they stay empty when
     * nothing was prefilled, so any text entered in that field then counts as a change.
     */
    private String initialName = "", initialMaidenName = "", initialFirstName = "", initialDate = "";

    // Required empty public constructor
    public UpdateSituationFragment() {}


    /**
     * Factory method to create a new instance of this fragment.
     *
     * @return A new instance of fragment UpdateSituationFragment.
     */
    public static UpdateSituationFragment newInstance() {

        return new UpdateSituationFragment();
    }

    public static String getFragmentTag() {

        return "MyAccountUpdateSituationFragment";
    }


    /**
     * Runs after onCreate, so updateType and personnePhysique are already set. The order matters:
     * formValidator first, then initForm (which adds validators and reads birth fields), then the
     * spinners and profession prefill.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Return the fragment view/layout
        if (rootView == null) {
            // Inflates only on the first call; the branch below wires every view reference that
            // the other methods use.
            rootView = inflater.inflate(R.layout.my_account_fragment_update_situation, container, false);

            civiliteErrorView     = rootView.findViewById(R.id.tvErrorUpdateSituationCivilite);
            nameErrorView         = rootView.findViewById(R.id.tvErrorUpdateSituationFirstName);
            firstNameGirlErrorView = rootView.findViewById(R.id.tvErrorUpdateSituationFirstNameGirl);
            firstNameErrorView    = rootView.findViewById(R.id.tvErrorUpdateSituationLastName);
            familialeErrorView    = rootView.findViewById(R.id.tvErrorUpdateSituationFamiliale);
            categorieErrorView    = rootView.findViewById(R.id.tvErrorUpdateSituationCategorie);
            professionErrorView   = rootView.findViewById(R.id.tvErrorUpdateSituationProfession);
            dateErrorView         = rootView.findViewById(R.id.tvErrorUpdateSituationDate);
            justificatifErrorView = rootView.findViewById(R.id.tvErrorUpdateSituationJustificatif);

            civiliteGroup         = rootView.findViewById(R.id.segmentedUpdateSituationCivilite);
            monsieurRadio         = rootView.findViewById(R.id.radioBtnUpdateSituationMonsieur);
            madameRadio           = rootView.findViewById(R.id.radioBtnUpdateSituationMadame);
            firstNameGirlLayout   = rootView.findViewById(R.id.tiUpdateSituationFirstNameGirl);
            nameEdit              = rootView.findViewById(R.id.etUpdateSituationFirstName);
            firstNameGirlEdit     = rootView.findViewById(R.id.etUpdateSituationFirstNameGirl);
            firstNameEdit         = rootView.findViewById(R.id.etUpdateSituationLastName);

            justificatifLayout    = rootView.findViewById(R.id.llUpdateSituationJustificatif);
            justificatifButton    = rootView.findViewById(R.id.btnUpdateSituationJustificatif);
            justificatifOtherView = rootView.findViewById(R.id.tvUpdateSituationJustificatifOther);

            situationSpinner   = rootView.findViewById(R.id.spinnerUpdateSituationFamiliale);
            categorieSpinner   = rootView.findViewById(R.id.spinnerUpdateSituationCategorie);
            professionEdit     = rootView.findViewById(R.id.etUpdateSituationProfession);
            dateEdit           = rootView.findViewById(R.id.etUpdateSituationDate);
            dateLayout         = rootView.findViewById(R.id.rlUpdateSituationDate);


            // Applies the same colour state list to every text field so they share one tint.
            UiUtils.setWidgetTint(nameEdit, R.color.edit_text_color_state_list);
            UiUtils.setWidgetTint(firstNameGirlEdit, R.color.edit_text_color_state_list);
            UiUtils.setWidgetTint(firstNameEdit, R.color.edit_text_color_state_list);

            UiUtils.setWidgetTint(professionEdit, R.color.edit_text_color_state_list);
            UiUtils.setWidgetTint(dateEdit, R.color.edit_text_color_state_list);

            formValidator = new FormValidator();

            // The family situation is only asked for the client; in spouse modes the spinner is
            // never populated and validateAndSubmit skips its check.
            if(updateType.equals(TypeUpdate.ME)) {
                setupSituationSpinner();
            }

            // Prefill runs before any watcher is attached to a field (watchForChanges is called
            // after setText inside initForm), so prefilling does not trigger onFormChanged.
            initForm();
            setupCategorieSpinner();
            initProfession();

            //manage justificatif addition
            justificatifButton.setOnClickListener(view -> {
                // Opens the source chooser (camera, gallery, document) for the proof file.
                showPictureSheet();
            });
            // The list starts empty on every inflation; its content is what validateAndSubmit
            // checks and what the first TypedFile is built from.
            attachments = new ArrayList<>();
            recyclerView = rootView.findViewById(R.id.recyclerViewDataSituation);
            recyclerView.setLayoutManager(new LinearLayoutManager(getMainActivity()));
            // Removal callback: it removes the item at the given adapter position, refreshes the
            // list, confirms with a toast and shows the add button again so another file can be
            // chosen.
            attachmentAdapter = new AttachmentAdapter(attachments, position -> {
                attachments.remove(position);
                attachmentAdapter.notifyDataSetChanged();
                BaseActivity.showToast(getMainActivity(), getString(R.string.send_mail_pj_delete_ok));
                justificatifButton.setVisibility(View.VISIBLE);
            });
            recyclerView.setAdapter(attachmentAdapter);
        }

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are read here rather than in onCreateView so that updateType is available to
        // onCreateOptionsMenu and onResume as well.
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            if(getArguments().containsKey("KEY_BUNDLE_PERSONNE_PHYSIQUE")) {
                // personnePhysique and updateType are only overwritten when their key is present;
                // a missing key leaves the field at its previous value.
                personnePhysique         = (PersonnePhysique) getArguments().getSerializable("KEY_BUNDLE_PERSONNE_PHYSIQUE");
            }
            if(getArguments().containsKey("KEY_BUNDLE_TYPE_UPDATE")) {
                updateType         = (TypeUpdate) getArguments().getSerializable("KEY_BUNDLE_TYPE_UPDATE");
            }
        }
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected would not be invoked
        // for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The validate item is forced visible and fully opaque (alpha 255) in every mode.
        inflater.inflate(R.menu.menu_update_info_perso, menu);
        MenuItem item = menu.findItem(R.id.itemMenuUpdateInfoValidate);
        item.setVisible(true);
        item.getIcon().setAlpha(255);

        // The delete item is only offered when an existing spouse is being modified; when adding a
        // spouse there is nothing to delete.
        if(updateType.equals(TypeUpdate.CONJOINT)) {
            MenuItem deleteItem = menu.findItem(R.id.itemMenuInfoPersoDelete);
            deleteItem.setTitle(getString(R.string.my_account_delete_conjoint));
            deleteItem.setVisible(true);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, including unknown ids, so menu clicks are always reported
        // as handled here.
        switch(item.getItemId()) {

            case R.id.itemMenuInfoPersoDelete:
                // Passes the prefilled civilité, name and first name, not the current field
                // contents, so the confirmation names the spouse as stored.
                confirmDeleteConjoint(civilite, initialName, initialFirstName);

                break;

            // validate info update modal dialog
            case R.id.itemMenuUpdateInfoValidate:
                validateAndSubmit();
                break;

            default:
                break;
        }

        return true;
    }


    @Override
    public void onResume() {
        super.onResume();

        // Dimensions sent with the page event; the hit level is the constant "2".
        ArrayList<String> dimensions = new ArrayList<>();

        dimensions.add("espace_client");
        dimensions.add("infos_perso");

        // ME sends the client identity page event; CONJOINT sends the spouse page event;
        // ADD_CONJOINT sends no page event but gets the same spouse toolbar title.
        if (updateType.equals(TypeUpdate.ME)) {

            MaafApp.trackEventList(
                    MaafApp.HitType.PAGE,
                    "infos_perso::modif_ident_client",
                    "2",
                    dimensions);

            getMainActivity().setupToolbarNavigation(getString(R.string.my_account_update_situation_me), R.drawable.ic_action_close_24dp, 1);
        }
        else if(updateType.equals(TypeUpdate.CONJOINT) ||
                updateType.equals(TypeUpdate.ADD_CONJOINT)) {

            if(updateType.equals(TypeUpdate.CONJOINT)) {

                MaafApp.trackEventList(
                        MaafApp.HitType.PAGE,
                        "infos_perso::modif_conjoint",
                        "2",
                        dimensions);
            }

            getMainActivity().setupToolbarNavigation(getString(R.string.my_account_situation_details_conjoint), R.drawable.ic_action_close_24dp, 1);
        }


        // Replaces the toolbar navigation action on each resume so that the close icon pops this
        // fragment from the back stack.
        getMainActivity().getToolbar().setNavigationOnClickListener(view -> getMainActivity().getSupportFragmentManager().popBackStack());
        getMainActivity().getToolbar().setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard when leaving the screen so it does not stay open over the next
        // screen.
        hideKeyboard();
    }

    // MANAGE IMAGE RESULT FOR IMAGES/PDF TO SEND -----------------------------------------------------------------------------------------------------
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The camera screen returns a ready FileMailData in the PIC_FILE_DATA_KEY extra, while
        // gallery and document pickers return a URI that MailAttachmentUtils turns into a
        // FileMailData; every path ends in handleSelectedFile. Cancelled results (not RESULT_OK)
        // are ignored.
        switch (requestCode) {
            case REQUEST_CODE_CAMERA:
                if (resultCode == Activity.RESULT_OK) {
                    FileMailData picFile = (FileMailData)data.getSerializableExtra(PIC_FILE_DATA_KEY);
                    handleSelectedFile(picFile);
                }

                break;
            case REQUEST_CODE_GALLERY:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    FileMailData pickedFile = MailAttachmentUtils.buildFileMailData(data.getData(), true);
                    handleSelectedFile(pickedFile);
                }
                break;

            case REQUEST_CODE_DOCUMENT:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    FileMailData documentFile = MailAttachmentUtils.buildFileMailData(data.getData(), true);
                    handleSelectedFile(documentFile);
                }
                break;

            default:
                break;
        }
    }

    //METHODS AND BUTTON ACTIONS  --------------------------------------------------------------------------------------------------------------------------------------
    //bottom sheet menu
    private List<BottomSheetItem> buildBottomSheetActions() {
        // Three actions in a fixed order: take a picture, pick from the gallery, pick another
        // document. Their labels are also the keys that showPictureSheet matches on.
        List<BottomSheetItem> actions = new ArrayList<>();
        actions.add(new BottomSheetItem(R.drawable.ic_action_camera_24dp, getMainActivity().getString(R.string.send_mail_take_pic)));
        actions.add(new BottomSheetItem(R.drawable.ic_action_gallery_24dp, getMainActivity().getString(R.string.send_mail_add_pic)));
        actions.add(new BottomSheetItem(R.drawable.ic_action_upload_24dp, getMainActivity().getString(R.string.send_mail_add_other)));
        return actions;
    }

    /**
     * Builds a new dialog on each call; items are told apart by comparing the label text with the
     * same string resources used in buildBottomSheetActions, so those three labels must stay
     * distinct.
     */
    private void showPictureSheet() {

        bottomSheet = new BottomSheetDialog(getMainActivity());
        View sheetView = getMainActivity().getLayoutInflater().inflate(R.layout.bottom_sheet, null);
        RecyclerView recyclerView = sheetView.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getMainActivity()));
        BottomSheetAdapter adapter = new BottomSheetAdapter(buildBottomSheetActions(), new BottomSheetAdapter.ItemClickListener() {
            @Override
            public void onItemClick(BottomSheetItem item) {
                // Each branch starts the matching picker first and then dismisses the sheet, which
                // also resets bottomSheet to null through the dismiss listener.
                if (bottomSheet != null) {
                    if (item.getLabel().equals(getString(R.string.send_mail_take_pic))) {
                        openPictureActivity();
                        bottomSheet.dismiss();
                    } else if (item.getLabel().equals(getString(R.string.send_mail_add_pic))) {
                        openGalleryPicker();
                        bottomSheet.dismiss();
                    } else if (item.getLabel().equals(getString(R.string.send_mail_add_other))) {
                        openDocumentPicker();
                        bottomSheet.dismiss();
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);

        bottomSheet.setContentView(sheetView);
        bottomSheet.show();
        // Clearing the field on dismiss lets a click that arrives after dismissal be ignored by
        // the null check above.
        bottomSheet.setOnDismissListener(dialog -> bottomSheet = null);

    }

    // GET DATA FROM PICKED FILE ------------------------------------------------------------------------------------------------------------
    private void handleSelectedFile(FileMailData selectedFile) {
        // A null file is ignored. Checks run in order: extension first, then size, then
        // acceptance, so an oversized file with a wrong extension only shows the format error.
        if (selectedFile != null) {
            if (!ALLOWED_EXTENSIONS.contains(selectedFile.getExtension())) {
                showFormatError(selectedFile.getExtension());
            }
            else if (selectedFile.getSize() > MAX_FILE_SIZE) {
                showFileTooLargeError(selectedFile);
            }
            else {
                //rename file with proper extension if necessary
                int dotIndex = selectedFile.getDisplayName().lastIndexOf('.');
                if (dotIndex > 0) {
                    String extension = selectedFile.getDisplayName().substring(dotIndex + 1);
                    if (!ALLOWED_EXTENSIONS.contains(extension)) {
                        selectedFile.setDisplayName(selectedFile.getDisplayName() + "." + selectedFile.getExtension());
                    }
                }

                // Accepting a file also hides the add button and clears the missing-proof error,
                // since one attachment satisfies the check in validateAndSubmit.
                attachments.add(selectedFile);
                attachmentAdapter.notifyDataSetChanged();

                justificatifButton.setVisibility(View.GONE);
                justificatifErrorView.setVisibility(View.GONE);
            }
        }
    }

    private void showFormatError(String extension) {
        // The title is formatted with the rejected extension; the positive button reopens the
        // document picker whatever the original source was, and the negative button only closes
        // the dialog.
        AlertDialogFragment alertDialog = AlertDialogFragment.newInstance(getString(R.string.send_mail_error_format_text), getString(R.string.send_mail_error_format_btn), getString(R.string.popup_close_btn), null, getString(R.string.send_mail_error_format_title, extension));
        alertDialog.show(getMainActivity().getSupportFragmentManager(), "");
        alertDialog.setListener(new DialogListener() {
            @Override
            public void onPositiveClick() {
                openDocumentPicker();
            }

            @Override
            public void onNegativeClick() {

            }

            @Override
            public void onNeutralClick() {

            }
        });
    }

    private void showFileTooLargeError(FileMailData selectedFile) {
        // The text names the rejected file; the dialog only informs the user, so its listener does
        // nothing on any button.
        AlertDialogFragment alertDialog = AlertDialogFragment.newInstance(getString(R.string.send_mail_error_format_max_text, selectedFile.getDisplayName()), getString(R.string.ok), null, null, getString(R.string.send_mail_error_format_max_title));
        alertDialog.show(getMainActivity().getSupportFragmentManager(), "");
        alertDialog.setListener(new DialogListener() {
            @Override
            public void onPositiveClick() {

            }

            @Override
            public void onNegativeClick() {

            }

            @Override
            public void onNeutralClick() {

            }
        });
    }

    // COLLECT DATE INFORMATION -----------------------------------------------------------------------------------------------------------------
    private void showDatePicker() {
        // The picker opens on the current birth fields: the prefilled date, the last accepted
        // pick, or today when nothing was known.
        DatePickerFragment date = new DatePickerFragment();

        Bundle args = new Bundle();
        args.putInt("year", birthYear);
        args.putInt("month", birthMonth);
        args.putInt("day", birthDay);

        // The upper bound is the current instant minus 16 years in spouse modes, and the current
        // instant for the client. The bound is passed to the picker and checked again in the
        // callback below.
        long dateMaxSelected = 0;

        if(updateType.equals(TypeUpdate.ADD_CONJOINT) ||
                updateType.equals(TypeUpdate.CONJOINT)) {

            Calendar currentCal = Calendar.getInstance();
            currentCal.set(Calendar.YEAR, currentCal.get(Calendar.YEAR) - 16);
            dateMaxSelected = currentCal.getTimeInMillis();
            args.putLong("dateMaxSelected",dateMaxSelected);
        }
        else {
            // Set max date to today (can select backdate up to today)
            dateMaxSelected = Calendar.getInstance().getTimeInMillis();
            args.putLong("dateMaxSelected",dateMaxSelected);
        }

        date.setArguments(args);

        /**
         * Set Call back to capture selected date
         */
        long finalDateMaxSelected = dateMaxSelected;
        date.setOnDateSetListener((view, year, month, day) -> {

            // Builds the chosen day from the picker view with seconds, minutes and milliseconds at
            // zero and HOUR (the 12-hour field) at zero, then compares it with the bound. A date
            // after the bound is dropped silently: the text, birth fields and error view stay as
            // they were.
            Calendar calendarSelected = Calendar.getInstance();

            calendarSelected.set(Calendar.MILLISECOND,0);
            calendarSelected.set(Calendar.SECOND,0);
            calendarSelected.set(Calendar.MINUTE,0);

            //12H format
            calendarSelected.set(Calendar.HOUR,0);
            calendarSelected.set(Calendar.DAY_OF_MONTH,view.getDayOfMonth());
            calendarSelected.set(Calendar.MONTH,view.getMonth());
            calendarSelected.set(Calendar.YEAR,view.getYear());

            if(calendarSelected.getTimeInMillis() <= finalDateMaxSelected) {

                // Formats as dd/MM/yyyy with the zero-based month shifted by one: day 7, month 2,
                // year 1985 gives "07/03/1985", the same form that initForm builds for
                // initialDate, so onFormChanged compares like with like.
                dateEdit.setText(String.format("%02d",day) + "/" + String.format("%02d",(month+1)) + "/" + year);
                //set new date
                birthYear  = year;
                birthMonth = month;
                birthDay   = day;

                //show success
                dateErrorView.setVisibility(View.GONE);
                // setText alone does not run the validators, so the date validator is run here to
                // clear an earlier "empty date" error.
                dateValidator.validate(false);
            }
        });

        date.show(getMainActivity().getSupportFragmentManager(), "datePicker");
    }

    // OPEN DIFFERENT ACTIVITY (PICTURE, GALLERY AND DOCUMENT)-----------------------------------------------------------------------------------------------------------------
    private void openPictureActivity() {
        Intent addPicIntent = new Intent(getMainActivity(), AddPictureActivity.class);
        // The result comes back in onActivityResult under REQUEST_CODE_CAMERA, where the
        // FileMailData is read from the PIC_FILE_DATA_KEY extra.
        startActivityForResult(addPicIntent, REQUEST_CODE_CAMERA);
    }

    private void openGalleryPicker() {
        // Lets the user pick an image from the shared image store; the returned URI is read in the
        // REQUEST_CODE_GALLERY branch.
        Intent addGalleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(addGalleryIntent, REQUEST_CODE_GALLERY);
    }

    private void openDocumentPicker() {
        // The wildcard type together with EXTRA_MIME_TYPES limits the picker to PDF and JPEG;
        // handleSelectedFile still checks the extension and size of whatever comes back.
        Intent addDocumentIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        addDocumentIntent.putExtra(Intent.EXTRA_MIME_TYPES, MIME_TYPES);
        addDocumentIntent.setType("*/*");
        startActivityForResult(addDocumentIntent, REQUEST_CODE_DOCUMENT);
    }


    // SPINNERS SETUP -----------------------------------------------------------------------------------------------
    private void setupCategorieSpinner() {
        //build categories list for user choice
        List<Categorie> categorieList = new ArrayList<>();

        categorieList.add(new Categorie(getString(R.string.my_account_categorie_salarie), null, null, true));
        categorieList.add(new Categorie(getString(R.string.my_account_categorie_cadre), getString(R.string.my_account_categorie_domaine_salarie), getString(R.string.my_account_categorie_domaine_cadre)));

        categorieList.add(new Categorie(getString(R.string.my_account_categorie_employe), getString(R.string.my_account_categorie_domaine_salarie), getString(R.string.my_account_categorie_domaine_employe)));
        categorieList.add(new Categorie(getString(R.string.my_account_categorie_intermediaire), getString(R.string.my_account_categorie_domaine_salarie), getString(R.string.my_account_categorie_domaine_prof)));
        categorieList.add(new Categorie(getString(R.string.my_account_categorie_ouvrier), getString(R.string.my_account_categorie_domaine_salarie), getString(R.string.my_account_categorie_domaine_ouvrier)));
        categorieList.add(new Categorie(getString(R.string.my_account_categorie_retraite), null, null, true));

        categorieList.add(new Categorie(getString(R.string.my_account_categorie_ancien_travailleur), getString(R.string.my_account_categorie_domaine_retraite), getString(R.string.my_account_categorie_domaine_ancien_tns)));
        categorieList.add(new Categorie(getString(R.string.my_account_categorie_ancien_cadre), getString(R.string.my_account_categorie_domaine_retraite), getString(R.string.my_account_categorie_domaine_ancien_cadre)));
        categorieList.add(new Categorie(getString(R.string.my_account_categorie_ancien_profession), getString(R.string.my_account_categorie_domaine_retraite), getString(R.string.my_account_categorie_domaine_ancien_prof)));
        categorieList.add(new Categorie(getString(R.string.my_account_categorie_ancien_employe), getString(R.string.my_account_categorie_domaine_retraite), getString(R.string.my_account_categorie_domaine_ancien_employe)));
        categorieList.add(new Categorie(getString(R.string.my_account_categorie_ancien_ouvrier), getString(R.string.my_account_categorie_domaine_retraite), getString(R.string.my_account_categorie_domaine_ancien_ouvrier)));

        categorieList.add(new Categorie(getString(R.string.my_account_categorie_other), null, null, true));

        categorieList.add(new Categorie(getString(R.string.my_account_categorie_sans_profession), getString(R.string.my_account_categorie_domaine_sans_profession), null));
        categorieList.add(new Categorie(getString(R.string.my_account_categorie_demandeur_emploi), getString(R.string.my_account_categorie_domaine_demandeur_demploi), null));
        categorieList.add(new Categorie(getString(R.string.my_account_categorie_apprenti), getString(R.string.my_account_categorie_domaine_apprenti), null));
        categorieList.add(new Categorie(getString(R.string.my_account_categorie_agriculteur), getString(R.string.my_account_categorie_domaine_agriculteur), null));
        categorieList.add(new Categorie(getString(R.string.my_account_categorie_artisan), getString(R.string.my_account_categorie_domaine_artisan), null));
        categorieList.add(new Categorie(getString(R.string.my_account_categorie_commecant), getString(R.string.my_account_categorie_domaine_commercant), null));
        categorieList.add(new Categorie(getString(R.string.my_account_categorie_liberale), getString(R.string.my_account_categorie_domaine_profession_liberale), null));

        CategorieSpinnerAdapter adapter = new CategorieSpinnerAdapter(getMainActivity(), R.layout.spinner_categorie_custom_item, categorieList);
        categorieSpinner.setAdapter(adapter);

        // Choosing an item clears the category error and stores the item, whose domain values are
        // then sent in the request.
        categorieSpinner.setOnItemClickListener((parent, view, position, id) -> {
            categorieErrorView.setVisibility(View.GONE);
            categorie = (Categorie) parent.getItemAtPosition(position);
        });

        //if initial data exists, prefill with it
        if (personnePhysique != null && UiUtils.isNotBlank(personnePhysique.getCategorieSocioProf())) {
            //domaine initial and domaineSousCat initial
            for(int i =0; i<adapter.getCount(); i++) {
                categorie = adapter.getItem(i);

                if(personnePhysique.getCategorieSocioProf().equals(
                        getString(R.string.my_account_categorie_domaine_salarie)) ||
                   personnePhysique.getCategorieSocioProf().equals(
                        getString(R.string.my_account_categorie_domaine_retraite))) {

                    if(UiUtils.isNotBlank(personnePhysique.getSousCategorieSocioProf()) &&
                       personnePhysique.getSousCategorieSocioProf().trim().equals(categorie.getDomaineValeurSousCategorie())) {
                        categorieSpinner.setText(categorie.getNameCategorie());
                        break;
                    }
                }
                else {
                    if(personnePhysique.getCategorieSocioProf().trim().equals(categorie.getDomaineValeurCategorie())) {
                        categorieSpinner.setText(categorie.getNameCategorie());
                        break;
                    }
                }
            }
        }
    }

    /**
     * Only client edits are watched, so in spouse modes onFormChanged is only reached through
     * validateAndSubmit, which does not call it there, and the proof section is never shown.
     */
    private void watchForChanges(AppCompatEditText editText) {

        if(updateType.equals(TypeUpdate.ME)) {
            //listen for TextChanged
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Runs after every edit, so the proof section appears and disappears live as
                    // values move away from or back to their prefilled form.
                    onFormChanged();
                }
            });
        }
    }

    private void initForm() {

        // Registered before the preselection below, so setChecked triggers it: selecting madame
        // shows the maiden-name field, and selecting monsieur hides it.
        civiliteGroup.setOnCheckedChangeListener((radioGroup, checkedId) -> {

            switch (checkedId) {
                case R.id.radioBtnUpdateSituationMadame:
                    firstNameGirlLayout.setVisibility(View.VISIBLE);
                    civiliteErrorView.setVisibility(View.GONE);
                    break;
                case R.id.radioBtnUpdateSituationMonsieur:
                    firstNameGirlLayout.setVisibility(View.GONE);
                    civiliteErrorView.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        });

        // Civilite ------------------------------------------------------------------
        // If civilité is known, preselect it
        if(personnePhysique != null && UiUtils.isNotBlank(personnePhysique.getCivilitePersonne())) {
            // Any stored civilité other than "monsieur" (compared without case) checks the madame
            // button, so "MADEMOISELLE" also selects madame.
            civilite = personnePhysique.getCivilitePersonne();
            if(civilite.equalsIgnoreCase("monsieur")) {
                monsieurRadio.setChecked(true);
            }
            else {
                madameRadio.setChecked(true);
            }
        }

        // Name -----------------------------------------------------------------------------------
        if(personnePhysique != null && UiUtils.isNotBlank(personnePhysique.getNomPersonnePhysique())) {
            nameEdit.setText(personnePhysique.getNomPersonnePhysique().trim());
            initialName = personnePhysique.getNomPersonnePhysique().trim();
        }

        // Validators run in the order added: the empty check first, with a message that depends on
        // whether the form is for the client or the spouse, then the name format rule.
        ValidatedTextField nameFieldValidator = new ValidatedTextField(nameEdit, nameErrorView, false);

        if(updateType.equals(TypeUpdate.ME)) {
            nameFieldValidator.addValidator(new EmptyFieldValidator(getMainActivity(), R.string.error_name_empty));
        }
        else {
            nameFieldValidator.addValidator(new EmptyFieldValidator(getMainActivity(), R.string.error_name_conjoint_empty));
        }
        nameFieldValidator.addValidator(new NameFormatRule(getMainActivity(), R.string.error_name_wrong));
        formValidator.addValidator(nameFieldValidator);

        watchForChanges(nameEdit);

        // First name girl --------------------------------------------------------------------------
        //set name if exists
        if(personnePhysique != null && "MADAME".equals(personnePhysique.getCivilitePersonne())) {

            if(UiUtils.isNotBlank(personnePhysique.getNomNaissancePersonnePhysique())) {
                firstNameGirlEdit.setText(personnePhysique.getNomNaissancePersonnePhysique().trim());
                initialMaidenName = personnePhysique.getNomNaissancePersonnePhysique().trim();
            }

            watchForChanges(firstNameGirlEdit);
            // first name field visible if civilite = MME
            firstNameGirlLayout.setVisibility(View.VISIBLE);
        }

        // Pre-fill first name if exists -----------------------------------------------------
        if(personnePhysique != null && UiUtils.isNotBlank(personnePhysique.getPrenomPersonnePhysique())) {
            firstNameEdit.setText(personnePhysique.getPrenomPersonnePhysique().trim());
            initialFirstName = personnePhysique.getPrenomPersonnePhysique().trim();
        }

        //firstName validator ---------------------------------------------------------------
        ValidatedTextField lastNameFieldValidator = new ValidatedTextField(firstNameEdit, firstNameErrorView, false);
        if (updateType.equals(TypeUpdate.ME)) {
            lastNameFieldValidator.addValidator(new EmptyFieldValidator(getMainActivity(), R.string.error_surname_empty));
        }
        else {
            lastNameFieldValidator.addValidator(new EmptyFieldValidator(getMainActivity(), R.string.error_surname_conjoint_empty));
        }
        lastNameFieldValidator.addValidator(new SurnameFormatRule(getMainActivity(), R.string.error_surname_wrong));
        formValidator.addValidator(lastNameFieldValidator);
        //----------------------------------------------------------------------------------

        watchForChanges(firstNameEdit);

        // Date de naissance -------------------------------------------------------------
        // Pre-fill date if exists
        if(personnePhysique != null && UiUtils.isNotBlank(personnePhysique.getDateNaissancePersonnePhysique())) {
            // The stored date must be "d/M/yyyy"-like with three numeric parts separated by "/";
            // fewer parts throw ArrayIndexOutOfBoundsException and non-numeric parts throw
            // NumberFormatException. It is re-formatted with zero padding, so "7/3/1985" becomes
            // "07/03/1985" both in the field and in initialDate.
            String[] dateInitials = personnePhysique.getDateNaissancePersonnePhysique().split("/");

            birthYear  = Integer.parseInt(dateInitials[2]);
            birthMonth = Integer.parseInt(dateInitials[1]) - 1;
            birthDay   = Integer.parseInt(dateInitials[0]);

            initialDate = String.format("%02d",birthDay) + "/" + String.format("%02d",Integer.parseInt(dateInitials[1])) + "/" + birthYear;
            dateEdit.setText(initialDate);
        }
        else {
            // Use current date as default
            Calendar cal = Calendar.getInstance();
            birthYear  = cal.get(Calendar.YEAR);
            birthMonth = cal.get(Calendar.MONTH);
            birthDay   = cal.get(Calendar.DAY_OF_MONTH);   }

        // Date de naissance validator ---------------------------------------------------
        dateValidator = new ValidatedTextField(dateEdit, dateErrorView, false);
        if(updateType.equals(TypeUpdate.ME)) {
            dateValidator.addValidator(new EmptyFieldValidator(getMainActivity(),
                    R.string.error_date_empty));
        }
        else {
            dateValidator.addValidator(new EmptyFieldValidator(getMainActivity(),
                    R.string.error_date_conjoint_empty));
        }
        formValidator.addValidator(dateValidator);

        //Manage date selection

        dateLayout.setOnClickListener(view -> showDatePicker());
        dateEdit.setOnClickListener(view -> showDatePicker());

        // Attached after the prefill setText, so a later pick that differs from initialDate marks
        // the form as changed.
        watchForChanges(dateEdit);
    }

    private void initProfession() {

        // Pre-fill profession if known
        if (personnePhysique != null && UiUtils.isNotBlank(personnePhysique.getProfession())) {
            // Profession is optional: it has no validator and is only sent when the field is not
            // empty.
            professionEdit.setText(UiUtils.capitalizeFirst(personnePhysique.getProfession().trim()));
        }
    }

    /**
     * Builds seven entries: the six feminine labels for "MADAME" or "MADEMOISELLE" and the
     * masculine labels otherwise (each pair shares one domain value), then the single label
     * appended for every civilité.
     */
    private void setupSituationSpinner() {


        //build situation familiale list for user choice
        List<SituationFamiliale> situationList = new ArrayList<>();

        if("MADAME".equalsIgnoreCase(personnePhysique.getCivilitePersonne())) {

            situationList.add(new SituationFamiliale(UiUtils.capitalizeFirst(getString(R.string.my_account_situation_mariee)), getString(R.string.my_account_situation_domaine_marie)));
            situationList.add(new SituationFamiliale(UiUtils.capitalizeFirst(getString(R.string.my_account_situation_pacsee)), getString(R.string.my_account_situation_domaine_pacse)));
            situationList.add(new SituationFamiliale(UiUtils.capitalizeFirst(getString(R.string.my_account_situation_union_libre_concubine)), getString(R.string.my_account_situation_domaine_union_libre_concubin)));
            situationList.add(new SituationFamiliale(UiUtils.capitalizeFirst(getString(R.string.my_account_situation_divorcee)), getString(R.string.my_account_situation_domaine_divorce)));
            situationList.add(new SituationFamiliale(UiUtils.capitalizeFirst(getString(R.string.my_account_situation_separee)), getString(R.string.my_account_situation_domaine_separe)));
            situationList.add(new SituationFamiliale(UiUtils.capitalizeFirst(getString(R.string.my_account_situation_veuve)), getString(R.string.my_account_situation_domaine_veuf)));
        }
        else if("MADEMOISELLE".equalsIgnoreCase(personnePhysique.getCivilitePersonne())) {

            situationList.add(new SituationFamiliale(UiUtils.capitalizeFirst(getString(R.string.my_account_situation_mariee)), getString(R.string.my_account_situation_domaine_marie)));
            situationList.add(new SituationFamiliale(UiUtils.capitalizeFirst(getString(R.string.my_account_situation_pacsee)), getString(R.string.my_account_situation_domaine_pacse)));
            situationList.add(new SituationFamiliale(UiUtils.capitalizeFirst(getString(R.string.my_account_situation_union_libre_concubine)), getString(R.string.my_account_situation_domaine_union_libre_concubin)));
            situationList.add(new SituationFamiliale(UiUtils.capitalizeFirst(getString(R.string.my_account_situation_divorcee)), getString(R.string.my_account_situation_domaine_divorce)));
            situationList.add(new SituationFamiliale(UiUtils.capitalizeFirst(getString(R.string.my_account_situation_separee)), getString(R.string.my_account_situation_domaine_separe)));
            situationList.add(new SituationFamiliale(UiUtils.capitalizeFirst(getString(R.string.my_account_situation_veuve)), getString(R.string.my_account_situation_domaine_veuf)));
        }
        else {
            situationList.add(new SituationFamiliale(UiUtils.capitalizeFirst(getString(R.string.my_account_situation_marie)), getString(R.string.my_account_situation_domaine_marie)));
            situationList.add(new SituationFamiliale(UiUtils.capitalizeFirst(getString(R.string.my_account_situation_pacse)), getString(R.string.my_account_situation_domaine_pacse)));
            situationList.add(new SituationFamiliale(UiUtils.capitalizeFirst(getString(R.string.my_account_situation_union_libre_concubin)), getString(R.string.my_account_situation_domaine_union_libre_concubin)));
            situationList.add(new SituationFamiliale(UiUtils.capitalizeFirst(getString(R.string.my_account_situation_divorce)), getString(R.string.my_account_situation_domaine_divorce)));
            situationList.add(new SituationFamiliale(UiUtils.capitalizeFirst(getString(R.string.my_account_situation_separe)), getString(R.string.my_account_situation_domaine_separe)));
            situationList.add(new SituationFamiliale(UiUtils.capitalizeFirst(getString(R.string.my_account_situation_veuf)), getString(R.string.my_account_situation_domaine_veuf)));
        }

        situationList.add(new SituationFamiliale(UiUtils.capitalizeFirst(getString(R.string.my_account_situation_celib)), getString(R.string.my_account_situation_domaine_celib)));

        ArrayAdapter<SituationFamiliale> adapter = new ArrayAdapter<>(getMainActivity(), R.layout.spinner_custom_dropdown_item, situationList);
        situationSpinner.setAdapter(adapter);

        situationSpinner.setOnItemClickListener((parent, view, position, id) -> {
            familialeErrorView.setVisibility(View.GONE);
            situationFamiliale = (SituationFamiliale) parent.getItemAtPosition(position);
        });

        // Each stored value is compared first with the current entry's domain value. A stored
        // conjoint_de_fait value matches none of them, so it is caught on the first pass and
        // mapped to the free-union label and domain value for the civilité, which makes the
        // request send the free-union value instead.
        if(UiUtils.isNotBlank(personnePhysique.getSituationFamille())) {
            for(int i =0; i<adapter.getCount(); i++) {
                situationFamiliale = adapter.getItem(i);
                if(personnePhysique.getSituationFamille().trim().equals(situationFamiliale.getDomaineValeurSituationFamiliale())) {
                    situationSpinner.setText(situationFamiliale.getNameSituationFamiliale());
                    break;
                }
                else if(personnePhysique.getSituationFamille().trim().equals(getString(R.string.my_account_situation_domaine_conjoint_de_fait))) {
                    if("MADAME".equalsIgnoreCase(personnePhysique.getCivilitePersonne()) ||
                            "MADEMOISELLE".equalsIgnoreCase(personnePhysique.getCivilitePersonne())) {

                        situationSpinner.setText(getString(R.string.my_account_situation_union_libre_concubine));
                        situationFamiliale = new SituationFamiliale(
                                UiUtils.capitalizeFirst(getString(R.string.my_account_situation_union_libre_concubine)),
                                getString(R.string.my_account_situation_domaine_union_libre_concubin));
                    }
                    else {

                        situationSpinner.setText(getString(R.string.my_account_situation_union_libre_concubin));

                        situationFamiliale = new SituationFamiliale(
                                UiUtils.capitalizeFirst(getString(R.string.my_account_situation_union_libre_concubin)),
                                getString(R.string.my_account_situation_domaine_union_libre_concubin));
                    }
                    break;
                }
            }
        }
        // Made visible here because this method is only called in ME mode.
        situationSpinner.setVisibility(View.VISIBLE);
    }


    // Checks whether at least one identity field has been modified; if so, the field "justificatif de situation" is displayed
    private boolean onFormChanged() {
        boolean hasChanges = false;
        // Compares the raw field text with trimmed baselines, so adding a trailing space counts as
        // a change. For example, a prefilled "DUPONT" edited to "DUPONTS" returns true and shows
        // the section; editing it back to "DUPONT" returns false and hides it. The hidden
        // maiden-name field is compared as well.
        if (!initialName.equals(nameEdit.getText().toString())) {
            hasChanges = true;
        }
        if (!initialMaidenName.equals(firstNameGirlEdit.getText().toString())) {
            hasChanges = true;
        }
        if (!initialFirstName.equals(firstNameEdit.getText().toString())) {
            hasChanges = true;
        }
        if (!initialDate.equals(dateEdit.getText().toString())) {
            hasChanges = true;
        }

        if (hasChanges) {
            justificatifLayout.setVisibility(View.VISIBLE);
        } else {
            justificatifLayout.setVisibility(View.GONE);
        }

        return hasChanges;
    }

    // VALIDATE THE FORM AND POST REQUEST TO EDIT INFO -----------------------------------------------------------------------------------------------------------------
    private void validateAndSubmit() {
        // Every check below runs and shows its own error before anything is sent, so the user sees
        // all problems at once rather than one per attempt.
        hideKeyboard();
        boolean formValid = true;

        // Civilité is required in every mode; only the message changes between client and spouse.
        if (!monsieurRadio.isChecked() && !madameRadio.isChecked()) {
            if(updateType.equals(TypeUpdate.ME)) {
                civiliteErrorView.setText(getString(R.string.error_choice));
            } else {
                civiliteErrorView.setText(getString(R.string.error_conjoint_choice));
            }
            civiliteErrorView.setVisibility(View.VISIBLE);
            formValid = false;
        }
        // Checks the spinner text rather than situationFamiliale, so it is the displayed selection
        // that must be present.
        if(updateType.equals(TypeUpdate.ME)) {
            if (situationSpinner.getText().toString().isEmpty()) {
                familialeErrorView.setVisibility(View.VISIBLE);
                formValid = false;
            } else {
                familialeErrorView.setVisibility(View.GONE);
            }
        }
        // Same check for the category in every mode, with a message that depends on the mode.
        if (categorieSpinner.getText().toString().isEmpty()) {
            if(updateType.equals(TypeUpdate.ME)) {
                categorieErrorView.setText(getString(R.string.error_situation_categorie_empty));
            }
            else {
                categorieErrorView.setText(getString(R.string.error_situation_categorie_conjoint_empty));
            }
            categorieErrorView.setVisibility(View.VISIBLE);
            formValid = false;
        } else {
            categorieErrorView.setVisibility(View.GONE);
        }

        // A proof file is required only when a client identity field has changed; onFormChanged
        // also refreshes the section's visibility as a side effect here.
        if (updateType.equals(TypeUpdate.ME) && onFormChanged() && attachments.isEmpty()) {
            justificatifErrorView.setVisibility(View.VISIBLE);
            formValid = false;
        } else {
            justificatifErrorView.setVisibility(View.GONE);
        }

        //validator fields
        if (formValidator.validate(false)
                && formValid) {

            //build request
            InfosPerso infosPerso = new InfosPerso();
            // Every request carries the client number, whether it concerns the client or the
            // spouse.
            infosPerso.setNumeroClient(MaafApp.getClientNumber());

            //client case
            if (updateType.equals(TypeUpdate.ME)) {
                // Client payload: type MODIFICATION and object CLIENT, filled from the current
                // field values and the stored spinner selections.
                infosPerso.setTypeModification("MODIFICATION");
                infosPerso.setObjetModification("CLIENT");
                IdentiteClient clientInfo = new IdentiteClient();

                // Civilité
                if (monsieurRadio.isChecked()) {
                    clientInfo.setCivilite(getString(R.string.send_mail_message_monsieur));
                } else {
                    clientInfo.setCivilite(getString(R.string.send_mail_message_madame));
                    // The maiden name is only sent for madame and only when it is not empty, so an
                    // empty field sends nothing rather than an empty string.
                    if (!firstNameGirlEdit.getText().toString().isEmpty()) {
                        // maiden name only when Madame is selected
                        clientInfo.setNomJeuneFille(firstNameGirlEdit.getText().toString());
                    }
                }


                // Name
                clientInfo.setNomClient(nameEdit.getText().toString());
                // Surname
                clientInfo.setPrenomClient(firstNameEdit.getText().toString());
                // Date
                clientInfo.setDateDeNaissance(dateEdit.getText().toString());

                // Situation familiale
                clientInfo.setSituationFam(situationFamiliale.getDomaineValeurSituationFamiliale());

                // Categorie  and sous categorie
                clientInfo.setCategorieSocioProf(categorie.getDomaineValeurCategorie());
                clientInfo.setSousCategorieSocioProf(categorie.getDomaineValeurSousCategorie());

                // Profession
                if (!professionEdit.getText().toString().isEmpty()) {
                    clientInfo.setProfession(professionEdit.getText().toString());
                }

                infosPerso.setClient(clientInfo);
            }
            //conjoint case
            else if (updateType.equals(TypeUpdate.ADD_CONJOINT) ||
                     updateType.equals(TypeUpdate.CONJOINT)) {

                // Spouse payload: object CONJOINT, type AJOUT when adding and MODIFICATION when
                // editing; the fields come from buildConjoint.
                infosPerso.setObjetModification("CONJOINT");

                if (updateType.equals(TypeUpdate.ADD_CONJOINT)) {

                    infosPerso.setTypeModification("AJOUT");

                } else if (updateType.equals(TypeUpdate.CONJOINT)) {

                    infosPerso.setTypeModification("MODIFICATION");
                }

                infosPerso.setConjoint(buildConjoint());
            }

            // if attachment is present
            if (updateType.equals(TypeUpdate.ME) &&
                onFormChanged() &&
               (attachments != null && !attachments.isEmpty())) {

                updatePersonalInfo(infosPerso, new TypedFile(attachments.get(0).getMimeType(), attachments.get(0).getFile()));
            } else {

                updatePersonalInfo(infosPerso, null);
            }
        }
    }

    // DELETE the Conjoint
    private void confirmDeleteConjoint(String civilite, String lastname, String firstname) {

        // Normalises the inputs for display: civilité is capitalised or replaced by an empty
        // string when null, and a null last name becomes empty, so the formatted text never holds
        // "null". The first name shown comes from initialFirstName in title case, and the last
        // name is upper-cased.
        hideKeyboard();

        if(civilite != null) {
            civilite = UiUtils.capitalizeFirst(civilite);
        }
        else {
            civilite = "";
        }

        if(lastname == null) {
            lastname = "";
        }

        AlertDialogFragment popup = AlertDialogFragment.newInstance(getString(R.string.my_account_delete_person_info, civilite, UiUtils.titleCaseNoHyphen(initialFirstName), lastname.toUpperCase()), getString(R.string.yes_upper_case), getString(R.string.no_upper_case), null, null);
        // Not cancelable, so the dialog only closes through yes or no; only yes sends the
        // deletion.
        popup.setCancelable(false);
        popup.show(getMainActivity().getSupportFragmentManager(), "");
        popup.setListener(new DialogListener() {
            @Override
            public void onPositiveClick() {
                sendDeleteConjoint();
            }

            @Override
            public void onNegativeClick() {

            }

            @Override
            public void onNeutralClick() {

            }
        });
    }

    private void sendDeleteConjoint(){
        // Tracks the deletion as a click event with the same dimensions as the page events.
        ArrayList<String> dimensions = new ArrayList<>();

        dimensions.add("espace_client");
        dimensions.add("infos_perso");

        MaafApp.trackEventList(
                MaafApp.HitType.CLICK,
                "infos_perso::supp_conjoint",
                "2",
                dimensions);

        // Deletion request: type SUPPRESSION and object CONJOINT, carrying the spouse as currently
        // shown in the form, then sent without a file.
        InfosPerso infosPerso = new InfosPerso();
        infosPerso.setNumeroClient(MaafApp.getClientNumber());
        infosPerso.setTypeModification("SUPPRESSION");
        infosPerso.setObjetModification("CONJOINT");
        infosPerso.setConjoint(buildConjoint());

        updatePersonalInfo(infosPerso, null);
    }

    private Conjoint buildConjoint() {

        // Reads the form at call time, so it serves both submission and deletion. Unlike the
        // client path, the maiden name is set for madame even when it is empty.
        Conjoint dataContact = new Conjoint();

        // Civilité
        if (monsieurRadio.isChecked()) {
            dataContact.setCivilite(getString(R.string.send_mail_message_monsieur));
        } else {
            dataContact.setCivilite(getString(R.string.send_mail_message_madame));
            dataContact.setNomJeuneFille(firstNameGirlEdit.getText().toString());
        }

        // Name
        dataContact.setNomConjoint(nameEdit.getText().toString());
        // First name
        dataContact.setPrenomConjoint(firstNameEdit.getText().toString());
        // Date
        dataContact.setDateDeNaissance(dateEdit.getText().toString());

        // Categorie
        if (categorie != null) {
            dataContact.setCategorieSocioProf(categorie.getDomaineValeurCategorie());
            dataContact.setSousCategorieSocioProf(categorie.getDomaineValeurSousCategorie());
        }

        // Profession
        if (!professionEdit.getText().toString().isEmpty()) {
            dataContact.setProfession(professionEdit.getText().toString());
        }

        return dataContact;
    }

    // Hide the keyboard
    private void hideKeyboard(){

        // getMainActivity can be null when the fragment is not attached, for example during
        // teardown, so nothing is done in that case.
        if(getMainActivity() != null){
            getMainActivity().hideSoftKeyboard(nameEdit);
            getMainActivity().hideSoftKeyboard(firstNameGirlEdit);
            getMainActivity().hideSoftKeyboard(firstNameEdit);
            getMainActivity().hideSoftKeyboard(professionEdit);
        }
    }
}
