/*
 * Lets the user edit a postal address and sends it as a personal-info update. onCreate reads the
 * stored Adresse and update type from the fragment arguments. onCreateView builds the form once
 * and calls populateFields, which fills the inputs and attaches the validation, move and date
 * listeners. onResume applies the country held in the inherited selectedCountry field, which the
 * focus validators and submitAddress also read. The validate menu item calls submitAddress, which
 * closes the screen when nothing changed or else checks the fields and builds an InfosPerso
 * request.
 */
package app.myaccount;

import static app.util.AddressUtils.isValidPostalCode;
import static app.util.UiUtils.isNotBlank;
import static app.util.UiUtils.setAutoCompleteTint;
import static app.util.UiUtils.setWidgetTint;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatEditText;

import com.google.android.material.textfield.TextInputLayout;
import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.agence.autocomplete.Commune;
import com.brarivex.app.appmobile.data.model.personne.consulterInformationsPersonnelles.TypeUpdate;
import com.brarivex.app.appmobile.data.model.personne.consulterInformationsPersonnelles.out.Adresse;
import com.brarivex.app.appmobile.data.model.personne.modifierInformationsPersonnelles.in.InfosPerso;
import com.brarivex.maafetmoi.R;

import app.adapters.CommuneAutocompleteAdapter;
import app.datepicker.DatePickerFragment;
import db.FormValidator;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Form screen for one address. It relies on the superclass for selectedCountry, updateType,
 * getMainActivity and updatePersonalInfo, and keeps its views in fields so that the listeners and
 * submitAddress can read them after onCreateView returns.
 */
public class UpdateAddressFragment extends AccountUpdateFragment {

	/**
	 * Tag string used to find or add this fragment in the fragment manager; it must stay stable,
	 * or lookups by this tag will no longer find an existing instance.
	 */
	public static String getFragmentTag() {
		return "idMyAccountUpdateAddressFragment";
	}

	private AppCompatEditText streetInput;
	private TextInputLayout batimentLayout;
	private TextInputLayout cedexLayout;
	private TextInputLayout bpLayout;
	private AppCompatEditText batimentInput;
	private AppCompatEditText bpInput;
	private AppCompatEditText complementInput;
	private AppCompatAutoCompleteTextView postalCodeInput;
	private AppCompatAutoCompleteTextView communeInput;
	private AppCompatEditText cedexInput;
	private RelativeLayout moveDateLayout;
	private AppCompatEditText moveDateInput;
	private CheckBox movedCheckBox;
	private CheckBox ownerCheckBox;
	private TextView postalCodeError;
	private TextView communeError;
	private TextView baseError;
	private TextView moveDateError;
	/**
	 * Stored address from the arguments, or null when none was passed. When it is null,
	 * populateFields does nothing, so no inputs are filled and no listeners are attached, and
	 * submitAddress always goes on to validation.
	 */
	private Adresse address;
	private TextView countryText;
	private RelativeLayout countryLayout;
	/**
	 * Its validate(false) result must be true, together with the form checks, before a request is
	 * built in submitAddress.
	 */
	private FormValidator connectivityChecker;
	private CommuneAutocompleteAdapter communeAdapter;
	public final Object syncLock = new Object();
	public Object sharedLock = new Object();
	
	private View rootView;

	/**
	 * Date shown when the move-date picker opens. It starts at today in populateFields and is
	 * replaced by each picked date, so reopening the picker shows the last choice; the month is
	 * zero-based, as Calendar.MONTH and DatePicker use it.
	 */
	private int pickerYear;
	private int pickerMonth;
	private int pickerDay;

    public static UpdateAddressFragment newInstance() {
        return new UpdateAddressFragment();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared on each creation, so populateFields falls back to the stored country, or FRANCE,
        // instead of keeping a value left in the inherited field by an earlier use.
        selectedCountry = null;
        if (getArguments() != null) {
            if (getArguments().containsKey("KEY_BUNDLE_ADDRESS")) {
                // Both keys are optional; a missing key leaves the field as it was, so address
                // stays null and the form opens empty.
                address = (Adresse) getArguments().getSerializable("KEY_BUNDLE_ADDRESS");
            }
            if (getArguments().containsKey("KEY_BUNDLE_TYPE_UPDATE")) {
                updateType = (TypeUpdate) getArguments().getSerializable("KEY_BUNDLE_TYPE_UPDATE");
            }
        }
        // Needed so onCreateOptionsMenu is called and the validate item appears in the toolbar.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Views are built only on the first call. Later calls return the same
        // rootView, so typed text and listeners are kept when coming back from the country picker.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.my_account_fragment_update_address, container, false);
            streetInput = rootView.findViewById(R.id.etUpdateAddressRue);
            batimentLayout = rootView.findViewById(R.id.tiUpdateAddressBat);
            cedexLayout = rootView.findViewById(R.id.tiUpdateAddressCedex);
            bpLayout = rootView.findViewById(R.id.tiUpdateAddressBP);
            batimentInput = rootView.findViewById(R.id.etUpdateAddressBat);
            bpInput = rootView.findViewById(R.id.etUpdateAddressBP);
            complementInput = rootView.findViewById(R.id.etUpdateAddressComplement);
            postalCodeInput = rootView.findViewById(R.id.etUpdateAddressCodePostal);
            communeInput = rootView.findViewById(R.id.etUpdateAddressCommune);
            cedexInput = rootView.findViewById(R.id.etUpdateAddressCedex);
            movedCheckBox = rootView.findViewById(R.id.cbUpdateAddressDemenage);
            ownerCheckBox = rootView.findViewById(R.id.cbUpdateAddressProprietaire);
            moveDateLayout = rootView.findViewById(R.id.rlUpdateAddressDemenageDate);
            moveDateInput = rootView.findViewById(R.id.etUpdateAddressDemenageDate);
            countryText = rootView.findViewById(R.id.tvPays);
            countryLayout = rootView.findViewById(R.id.rlChoixPays);
            postalCodeError = rootView.findViewById(R.id.tvErrorUpdateAddressCodePostal);
            communeError = rootView.findViewById(R.id.tvErrorUpdateAddressCommune);
            baseError = rootView.findViewById(R.id.tvErrorUpdateAddressBase);
            moveDateError = rootView.findViewById(R.id.tvErrorUpdateDemenageDate);
            setWidgetTint(streetInput, R.color.edit_text_color_state_list);
            setWidgetTint(batimentInput, R.color.edit_text_color_state_list);
            setWidgetTint(bpInput, R.color.edit_text_color_state_list);
            setWidgetTint(complementInput, R.color.edit_text_color_state_list);
            setAutoCompleteTint(postalCodeInput, R.color.edit_text_color_state_list);
            setAutoCompleteTint(communeInput, R.color.edit_text_color_state_list);
            setWidgetTint(cedexInput, R.color.edit_text_color_state_list);
            setWidgetTint(moveDateInput, R.color.edit_text_color_state_list);
            // Created before populateFields and the listeners, because submitAddress calls
            // validate on it and would fail if it were still null.
            connectivityChecker = new FormValidator();
            // Must run after every findViewById above, since it writes into these views and
            // attaches listeners to them.
            populateFields();
            countryLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View view) {
                    // Replaces this fragment in the container and adds it to the back stack, so
                    // returning pops back to the kept rootView and onResume runs again.
                    final CountryPickerFragment countryFragment = CountryPickerFragment.newInstance();
                    getMainActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, countryFragment, CountryPickerFragment.getTagName())
                            .addToBackStack(CountryPickerFragment.getTagName()).commit();
                }
            });
            // One adapter serves both the postal code and the commune fields, so a suggestion
            // picked from either list is the same Commune object.
            communeAdapter = new CommuneAutocompleteAdapter(getMainActivity(), R.layout.autocomplete_list_item);
            postalCodeInput.setAdapter(communeAdapter);
            communeInput.setAdapter(communeAdapter);
            postalCodeInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(final AdapterView<?> adapterView, final View view, final int position,
                                        final long id) {
                    // Picking a suggestion fills both the postal code and the commune at once,
                    // then clears the error tint and message on both, because the pair now comes
                    // from one Commune.
                    final Commune item = communeAdapter.getItem(position);
                    postalCodeInput.setText(item.getCodePostal());
                    communeInput.setText(item.getName());
                    setAutoCompleteTint(communeInput, R.color.edit_text_color_state_list);
                    communeError.setVisibility(View.GONE);
                    setAutoCompleteTint(postalCodeInput, R.color.edit_text_color_state_list);
                    postalCodeError.setVisibility(View.GONE);
                }
            });
            communeInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(final AdapterView<?> adapterView, final View view, final int position,
                                        final long id) {
                    // Same handling as the postal code list, so picking from the commune list also
                    // fills both fields and clears both errors.
                    final Commune item = communeAdapter.getItem(position);
                    postalCodeInput.setText(item.getCodePostal());
                    communeInput.setText(item.getName());
                    setAutoCompleteTint(communeInput, R.color.edit_text_color_state_list);
                    communeError.setVisibility(View.GONE);
                    setAutoCompleteTint(postalCodeInput, R.color.edit_text_color_state_list);
                    postalCodeError.setVisibility(View.GONE);
                }
            });
        }
        return rootView;
	}

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.menu_update_info_perso, menu);
        final MenuItem menuValidate = menu.findItem(R.id.itemMenuUpdateInfoValidate);
        // Shown at full opacity; an alpha of 255 is fully opaque, so the icon never looks
        // disabled.
        menuValidate.setVisible(true);
        menuValidate.getIcon().setAlpha(255);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Any item that is not the validate item is still reported as handled; only the validate
        // item triggers submitAddress.
        if (item.getItemId() != R.id.itemMenuUpdateInfoValidate) {
            return true;
        } else {
            submitAddress();
            return true;
        }
    }

	@Override
	public void onResume() {		
		super.onResume();
		// Page-view tracking sent on every resume, including each return from the country or date
		// picker.
		ArrayList<String> list_stat = new ArrayList<String>();
		list_stat.add("espace_client");
		list_stat.add("infos_perso");
		MaafApp.trackEventList(MaafApp.HitType.PAGE, "infos_perso::modification_adresse","2", list_stat);
		getMainActivity().getToolbar().setVisibility(View.VISIBLE);
		// The close icon replaces the back arrow, and the click listener below pops this fragment
		// off the back stack directly.
		getMainActivity().setupToolbarNavigation(getString(R.string.my_account_update_address_title), R.drawable.ic_action_close_24dp, 1);
		getMainActivity().getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getMainActivity().getSupportFragmentManager().popBackStackImmediate();
			}
		});
		// This runs on every onResume call, so a country set after populateFields is applied here.
		// Outside FRANCE the postal code takes free text and the building, cedex and PO box fields
		// are hidden; for FRANCE it takes digits and they are shown again.
		if (selectedCountry != null && !selectedCountry.isEmpty()) {
			countryText.setText(selectedCountry);
			// The check is case-insensitive through toUpperCase. For example, "France" is treated
			// as FRANCE, while "Belgique" switches the postal code to free text and hides the
			// three fields.
			if (!"FRANCE".equals(selectedCountry.toUpperCase())) {
				postalCodeInput.setInputType(InputType.TYPE_CLASS_TEXT);
				batimentLayout.setVisibility(View.GONE);
				cedexLayout.setVisibility(View.GONE);
				bpLayout.setVisibility(View.GONE);
			} else {
				postalCodeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
				batimentLayout.setVisibility(View.VISIBLE);
				cedexLayout.setVisibility(View.VISIBLE);
				bpLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Hides the soft keyboard whenever the screen stops, for example when the country picker
		// replaces it.
		hideKeyboard();
	}

	private void hideKeyboard() {
		// getMainActivity can return null once the fragment is detached, so the call is skipped in
		// that case.
		if (getMainActivity() != null) {
			getMainActivity().hideSoftKeyboard(streetInput);
		}
	}

	private void populateFields() {
        if (address != null) {
            if (isNotBlank(address.getRue())) {
                // Each stored value is trimmed before display and written only when not blank, so
                // a blank stored value leaves the input empty.
                streetInput.setText(address.getRue().trim());
            }

            if (isNotBlank(address.getBatimentEtage())) {
                batimentInput.setText(address.getBatimentEtage().trim());
            }

            if (isNotBlank(address.getBpLieuDit())) {
                bpInput.setText(address.getBpLieuDit().trim());
            }

            if (isNotBlank(address.getComplement())) {
                complementInput.setText(address.getComplement().trim());
            }

            if (isNotBlank(address.getCodePostal())) {
                postalCodeInput.setText(address.getCodePostal().trim());
            }

            // At least one of street, building or PO box must be filled in
            final TextWatcher watcher = new TextWatcher() {

                @Override
                public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                    // Runs on any change in any of the three fields and checks all three together.
                    // For example, clearing the street while the building still has text keeps the
                    // error hidden; it shows only when all three are empty.
                    if (TextUtils.isEmpty(streetInput.getEditableText()) && TextUtils.isEmpty(batimentInput.getEditableText()) && TextUtils.isEmpty(bpInput.getEditableText())) {
                        baseError.setVisibility(View.VISIBLE);
                        setWidgetTint(streetInput, R.color.edit_text_error_color_state_list);
                        setWidgetTint(batimentInput, R.color.edit_text_error_color_state_list);
                        setWidgetTint(bpInput, R.color.edit_text_error_color_state_list);
                    } else {
                        baseError.setVisibility(View.GONE);
                        // Clearing the tint list returns each field to its default background
                        // instead of the normal state colour set in onCreateView.
                        streetInput.setSupportBackgroundTintList(null);
                        batimentInput.setSupportBackgroundTintList(null);
                        bpInput.setSupportBackgroundTintList(null);
                    }
                }

                @Override
                public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
                }

                @Override
                public void afterTextChanged(final Editable s) {

                }
            };
            // The one watcher is attached to all three fields, so editing any of them checks the
            // whole group again.
            streetInput.addTextChangedListener(watcher);
            bpInput.addTextChangedListener(watcher);
            batimentInput.addTextChangedListener(watcher);

            // A country that is already selected wins over the stored one. Otherwise the stored
            // country is used, and FRANCE is the default when none was stored.
            if (selectedCountry != null && !selectedCountry.isEmpty()) {
                countryText.setText(selectedCountry);
            } else if (isNotBlank(address.getPays())) {
                countryText.setText(address.getPays());
                // Stored into selectedCountry so that onResume, the focus validators and the
                // change check in submitAddress all see the same country.
                selectedCountry = address.getPays();
                // This only hides fields; the postal code input type is set in onResume.
                if (!"FRANCE".equals(selectedCountry.toUpperCase())) {
                    batimentLayout.setVisibility(View.GONE);
                    cedexLayout.setVisibility(View.GONE);
                    bpLayout.setVisibility(View.GONE);
                }
            } else {
                countryText.setText("FRANCE");
                selectedCountry = "FRANCE";
            }

            postalCodeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(final View v, final boolean hasFocus) {
                    // Checked only when focus leaves the field, and only for FRANCE; other
                    // countries accept any postal code text.
                    if (!hasFocus) {
						if (selectedCountry != null && !selectedCountry.isEmpty() && "FRANCE".equals(selectedCountry.toUpperCase())) {
							validatePostalCode();
						}
                    }
                }

                private void validatePostalCode() {
                    // An empty field and a wrongly formatted code give different messages; a good
                    // code clears the error.
                    if (postalCodeInput.getText().toString().isEmpty()) {
                        postalCodeError.setText(getString(R.string.error_address_code_postal_empty));
                        setAutoCompleteTint(postalCodeInput, R.color.edit_text_error_color_state_list);
                        postalCodeError.setVisibility(View.VISIBLE);
                    } else if (!isValidPostalCode(postalCodeInput.getText().toString())) {
                        postalCodeError.setText(getString(R.string.error_address_code_postal_wrong));
                        setAutoCompleteTint(postalCodeInput, R.color.edit_text_error_color_state_list);
                        postalCodeError.setVisibility(View.VISIBLE);
                    } else {
                        setAutoCompleteTint(postalCodeInput, R.color.edit_text_color_state_list);
                        postalCodeError.setVisibility(View.GONE);
                    }
                }
            });

            if (isNotBlank(address.getCommune())) {
                communeInput.setText(address.getCommune().trim());
            }

            communeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(final View v, final boolean hasFocus) {
                    // As with the postal code, the commune is checked only on leaving the field
                    // and only when the country is FRANCE.
                    if (!hasFocus) {
						if (selectedCountry != null && !selectedCountry.isEmpty() && "FRANCE".equals(selectedCountry.toUpperCase())) {
							validateCommune();
						}
                    }
                }

                private void validateCommune() {
                    if (communeInput.getText().toString().isEmpty()) {
                        communeError.setText(getString(R.string.error_address_commune_empty));
                        setAutoCompleteTint(communeInput, R.color.edit_text_error_color_state_list);
                        communeError.setVisibility(View.VISIBLE);
                    } else {
                        setAutoCompleteTint(communeInput, R.color.edit_text_color_state_list);
                        communeError.setVisibility(View.GONE);
                    }
                }
            });

            if (isNotBlank(address.getCedex())) {
                cedexInput.setText(address.getCedex().trim());
            }

            movedCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                    // The move date and the owner box are shown only while the moved box is
                    // checked; unchecking hides them but keeps any date already typed.
                    if (isChecked) {
                        moveDateLayout.setVisibility(View.VISIBLE);
                        ownerCheckBox.setVisibility(View.VISIBLE);
                    } else {
                        moveDateLayout.setVisibility(View.GONE);
                        ownerCheckBox.setVisibility(View.GONE);
                    }
                }
            });

            // Today's date is the starting point for the first picker.
            final Calendar calendar = Calendar.getInstance();
            pickerYear = calendar.get(Calendar.YEAR);
            pickerMonth = calendar.get(Calendar.MONTH);
            pickerDay = calendar.get(Calendar.DAY_OF_MONTH);
            // Both the row and its input open the picker, so a tap on either one works.
            moveDateLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    showDatePicker();
                }
            });
            moveDateInput.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    showDatePicker();
                }
            });
        }
	}

	private void showDatePicker() {
		DatePickerFragment datePickerFragment = new DatePickerFragment();
		Bundle args = new Bundle();
		args.putInt("year", pickerYear);
		args.putInt("month", pickerMonth);
		args.putInt("day", pickerDay);
		datePickerFragment.setArguments(args);
		datePickerFragment.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(final DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
				// The picker gives a zero-based month, hence the +1. For example, day 5 and month
				// 0 give "05/01/" followed by the year, and this dd/MM/yyyy text is sent as the
				// move date.
				moveDateInput
						.setText(String.format("%02d",dayOfMonth) + "/" + String.format("%02d",+monthOfYear + 1) + "/" +year );
				// Kept so the next picker opens on this date rather than on today.
				pickerYear = year;
				pickerMonth = monthOfYear;
				pickerDay = dayOfMonth;
				// Hides any error from an earlier submit, since a date is now filled in.
				moveDateError.setVisibility(View.GONE);
			}
		});
		datePickerFragment.show(getMainActivity().getSupportFragmentManager(), "datePicker");
	}

	private void submitAddress() {
		hideKeyboard();
		// These seven values are compared with the stored address below. A field counts as changed
		// only when its text differs from the stored value and is not just empty text against a
		// null value. For example, an empty street with a null stored street counts as unchanged,
		// while an empty street with a stored "" counts as changed because "" equals "". Stored
		// values are shown trimmed, so an untouched field whose stored value had extra spaces also
		// counts as changed.
		final String street = streetInput.getText().toString();
		final String batiment = batimentInput.getText().toString();
		final String bp = bpInput.getText().toString();
		final String complement = complementInput.getText().toString();
		final String codePostal = postalCodeInput.getText().toString();
		final String commune = communeInput.getText().toString();
		final String cedex = cedexInput.getText().toString();

		// Only send a request when a field differs from the stored address; otherwise just close
		if (address == null || movedCheckBox.isChecked()
				|| (selectedCountry != null && !selectedCountry.equalsIgnoreCase(isNotBlank(address.getPays()) ? address.getPays() : "FRANCE"))
				|| (!street.equals(address.getRue()) && (!street.isEmpty() || address.getRue() != null))
				|| (!batiment.equals(address.getBatimentEtage()) && (!batiment.isEmpty() || address.getBatimentEtage() != null))
				|| (!bp.equals(address.getBpLieuDit()) && (!bp.isEmpty() || address.getBpLieuDit() != null))
				|| (!complement.equals(address.getComplement()) && (!complement.isEmpty() || address.getComplement() != null))
				|| (!codePostal.equals(address.getCodePostal()) && (!codePostal.isEmpty() || address.getCodePostal() != null))
				|| (!commune.equals(address.getCommune()) && (!commune.isEmpty() || address.getCommune() != null))
				|| (!cedex.equals(address.getCedex()) && (!cedex.isEmpty() || address.getCedex() != null))) {
			// Every check below runs even after an earlier one fails, so all errors are shown
			// together in one pass.
			boolean validate = true;
			// Same rule as the text watcher, but here only the flag is cleared; the watcher
			// controls baseError.
			if (street.isEmpty() && batiment.isEmpty() && bp.isEmpty()) {
				validate = false;
			}
			// A date is required only when the moved box is checked.
			if (movedCheckBox.isChecked() && moveDateInput.getText().toString().isEmpty()) {
				moveDateError.setVisibility(View.VISIBLE);
				validate = false;
			} else {
				moveDateError.setVisibility(View.GONE);
			}
			// Postal code and commune are required only for FRANCE; for other countries both are
			// sent as typed, even when empty.
			if (selectedCountry != null && !selectedCountry.isEmpty() && "FRANCE".equals(selectedCountry.toUpperCase())) {
				if (postalCodeInput.getText().toString().isEmpty()) {
					postalCodeError.setText(getString(R.string.error_address_code_postal_empty));
					setAutoCompleteTint(postalCodeInput, R.color.edit_text_error_color_state_list);
					postalCodeError.setVisibility(View.VISIBLE);
					validate = false;
				} else if (!isValidPostalCode(postalCodeInput.getText().toString())) {
					postalCodeError.setText(getString(R.string.error_address_code_postal_wrong));
					setAutoCompleteTint(postalCodeInput, R.color.edit_text_error_color_state_list);
					postalCodeError.setVisibility(View.VISIBLE);
					validate = false;
				} else {
					postalCodeError.setVisibility(View.GONE);
					setAutoCompleteTint(postalCodeInput, R.color.edit_text_color_state_list);
				}
				if (communeInput.getText().toString().isEmpty()) {
					communeError.setVisibility(View.VISIBLE);
					setAutoCompleteTint(communeInput, R.color.edit_text_error_color_state_list);
					validate = false;
				} else {
					communeError.setVisibility(View.GONE);
					setAutoCompleteTint(communeInput, R.color.edit_text_color_state_list);
				}
			}
			// validate(false) is called first and runs even when the form checks failed. No
			// request is built unless both are true.
			if (connectivityChecker.validate(false) && validate) {
				final InfosPerso bodyRequest = new InfosPerso();
				bodyRequest.setObjetModification("ADRESSE");
				bodyRequest.setTypeModification("MODIFICATION");
				bodyRequest.setNumeroClient(MaafApp.getClientNumber());
				// Written with its full name because the imported Adresse is the read model of the
				// same name; this one is the request type.
				final com.brarivex.app.appmobile.data.model.personne.modifierInformationsPersonnelles.in.Adresse addressUpdate = new com.brarivex.app.appmobile.data.model.personne.modifierInformationsPersonnelles.in.Adresse();
				// Optional parts are set only when not empty, so they stay unset instead of being
				// sent as empty strings.
				if (!street.isEmpty()) {
					addressUpdate.setRue(street);
				}
				if (!batiment.isEmpty()) {
					addressUpdate.setBatimentEtage(batiment);
				}
				if (!bp.isEmpty()) {
					addressUpdate.setBpLieuDit(bp);
				}
				if (!complement.isEmpty()) {
					addressUpdate.setComplement(complement);
				}
				// Postal code and commune are always set, even when empty, which can happen for a
				// country other than FRANCE.
				addressUpdate.setCodePostal(postalCodeInput.getText().toString());
				addressUpdate.setCommune(communeInput.getText().toString());
				// Cedex flag: "O" when a cedex is given, "N" otherwise
				if (!cedexInput.getText().toString().isEmpty()) {
					addressUpdate.setCedex(cedexInput.getText().toString());
					addressUpdate.setCodeCedex("O");
				} else {
					addressUpdate.setCodeCedex("N");
				}
				// The inherited country is sent as selected; onCreate and populateFields make sure
				// it is FRANCE or a stored or picked value whenever an address is shown.
				addressUpdate.setPays(selectedCountry);
				// The move flag, date and owner value are set only for a move; otherwise they are
				// left unset, and the owner box is ignored even if it was ticked before.
				if (movedCheckBox.isChecked()) {
					addressUpdate.setIndicateurDemenagement(movedCheckBox.isChecked());
					addressUpdate.setDateDemenagement(moveDateInput.getText().toString());
					addressUpdate.setIndicateurProprietaire(ownerCheckBox.isChecked());
				}
				bodyRequest.setAdresse(addressUpdate);
				// The request is handed to the inherited update call with a null second argument.
				updatePersonalInfo(bodyRequest,null);
			}
		} else {
			// Nothing changed, so the screen closes without sending a request.
			getMainActivity().getSupportFragmentManager().popBackStackImmediate();
		}
	}
}
