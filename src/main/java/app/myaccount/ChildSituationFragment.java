/*
 * Form for adding one child or editing an existing one. onCreate reads the optional child and
 * update type from the arguments, and a null child means add mode. onCreateView inflates and
 * caches the layout once, then bindChildForm fills the fields and registers their rules in
 * formValidator. The date picker keeps selectedYear, selectedMonth and selectedDay in step with
 * the date text. The validate menu item runs submitChild, which checks all fields, builds an
 * "ENFANT" request marked "MODIFICATION" or "AJOUT", and passes it to the inherited
 * updatePersonalInfo.
 */
package app.myaccount;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.personne.consulterInformationsPersonnelles.TypeUpdate;
import com.brarivex.app.appmobile.data.model.personne.consulterInformationsPersonnelles.out.Enfant;
import com.brarivex.app.appmobile.data.model.personne.modifierInformationsPersonnelles.in.InfosPerso;
import com.brarivex.maafetmoi.R;

import app.datepicker.DatePickerFragment;
import app.util.UiUtils;

import db.FormValidator;

import app.validation.rules.NameFormatRule;
import app.validation.rules.SurnameFormatRule;

import app.validation.common.EmptyFieldValidator;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.Calendar;

public class ChildSituationFragment extends AccountUpdateFragment {
	
	
	private TextView lastNameError;
	private TextView firstNameError;
	private TextView civiliteError;
	private TextView birthDateError;
	
	private RadioButton madameButton;
	private RadioButton monsieurButton;
	private SegmentedGroup civiliteGroup;
	
	private androidx.appcompat.widget.AppCompatEditText firstNameField;
	private androidx.appcompat.widget.AppCompatEditText lastNameField;
	private androidx.appcompat.widget.AppCompatEditText birthDateField;
	
	private Enfant child;
	
	private RelativeLayout birthDateLayout;
	
	
	/**
	 * The month is zero-based, as in Calendar. These values start from the child's stored date or
	 * from today, and they are the values the picker opens on.
	 */
	private int selectedYear;
	private int selectedMonth;
	private int selectedDay;
	
	private CheckBox livingTogetherBox;
	private CheckBox taxHouseholdBox;
	
	private View childView;
	
	private FormValidator formValidator;
	/**
	 * Kept as a field so the date callback can rerun the date check after a pick.
	 */
	private ValidatedTextField birthDateValidation;

	public static String getTagName() {
		return "MyAccountUpdateSituationChildrenFragment";
	}
	
	 public static ChildSituationFragment newInstance() {
		 ChildSituationFragment childSituationFragment = new ChildSituationFragment();
	        return childSituationFragment;		 
	 }
	 
	 @Override
	 public void onStop() {
		 super.onStop();
		 // Both text fields are hidden from the keyboard so it does not stay open after the screen
		 // is left.
		 hideKeyboard();
	 }
	 
	 @Override
	 public void onResume() {
		 super.onResume();
		 
		 // With a child this is edit mode, which gets its own title and a page tracking hit; add
		 // mode only gets a different title.
		 if (child != null) {
			 ArrayList<String> array = new ArrayList<>();
			 array.add("espace_client");
			 array.add("infos_perso");
			 MaafApp.trackEventList(MaafApp.HitType.PAGE, "infos_perso::modif_enfant", "2", array);
			 getMainActivity().setupToolbarNavigation(getString(R.string.my_account_situation_details_enfant), R.drawable.ic_action_close_24dp, 1);
			 getMainActivity().getToolbar().setVisibility(View.VISIBLE);
		 } else {
			 getMainActivity().setupToolbarNavigation(getString(R.string.my_account_situation_new_enfant), R.drawable.ic_action_close_24dp, 1);
			 getMainActivity().getToolbar().setVisibility(View.VISIBLE);
		 }
		 
		 // The close icon pops the screen without sending anything.
		 getMainActivity().getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getMainActivity().getSupportFragmentManager().popBackStackImmediate();
			}
		});
	}
	 
	 @Override
	 public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 
		// Both keys are optional. Without the child key the form opens empty in add mode, and
		// without the type key updateType stays null.
		if (getArguments() != null) {
			if (getArguments().containsKey("KEY_BUNDLE_CHILDREN") ) {
				this.child = (Enfant) getArguments().getSerializable("KEY_BUNDLE_CHILDREN");
			}
					 
			 if (getArguments().containsKey("KEY_BUNDLE_TYPE_UPDATE")) {
				 this.updateType = (TypeUpdate) getArguments().getSerializable("KEY_BUNDLE_TYPE_UPDATE");
			 }
		 }
		 
		// Needed for onCreateOptionsMenu to be called and the validate item to appear.
		setHasOptionsMenu(true);
	 }
	 
	 
	 @Override
	 public void onCreateOptionsMenu(Menu menu, android.view.MenuInflater inflater) {
		 inflater.inflate(R.menu.menu_update_info_perso, menu);
		 MenuItem itemValidation = menu.findItem(R.id.itemMenuUpdateInfoValidate);
		 // The validate item is forced visible and fully opaque (alpha 255), whatever the menu
		 // resource says.
		 itemValidation.setVisible(true);
		itemValidation.getIcon().setAlpha(255);
		
		super.onCreateOptionsMenu(menu, inflater);
	 }
	 
	 @Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 
		 // The view is built once and reused when the fragment returns from the back stack, so
		 // bindChildForm does not add its rules twice and typed values are kept.
		 if (childView == null) {
			 childView = inflater.inflate(R.layout.my_account_fragment_update_situation_children, container, false);
			 
			 
			 civiliteError = (TextView) childView.findViewById(R.id.tvErrorUpdateSituationChildrenCivilite);
			 firstNameError = (TextView) childView.findViewById(R.id.tvErrorUpdateSituationChildrenFirstName);
			 lastNameError = (TextView) childView.findViewById(R.id.tvErrorUpdateSituationChildrenLastName);
			 birthDateError = (TextView) childView.findViewById(R.id.tvErrorUpdateSituationChildrenDate);
			 
			 civiliteGroup = (SegmentedGroup) childView.findViewById(R.id.segmentedUpdateSituationChildrenCivilite);
			 monsieurButton = (RadioButton) childView.findViewById(R.id.radioBtnUpdateSituationChildrenMonsieur);
			 madameButton = (RadioButton) childView.findViewById(R.id.radioBtnUpdateSituationChildrenMadame);
			 
			 firstNameField = (androidx.appcompat.widget.AppCompatEditText) childView.findViewById(R.id.etUpdateSituationChildrenFirstName);
			 lastNameField = (androidx.appcompat.widget.AppCompatEditText) childView.findViewById(R.id.etUpdateSituationChildrenLastName);
			 birthDateField = (androidx.appcompat.widget.AppCompatEditText) childView.findViewById(R.id.etUpdateSituationChildrenDate);
			 
			 birthDateLayout = (RelativeLayout) childView.findViewById(R.id.rlUpdateSituationChildrenDate);
			
			 livingTogetherBox = (CheckBox) childView.findViewById(R.id.cbUpdateSituationChildrenFoyer);
			 taxHouseholdBox = (CheckBox) childView.findViewById(R.id.cbUpdateSituationChildrenACharge);
			 
			 UiUtils.setWidgetTint(firstNameField, R.color.edit_text_color_state_list);
	        UiUtils.setWidgetTint(lastNameField, R.color.edit_text_color_state_list);
	        UiUtils.setWidgetTint(birthDateField, R.color.edit_text_color_state_list);
			
			
			 formValidator = new FormValidator();
			 
			 // Picking either civility hides the error. The Madame case falls through to default,
			 // which has the same effect.
			 civiliteGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				 
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					switch (checkedId) {
					case R.id.radioBtnUpdateSituationChildrenMonsieur:
						civiliteError.setVisibility(View.GONE);
						break;
					case R.id.radioBtnUpdateSituationChildrenMadame:
						civiliteError.setVisibility(View.GONE);
					default:
						break;
					}					
				}
			});
			 
			 bindChildForm();
		}
		 
		 return childView;
	 }
	 
	 @Override
	 public boolean onOptionsItemSelected(MenuItem item) {
		 // Any other item is still reported as handled but does nothing.
		 if (item.getItemId() != R.id.itemMenuUpdateInfoValidate) {
			 return true;
		 }
		 submitChild();
		 return true;
	 }
	 
	 /**
	  * Each field is filled first and then wrapped in a ValidatedTextField registered with
	  * formValidator. Within a field, rules run in the order they are added, so the empty check
	  * reports before the format check.
	  */
	 private void bindChildForm() {
		 	if (this.child != null && UiUtils.isNotBlank(this.child.getSexe())) {
			 if (this.child.getSexe().equalsIgnoreCase("FEMININ")) {
				 madameButton.setChecked(true);
			 } else if (this.child.getSexe().equalsIgnoreCase("MASCULIN")) {
				 monsieurButton.setChecked(true);
			 }
		 }
		 
		 if (this.child != null && UiUtils.isNotBlank(child.getNomEnfant())) {
			 // The child's nom goes into firstNameField and, further down, the prénom goes into
			 // lastNameField; submitChild sends them back the same way.
			 this.firstNameField.setText(child.getNomEnfant().trim());
		 }
		 
		 // Passing false means the field's own focus-loss checks never vibrate.
		 ValidatedTextField nameValidator = new ValidatedTextField(this.firstNameField, this.firstNameError, false);
		 nameValidator.addValidator(new EmptyFieldValidator(getMainActivity(), R.string.error_name_children_empty));
		 nameValidator.addValidator(new NameFormatRule(getMainActivity(), R.string.error_name_wrong));
		 formValidator.addValidator(nameValidator);
		 
		 if (this.child != null && UiUtils.isNotBlank(this.child.getPrenomEnfant())) {
			 this.lastNameField.setText(this.child.getPrenomEnfant().trim());
		 }
		 
		 ValidatedTextField surnameValidator = new ValidatedTextField(this.lastNameField, this.lastNameError, false);
		 surnameValidator.addValidator(new EmptyFieldValidator(getMainActivity(), R.string.error_surname_children_empty));
		 surnameValidator.addValidator(new SurnameFormatRule(getMainActivity(), R.string.error_surname_wrong));
		 formValidator.addValidator(surnameValidator);
		 
		 if (this.child != null && UiUtils.isNotBlank(this.child.getDateNaissanceEnfant())) {
			 // Stored as dd/MM/yyyy
			 String[] dateElements = this.child.getDateNaissanceEnfant().split("/");
			 
			 // Requires at least three slash-separated numbers. For example "7/3/2015" gives year
			 // 2015, month 2 (zero-based) and day 7, and the field is rewritten as "07/03/2015".
			 this.selectedYear = Integer.parseInt(dateElements[2]);
			 this.selectedMonth = Integer.parseInt(dateElements[1]) - 1;
			 this.selectedDay = Integer.parseInt(dateElements[0]);
			 
			 birthDateField.setText(String.format("%02d", selectedDay)+"/"+ String.format("%02d", Integer.parseInt(dateElements[1])) + "/" + String.valueOf(selectedYear));
		 } else {
			 // With no stored date, the picker opens on today, but the field stays empty so the
			 // empty check still fails.
			 Calendar c = Calendar.getInstance();
			 selectedYear = c.get(Calendar.YEAR);
			 selectedMonth = c.get(Calendar.MONTH);
			 selectedDay = c.get(Calendar.DAY_OF_MONTH);
		 }
		 
		 birthDateValidation = new ValidatedTextField(birthDateField, birthDateError, false);
		 birthDateValidation.addValidator(new EmptyFieldValidator(getMainActivity(), R.string.error_date_children_empty));
		 formValidator.addValidator(birthDateValidation);
		 
		 // Both the row and the field open the same picker.
		 birthDateLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDatePicker();
				
			}
		});
		 
		 birthDateField.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDatePicker();
				
			}
		});
		 
		 // The boxes are only ever checked here, never cleared, so a false value leaves the
		 // layout's default state.
		 if (this.child != null && this.child.isPresenceFoyer()) {
			 livingTogetherBox.setChecked(true);
		 }
		 
		 if (this.child != null && this.child.isRattachementFoyerFiscal()) {
			 taxHouseholdBox.setChecked(true);
		 }
			 
	 }
	 
	 private void showDatePicker() {
		 
		 DatePickerFragment datePickerFragment = new DatePickerFragment();
		 
		 // Captured once, this value serves both as the picker's upper bound and as the limit in
		 // the callback below.
		 long now = Calendar.getInstance().getTimeInMillis();
		 
		 Bundle bundle = new Bundle();
		 
		 bundle.putInt("year", this.selectedYear);
		 bundle.putInt("month", this.selectedMonth);
		 bundle.putInt("day", this.selectedDay);
		 bundle.putLong("dateMaxSelected", now);
		 
		 datePickerFragment.setArguments(bundle);
		 
		 datePickerFragment.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
			
			@Override
			public void onDateSet(DatePicker datePicker, int year,
					int month, int day) {
				// The time fields are zeroed so that picking today gives a time no later than now
				// and passes the check below.
				Calendar selectedCal = Calendar.getInstance();
				selectedCal.set(Calendar.MILLISECOND,0);
				selectedCal.set(Calendar.SECOND, 0);
				selectedCal.set(Calendar.MINUTE, 0);
				selectedCal.set(Calendar.HOUR, 0);
				selectedCal.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());
				selectedCal.set(Calendar.MONTH, datePicker.getMonth());
				selectedCal.set(Calendar.YEAR, datePicker.getYear());
				
				// Birth dates in the future are ignored
				if (selectedCal.getTimeInMillis() <= now) {
					// The month is shifted back to one-based for display; for example day 5, month
					// 0, year 2010 gives "05/01/2010".
					birthDateField.setText(String.format("%02d", day) + "/" + String.format("%02d", month+1) + "/" + String.valueOf(year));
					selectedYear = year;
					selectedMonth = month;
					selectedDay = day;
					birthDateError.setVisibility(View.GONE);
					// Rerunning the date rules marks the now non-empty field as valid, so the
					// error stays hidden.
					birthDateValidation.validate(false);
				}
			}
		});
		 
		 datePickerFragment.show(getMainActivity().getSupportFragmentManager(), "datePicker");
	 }
	 
	 private void hideKeyboard() {
		 // The activity can be gone when this runs during teardown, hence the null check.
		 if (getMainActivity() != null) {
			 getMainActivity().hideSoftKeyboard(firstNameField);
			 getMainActivity().hideSoftKeyboard(lastNameField);
		 }
	 }
	 
	 private void submitChild() {
		 hideKeyboard();
		 
		 boolean genderValidation = true;
		 // Civility is not part of formValidator, so it is checked separately here.
		 if (!monsieurButton.isChecked() && !madameButton.isChecked()) {
			 genderValidation = false;
			 civiliteError.setVisibility(View.VISIBLE);
		 }
		 
		 // The validator runs first and always runs, so every field error shows even when civility
		 // is also missing.
		 if (formValidator.validate(false) && genderValidation) {
			 InfosPerso request = new InfosPerso();
			 
			 request.setObjetModification("ENFANT");
			 // An existing child means a change; a null child means a new one.
			 if (this.child != null) {
				 request.setTypeModification("MODIFICATION");
			 } else {
				 request.setTypeModification("AJOUT");
			 }
			 
			 request.setNumeroClient(MaafApp.getClientNumber());
			 
			 com.brarivex.app.appmobile.data.model.personne.modifierInformationsPersonnelles.in.Enfant childInfo = new com.brarivex.app.appmobile.data.model.personne.modifierInformationsPersonnelles.in.Enfant();
			 
			 // Validation has passed, so one button is checked, and this else branch always means
			 // Madame.
			 if (monsieurButton.isChecked()) {
				 childInfo.setCivilite(getString(R.string.send_mail_message_monsieur));
				 childInfo.setSexe("MASCULIN");
			 } else {
				 childInfo.setCivilite(getString(R.string.send_mail_message_madame));
				 childInfo.setSexe("FEMININ");
			 }
			 
			 // The date is sent as displayed, dd/MM/yyyy.
			 childInfo.setNomEnfant(firstNameField.getText().toString());
			 childInfo.setPrenomEnfant(lastNameField.getText().toString());
			 childInfo.setDateNaissanceEnfant(birthDateField.getText().toString());
			 childInfo.setRattachementFoyerFiscal(taxHouseholdBox.isChecked());
			 childInfo.setPresenceFoyer(livingTogetherBox.isChecked());
			 
			 request.setEnfant(childInfo);
			 
			 // No file is sent. Because the object is "ENFANT", updatePersonalInfo treats this as
			 // a non-address update and uses the generic message and situation tracking.
			 updatePersonalInfo(request, null);
		 }
	 }
}
