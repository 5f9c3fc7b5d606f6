/*
 * Builds a contact form from a layout, shows or hides its fields according to three flags on the
 * given Contact, fills them from an optional earlier ContactResponse, and reads them back into a
 * new ContactResponse. The constructor must look up and store every field before doing anything
 * else, because each widget getter throws while its field is unset. The zip code field cannot be
 * typed into. Tapping it or giving it focus runs the onClickCommune callback, and the commune
 * field is made non-editable. getContactResponse and validateZipCode read the live field values
 * each time they are called.
 */
package declare.ui;

import android.content.Context;
import android.text.InputType;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.in.Contact;
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.out.ContactResponse;
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.out.Title;
import com.brarivex.maafetmoi.R;
import com.brarivex.maafuiandroid.forms.RadioButtonLabelListMaaf;
import com.brarivex.maafuiandroid.forms.SelectionFieldMaaf;
import com.brarivex.maafuiandroid.forms.TextFieldMaaf;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ContactFormView extends LinearLayoutCompat {
    /**
     * Companion with no members, created once as a static instance.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Widget fields are assigned once in the constructor from the inflated layout; the getters
     * below throw while one is still null.
     */
    public TextFieldMaaf address;
    public RadioButtonLabelListMaaf civilite;
    public TextFieldMaaf commune;
    public TextFieldMaaf companyName;
    public TextFieldMaaf firstName;
    /**
     * Title last read from the civility radio list by getContactResponse, or set through setGenre;
     * it stays null until one of them runs, and the constructor does not copy it from the
     * response.
     */
    private Title genre;
    public SelectionFieldMaaf insuranceCompany;
    public TextFieldMaaf insurancePolicyNumber;
    public TextFieldMaaf lastname;
    /**
     * Callback run when the zip code field is tapped or gains focus.
     */
    private final Function0<Unit> onClickCommune;
    /**
     * Supplies the visibility flags used in the constructor and the id written into every
     * ContactResponse that getContactResponse builds.
     */
    private final Contact preContact;
    /**
     * Optional earlier answer, used only to pre-fill the fields; when it is null the fields keep
     * the text the layout gives them.
     */
    private final ContactResponse response;
    public TextFieldMaaf zipCode;

    /**
     * Order matters here. The layout is inflated before any lookup, and all nine fields are stored
     * before the visibility and pre-fill steps, which go through the throwing getters. A view id
     * missing from the layout makes the not-null check fail at this point rather than later.
     */
    public ContactFormView(Context context, Contact preContact, ContactResponse response, Function0<Unit> onClickCommune) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(preContact, "contact");
        Intrinsics.checkNotNullParameter(onClickCommune, "onClickCommune");
        this.preContact = preContact;
        this.response = response;
        this.onClickCommune = onClickCommune;
        inflate(context, R.layout.declare_disaster_formulaire_contact, this);
        LinearLayoutCompat mainLayout = (LinearLayoutCompat) findViewById(R.id.declare_formulaire_contact_main);
        View findViewById = findViewById(R.id.civilite);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        setCivilite((RadioButtonLabelListMaaf) findViewById);
        View findViewById2 = findViewById(R.id.prenomContact);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        setFirstName((TextFieldMaaf) findViewById2);
        View findViewById3 = findViewById(R.id.nomContact);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        setLastname((TextFieldMaaf) findViewById3);
        View findViewById4 = findViewById(R.id.numRue);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
        setAddress((TextFieldMaaf) findViewById4);
        View findViewById5 = findViewById(R.id.communeContact);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(...)");
        setCommune((TextFieldMaaf) findViewById5);
        View findViewById6 = findViewById(R.id.societeAssurance);
        Intrinsics.checkNotNullExpressionValue(findViewById6, "findViewById(...)");
        setInsuranceCompany((SelectionFieldMaaf) findViewById6);
        View findViewById7 = findViewById(R.id.numContrat);
        Intrinsics.checkNotNullExpressionValue(findViewById7, "findViewById(...)");
        setInsurancePolicyNumber((TextFieldMaaf) findViewById7);
        View findViewById8 = findViewById(R.id.raisonSociale);
        Intrinsics.checkNotNullExpressionValue(findViewById8, "findViewById(...)");
        setCompanyName((TextFieldMaaf) findViewById8);
        View findViewById9 = findViewById(R.id.cdePostal);
        Intrinsics.checkNotNullExpressionValue(findViewById9, "findViewById(...)");
        setZipCode((TextFieldMaaf) findViewById9);
        // All three branches need isPro() to be true. Person and address both true shows all nine
        // fields, person false hides civility and both names, and address false hides address,
        // commune and zip code. Any other mix, such as isPro() false or both person and address
        // false, changes no visibility and leaves the layout's own settings.
        if (preContact.getPerson() && preContact.isPro() && preContact.getAddress()) {
            getCivilite().setVisibility(View.VISIBLE);
            getFirstName().setVisibility(View.VISIBLE);
            getLastname().setVisibility(View.VISIBLE);
            getCommune().setVisibility(View.VISIBLE);
            getAddress().setVisibility(View.VISIBLE);
            getZipCode().setVisibility(View.VISIBLE);
            getInsuranceCompany().setVisibility(View.VISIBLE);
            getInsurancePolicyNumber().setVisibility(View.VISIBLE);
            getCompanyName().setVisibility(View.VISIBLE);
        } else if (!preContact.getPerson() && preContact.isPro() && preContact.getAddress()) {
            getCivilite().setVisibility(View.GONE);
            getFirstName().setVisibility(View.GONE);
            getLastname().setVisibility(View.GONE);
            getAddress().setVisibility(View.VISIBLE);
            getCommune().setVisibility(View.VISIBLE);
            getZipCode().setVisibility(View.VISIBLE);
            getInsuranceCompany().setVisibility(View.VISIBLE);
            getInsurancePolicyNumber().setVisibility(View.VISIBLE);
            getCompanyName().setVisibility(View.VISIBLE);
        } else if (!preContact.getAddress() && preContact.getPerson() && preContact.isPro()) {
            getCivilite().setVisibility(View.VISIBLE);
            getFirstName().setVisibility(View.VISIBLE);
            getLastname().setVisibility(View.VISIBLE);
            getCommune().setVisibility(View.GONE);
            getAddress().setVisibility(View.GONE);
            getZipCode().setVisibility(View.GONE);
            getInsuranceCompany().setVisibility(View.VISIBLE);
            getInsurancePolicyNumber().setVisibility(View.VISIBLE);
            getCompanyName().setVisibility(View.VISIBLE);
        }
        // Pre-filling runs after the visibility step, so hidden fields still receive values, and
        // getContactResponse reads them back too.
        if (response != null) {
            // Radio index 2 means MR and 1 means MRS, the same mapping getContactResponse
            // reverses; any other title, or null, leaves no option pre-checked.
            if (response.getTitle() == Title.MR) {
                getCivilite().setPreCheck(2);
            } else if (response.getTitle() == Title.MRS) {
                getCivilite().setPreCheck(1);
            }
            TextFieldMaaf firstNameField = getFirstName();
            String firstname = response.getFirstname();
            // Each null string from the response becomes empty text, so the field is set to ""
            // rather than handed null.
            if (firstname == null) {
                firstname = "";
            }
            firstNameField.setEditText(firstname);
            TextFieldMaaf lastnameField = getLastname();
            String lastname = response.getLastname();
            if (lastname == null) {
                lastname = "";
            }
            lastnameField.setEditText(lastname);
            TextFieldMaaf addressField = getAddress();
            String address = response.getAddress();
            if (address == null) {
                address = "";
            }
            addressField.setEditText(address);
            TextFieldMaaf communeField = getCommune();
            String city = response.getCity();
            if (city == null) {
                city = "";
            }
            communeField.setEditText(city);
            TextFieldMaaf zipCodeField = getZipCode();
            String zipCode = response.getZipCode();
            if (zipCode == null) {
                zipCode = "";
            }
            zipCodeField.setEditText(zipCode);
            SelectionFieldMaaf insuranceCompanyField = getInsuranceCompany();
            String insuranceCompany = response.getInsuranceCompany();
            if (insuranceCompany == null) {
                insuranceCompany = "";
            }
            // The insurance company is a selection field, so its text goes through the selection
            // setter, and getContactResponse reads it back with getSelect instead of as edit text.
            insuranceCompanyField.setSelectionFieldText(insuranceCompany);
            TextFieldMaaf insurancePolicyNumberField = getInsurancePolicyNumber();
            String insurancePolicyNumber = response.getInsurancePolicyNumber();
            if (insurancePolicyNumber == null) {
                insurancePolicyNumber = "";
            }
            insurancePolicyNumberField.setEditText(insurancePolicyNumber);
            TextFieldMaaf companyNameField = getCompanyName();
            String companyName = response.getCompanyName();
            companyNameField.setEditText(companyName != null ? companyName : "");
        }
        // The commune is not typed here; with the zip code handlers below, entering it is left to
        // whatever onClickCommune triggers.
        getCommune().disableEditing();
        // The zip code is not typed: touching or focusing it opens the commune picker.
        getZipCode().getEditTextMaaf().setInputType(InputType.TYPE_NULL);
        // Both listeners are needed. On a field that can take focus in touch mode, the first tap
        // usually only moves focus and fires no click, and the focus handler covers that tap.
        // Later taps on the already focused field reach the click handler.
        getZipCode().getEditTextMaaf().setOnClickListener(view -> onZipCodeClicked(this, view));
        getZipCode().getEditTextMaaf().setOnFocusChangeListener((view, hasFocus) -> onZipCodeFocusChanged(this, view, hasFocus));
    }

    /**
     * Invokes the commune callback on every click with no state check, so each repeated tap runs
     * it again.
     */
    private static final void onZipCodeClicked(ContactFormView form, View view) {
        Log.d("DeclareFormContact", "editTextMaaf setOnClickListener");
        form.onClickCommune.invoke();
    }

    /**
     * Runs the callback only when focus is gained; losing focus does nothing.
     */
    private static final void onZipCodeFocusChanged(ContactFormView form, View view, boolean hasFocus) {
        if (hasFocus) {
            Log.d("DeclareFormContact", "editTextMaaf setOnClickListener");
            form.onClickCommune.invoke();
        }
    }

    /**
     * Returns the Contact passed to the constructor.
     */
    public final Contact getContact() {
        return this.preContact;
    }

    /**
     * Builds a new response from the current field values on every call. Index 1 gives MRS and
     * index 2 gives MR. Any other index leaves genre as it was, so with nothing picked the result
     * carries the title from an earlier call or from setGenre, or null. Hidden fields are read as
     * well, so their pre-filled or empty text is included.
     */
    public final ContactResponse getContactResponse() {
        if (getCivilite().getResultIndex() == 1) {
            this.genre = Title.MRS;
        } else if (getCivilite().getResultIndex() == 2) {
            this.genre = Title.MR;
        }
        String id = this.preContact.getId();
        Title title = this.genre;
        String editTextResult = getFirstName().getEditTextResult();
        String editTextResult2 = getLastname().getEditTextResult();
        String editTextResult3 = getCompanyName().getEditTextResult();
        String editTextResult4 = getAddress().getEditTextResult();
        String editTextResult5 = getCommune().getEditTextResult();
        String editTextResult6 = getZipCode().getEditTextResult();
        // Argument order is id, title, first name, last name, company name, address, commune, zip
        // code, policy number, then the selected insurance company.
        return new ContactResponse(id, title, editTextResult, editTextResult2, editTextResult3, editTextResult4, editTextResult5, editTextResult6, getInsurancePolicyNumber().getEditTextResult(), getInsuranceCompany().getSelect());
    }

    /**
     * Returns the address field or throws UninitializedPropertyAccessException naming the
     * property. Every widget getter below follows the same pattern, and the trailing return is
     * never reached because the throw helper always throws.
     */
    public final TextFieldMaaf getAddress() {
        TextFieldMaaf textFieldMaaf = this.address;
        if (textFieldMaaf != null) {
            return textFieldMaaf;
        }
        Intrinsics.throwUninitializedPropertyAccessException("address");
        return null;
    }

    public final RadioButtonLabelListMaaf getCivilite() {
        RadioButtonLabelListMaaf radioButtonLabelListMaaf = this.civilite;
        if (radioButtonLabelListMaaf != null) {
            return radioButtonLabelListMaaf;
        }
        Intrinsics.throwUninitializedPropertyAccessException("civilite");
        return null;
    }

    public final TextFieldMaaf getCommune() {
        TextFieldMaaf textFieldMaaf = this.commune;
        if (textFieldMaaf != null) {
            return textFieldMaaf;
        }
        Intrinsics.throwUninitializedPropertyAccessException("commune");
        return null;
    }

    public final TextFieldMaaf getCompanyName() {
        TextFieldMaaf textFieldMaaf = this.companyName;
        if (textFieldMaaf != null) {
            return textFieldMaaf;
        }
        Intrinsics.throwUninitializedPropertyAccessException("companyName");
        return null;
    }

    public final TextFieldMaaf getFirstName() {
        TextFieldMaaf textFieldMaaf = this.firstName;
        if (textFieldMaaf != null) {
            return textFieldMaaf;
        }
        Intrinsics.throwUninitializedPropertyAccessException("firstName");
        return null;
    }

    /**
     * Returns the stored title, which may be null.
     */
    public final Title getGenre() {
        return this.genre;
    }

    public final SelectionFieldMaaf getInsuranceCompany() {
        SelectionFieldMaaf selectionFieldMaaf = this.insuranceCompany;
        if (selectionFieldMaaf != null) {
            return selectionFieldMaaf;
        }
        Intrinsics.throwUninitializedPropertyAccessException("insuranceCompany");
        return null;
    }

    public final TextFieldMaaf getInsurancePolicyNumber() {
        TextFieldMaaf textFieldMaaf = this.insurancePolicyNumber;
        if (textFieldMaaf != null) {
            return textFieldMaaf;
        }
        Intrinsics.throwUninitializedPropertyAccessException("insurancePolicyNumber");
        return null;
    }

    public final TextFieldMaaf getLastname() {
        TextFieldMaaf textFieldMaaf = this.lastname;
        if (textFieldMaaf != null) {
            return textFieldMaaf;
        }
        Intrinsics.throwUninitializedPropertyAccessException("lastname");
        return null;
    }

    public final Function0<Unit> getOnClickCommune() {
        return this.onClickCommune;
    }

    /**
     * Returns the optional ContactResponse given at construction, not the Contact; getContact
     * returns the Contact.
     */
    public final ContactResponse getPreContact() {
        return this.response;
    }

    public final TextFieldMaaf getZipCode() {
        TextFieldMaaf textFieldMaaf = this.zipCode;
        if (textFieldMaaf != null) {
            return textFieldMaaf;
        }
        Intrinsics.throwUninitializedPropertyAccessException("zipCode");
        return null;
    }

    /**
     * Rejects null with an exception. Each widget setter below does the same, while setGenre
     * accepts null.
     */
    public final void setAddress(TextFieldMaaf textFieldMaaf) {
        Intrinsics.checkNotNullParameter(textFieldMaaf, "<set-?>");
        this.address = textFieldMaaf;
    }

    public final void setCivilite(RadioButtonLabelListMaaf radioButtonLabelListMaaf) {
        Intrinsics.checkNotNullParameter(radioButtonLabelListMaaf, "<set-?>");
        this.civilite = radioButtonLabelListMaaf;
    }

    public final void setCommune(TextFieldMaaf textFieldMaaf) {
        Intrinsics.checkNotNullParameter(textFieldMaaf, "<set-?>");
        this.commune = textFieldMaaf;
    }

    public final void setCompanyName(TextFieldMaaf textFieldMaaf) {
        Intrinsics.checkNotNullParameter(textFieldMaaf, "<set-?>");
        this.companyName = textFieldMaaf;
    }

    public final void setFirstName(TextFieldMaaf textFieldMaaf) {
        Intrinsics.checkNotNullParameter(textFieldMaaf, "<set-?>");
        this.firstName = textFieldMaaf;
    }

    public final void setGenre(Title title) {
        this.genre = title;
    }

    public final void setInsuranceCompany(SelectionFieldMaaf selectionFieldMaaf) {
        Intrinsics.checkNotNullParameter(selectionFieldMaaf, "<set-?>");
        this.insuranceCompany = selectionFieldMaaf;
    }

    public final void setInsurancePolicyNumber(TextFieldMaaf textFieldMaaf) {
        Intrinsics.checkNotNullParameter(textFieldMaaf, "<set-?>");
        this.insurancePolicyNumber = textFieldMaaf;
    }

    public final void setLastname(TextFieldMaaf textFieldMaaf) {
        Intrinsics.checkNotNullParameter(textFieldMaaf, "<set-?>");
        this.lastname = textFieldMaaf;
    }

    public final void setZipCode(TextFieldMaaf textFieldMaaf) {
        Intrinsics.checkNotNullParameter(textFieldMaaf, "<set-?>");
        this.zipCode = textFieldMaaf;
    }

    /**
     * Fails only when the zip code field is visible, non-empty and not exactly five characters
     * long. For example, "7500" sets the error text and returns false, while "75001", an empty
     * field or a hidden field clears any error and returns true.
     */
    public final boolean validateZipCode() {
        if ((getZipCode().getVisibility() == View.VISIBLE) && getZipCode().getEditTextResult().length() != 5 && !Intrinsics.areEqual((Object) getZipCode().getEditTextResult(), (Object) "")) {
            getZipCode().setErrorMessage("Le code postal doit contenir 5 chiffres");
            return false;
        }
        getZipCode().setErrorMessage("");
        return true;
    }

    /**
     * Empty companion; the public constructor taking a marker only forwards to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
