/*
 * Builds one row of a consent screen for a single purpose or custom category. It inflates a row
 * layout and fills the title, description, links and consent switch from a TCConsentElement, then
 * nests child rows for sub-elements. The constructor collects the views and hands off to bindView,
 * which runs the bind steps in a fixed order and registers the row with the owning
 * TCManagePurposesFragment. That fragment supplies the ConsentManager, receives link clicks, and
 * can later call refreshSwitch to bring the switch back in line with stored consent. Colours come
 * from the privacy JSON customisation, or from the app accent colour when there is none.
 */
package com.zentatix.lib.consent;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.consent.ConsentLayoutRes;

import com.zentatix.lib.consent.models.json.iab.IABVendor;
import com.zentatix.lib.consent.models.json.iab.TCCategory;
import com.zentatix.lib.consent.models.json.privacy.Customisation;
import com.zentatix.lib.consent.models.json.privacy.TCCustomCategory;
import com.zentatix.lib.consent.models.json.privacy.TCCustomVendor;
import com.zentatix.lib.consent.models.ui.TCConsentElement;

import java.util.List;

/**
 * Each instance keeps its element and category for the whole life of the row, so later clicks and
 * refreshSwitch act on the same consent element the row was built from.
 */
class ConsentCategoryView extends ConstraintLayout {
    private final ConsentManager consentManager;
    private final TCManagePurposesFragment listener;
    private final LayoutInflater inflater;

    private TextView consentTextView;

    private SwitchCompat consentSwitch;

    private TCCategory category;
    private TCConsentElement consentElement;


    private TextView titleView;
    private TextView legalLinkView;
    private final TextView descriptionView;
    private final TextView relatedVendorsView;
    private Customisation customisation;

    private LinearLayout subElementsContainer;


    /**
     * A non-null parent selects the sub-category layout and records the parent on the category,
     * which on that path is cast to TCCustomCategory. inflate has to run before the findViewById
     * calls below, because the views only exist once the layout is attached to this view.
     */
    public ConsentCategoryView(Context context, TCConsentElement consentElement, TCCustomCategory parent, TCManagePurposesFragment listener) {
        super(context);

        inflater = LayoutInflater.from(context);

        this.consentElement = consentElement;
        this.category = consentElement.getCategory();


        if (parent != null) {
            inflate(context, ConsentLayoutRes.sub_category_row, this);
            ((TCCustomCategory) category).setParentCategory(parent);
        } else {
            inflate(context, ConsentLayoutRes.category_row, this);
        }


        // The manager and customisation are read before bindView runs, because its switch, link
        // and colour steps use both.
        consentManager = listener.getConsentController();
        customisation = consentManager.getPrivacyJson().getCustomisation();

        this.listener = listener;

        titleView = findViewById(R.id.title);
        consentTextView = findViewById(R.id.consent_text);
        consentSwitch = findViewById(R.id.consent_switch);

        legalLinkView = findViewById(R.id.legal_link);

        descriptionView = findViewById(R.id.description);

        relatedVendorsView = findViewById(R.id.related_vendors);

        subElementsContainer = findViewById(R.id.sub_elements);

        // Binding happens only after every view field is assigned; the bind steps dereference them
        // without null checks.
        bindView();

    }

    /**
     * Only categories of type 4 get child rows. Each sub-element becomes its own
     * ConsentCategoryView with this category as its parent, so nesting follows the element tree to
     * any depth and every child also registers itself with the listener.
     */
    private void addSubElements() {
        if (category.getCategoryType() == 4) {
            List<TCConsentElement> subElements = consentElement.getSubElements();
            for (TCConsentElement el : subElements) {
                ConsentCategoryView childView = new ConsentCategoryView(getContext(), el, (TCCustomCategory) category, listener);
                subElementsContainer.addView(childView);
            }
        }
    }

    private void applyColours() {


        if (customisation != null) {
            ConstraintLayout phoneIcon = findViewById(R.id.content_background);
            ConstraintLayout phoneBorder = findViewById(R.id.content_border);

            // mutate gives this row its own drawable state, so recolouring the border and
            // background here does not change other rows that share the same background resource.
            GradientDrawable borderDrawable = (GradientDrawable) phoneBorder.getBackground();
            borderDrawable.mutate();

            GradientDrawable colourDrawable = (GradientDrawable) phoneIcon.getBackground();
            colourDrawable.mutate();

            if (customisation.getContent() != null) {

                if (customisation.getContent().getBordercolor() != null) {
                    // The stroke is 3 pixels wide; Color.parseColor throws
                    // IllegalArgumentException for colour strings it cannot parse.
                    borderDrawable.setStroke(3, Color.parseColor(customisation.getContent().getBordercolor()));
                    borderDrawable.invalidateSelf();
                }
                if (customisation.getContent().getBackgroundcolor() != null) {
                    colourDrawable.setColor(Color.parseColor(customisation.getContent().getBackgroundcolor()));
                    colourDrawable.invalidateSelf();
                }
                if (customisation.getContent().getFontcolor() != null) {
                    int color = Color.parseColor(customisation.getContent().getFontcolor());

                    titleView.setTextColor(color);
                    consentTextView.setTextColor(color);
                    descriptionView.setTextColor(color);
                }
            }

            // Link colour is set both as plain text colour and as link text colour on the legal
            // link; the related-vendors view only gets the plain text colour.
            if (customisation.getButton() != null && customisation.getButton().getLinkcolor() != null) {
                int linkColour = Color.parseColor(customisation.getButton().getLinkcolor());
                legalLinkView.setTextColor(linkColour);
                legalLinkView.setLinkTextColor(linkColour);

                relatedVendorsView.setTextColor(linkColour);
            }

        } else {
            // Without customisation only the two link views are recoloured; the title, consent and
            // description texts keep their layout colours.
            int color = consentManager.resolveAccentColor(getContext());
            legalLinkView.setTextColor(color);
            relatedVendorsView.setTextColor(color);
        }


    }

    /**
     * Takes one of two paths. A custom category with mandatory consent gets the mandatory text and
     * a checked switch the user cannot toggle. Every other element gets the generic consent text
     * and a live switch.
     */
    private void bindConsentSwitch() {
        if (category.isCustomCategory() && consentElement.isMandatoryConsented()) {
            bindMandatoryConsent();
        } else {

            consentTextView.setText(consentManager.getPrivacyJson().getTexts().getGeneric().getConsentDef());

            // A hidden switch is still given its checked state and listener below, so
            // refreshSwitch can update it without checks.
            if (!consentElement.doesHaveConsentSwitch()) {
                consentSwitch.setVisibility(GONE);
                consentTextView.setVisibility(GONE);
            }


            // The initial state is set before the listener is attached, so it is not reported
            // back. A mandatory element that is not explicitly consented is also written to the
            // manager as consented, so stored consent matches the switch.
            if (consentElement.isExplicitlyConsented()) {
                consentSwitch.setChecked(true);
            } else if (consentElement.isMandatoryConsented()) {
                consentSwitch.setChecked(true);
                consentManager.setElementConsent(true, consentElement);
            }

            CompoundButton.OnCheckedChangeListener isChecked = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // isPressed tells a user toggle apart from programmatic setChecked calls such
                    // as refreshSwitch; only the user toggle is passed to setConsentRecursive.
                    if (consentSwitch.isPressed()) { // toggled manually
                        consentManager.setConsentRecursive(b, consentElement);
                    }
                }
            };

            consentSwitch.setOnCheckedChangeListener(isChecked);
        }
    }


    private void bindDescription() {
        if (category.getDescription() != null && !category.getDescription().isEmpty()) {
            descriptionView.setText(category.getDescription());
        } else {
            descriptionView.setVisibility(View.GONE);
        }
    }

    /**
     * Custom categories never show the legal link. Other categories show it only when they have a
     * legal description or at least one illustration, and tapping it opens the element through the
     * listener.
     */
    private void bindLegalLink() {
        if (category instanceof TCCustomCategory) {

            legalLinkView.setVisibility(GONE);
        } else {
            SpannableString text = new SpannableString(getLegalLinkText());
            text.setSpan(new UnderlineSpan(), 0, text.length(), 0);
            if (category.getDescriptionLegal() != null || (category.getIllustrations() != null && category.getIllustrations().length() > 0)) {
                legalLinkView.setText(text);
                legalLinkView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.openConsentElement(consentElement);
                    }
                });
            } else legalLinkView.setVisibility(GONE);
        }
    }

    private void bindMandatoryConsent() {

        consentTextView.setText(consentManager.getPrivacyJson().getTexts().getGeneric().getMandatoryDef());
        consentSwitch.setChecked(true);
        consentSwitch.setClickable(false);

    }


    private void bindRelatedVendors() {

        if (!hasRelatedVendors()) {
            relatedVendorsView.setVisibility(GONE);
        } else {

            SpannableString text = new SpannableString(consentManager.getPrivacyJson().getTexts().getGeneric().getRelatedVendorsButton());
            text.setSpan(new UnderlineSpan(), 0, text.length(), 0);
            relatedVendorsView.setText(text);
            relatedVendorsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.openCategory(category);
                }
            });
        }
    }

    /**
     * Prefers the illustrations button text and falls back to the legal button text when that is
     * null.
     */
    private CharSequence getLegalLinkText() {
        String legalTextButton = consentManager.getPrivacyJson().getTexts().getGeneric().illustationsButton();
        if (legalTextButton == null) {
            legalTextButton = consentManager.getPrivacyJson().getTexts().getGeneric().getLegalButton();
        }
        return legalTextButton;
    }

    private void bindView() {
        // append adds the name after any text the layout already holds in the title view.
        titleView.append(category.getName());

        // The row registers itself with the listener before any binding, so it is known to the
        // fragment even if a later bind step throws.
        listener.addElementView(this);

        bindConsentSwitch();

        bindLegalLink();
        bindDescription();

        bindRelatedVendors();

        addSubElements();

        applyColours();
    }

    /**
     * For IAB categories the result is true once any vendor in the PrivacyConsentManager store
     * lists this category. Otherwise the category's related vendor ids are matched against custom
     * vendor ids from the privacy JSON. For example, ids [5, 9] with custom vendors 3 and 9 return
     * true at vendor 9; a null or empty id list returns false.
     */
    private boolean hasRelatedVendors() {
        if (category.isIabCategory()) {
            PrivacyConsentManager pcm = PrivacyConsentManager.getInstance();
            List<IABVendor> vendors = pcm.consentStore.getVendors();

            for (IABVendor vendor : vendors) {
                if (vendor.containsCategory(category)) return true;
            }
        } else {
            // privacy json vendors

            List<Integer> vendorIds = ((TCCustomCategory) category).getRelated_vendors();

            if (vendorIds != null && !vendorIds.isEmpty()) {


                List<TCCustomVendor> vendors = consentManager.getPrivacyJson().getCustomVendors();
                if (vendors != null && !vendors.isEmpty()) {

                    for (TCCustomVendor vendor : vendors) {
                        if (vendorIds.contains(vendor.getId())) {
                            return true;
                        }
                    }
                }

            }
        }
        return false;
    }

    /**
     * Checked when the element is explicitly or mandatorily consented. Because the switch is not
     * pressed here, the listener does not call back into the manager.
     */
    public void refreshSwitch() {

        consentSwitch.setChecked(consentElement.isExplicitlyConsented() || consentElement.isMandatoryConsented());
    }
}
