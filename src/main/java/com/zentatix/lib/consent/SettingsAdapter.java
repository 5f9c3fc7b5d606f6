/*
 * Feeds a RecyclerView with a flat list of settings elements for one consent category, taken from
 * the ConsentManager, and draws each element with one of five holder kinds chosen by the element's
 * runtime type. getItemViewType maps element classes to numeric codes, onCreateViewHolder inflates
 * the matching layout and builds the holder, and onBindViewHolder hands the element to that
 * holder's bind. Each holder reads the shared Customisation colors once, when it is created, and
 * reads texts from the controller's privacy JSON on every bind. Vendor rows report consent changes
 * and detail expand or collapse requests back to the controller, which receives this adapter
 * during construction.
 */
package com.zentatix.lib.consent;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.consent.ConsentLayoutRes;

import com.zentatix.lib.consent.models.json.iab.GoogleVendor;
import com.zentatix.lib.consent.models.json.iab.IABDataCategory;
import com.zentatix.lib.consent.models.json.iab.IABFeature;
import com.zentatix.lib.consent.models.json.iab.IABPurpose;
import com.zentatix.lib.consent.models.json.iab.IABSpecialFeature;
import com.zentatix.lib.consent.models.json.iab.IABSpecialPurpose;
import com.zentatix.lib.consent.models.json.iab.IABVendor;
import com.zentatix.lib.consent.models.json.iab.TCCategory;
import com.zentatix.lib.consent.models.json.privacy.Customisation;
import com.zentatix.lib.consent.models.json.privacy.Generic;
import com.zentatix.lib.consent.models.json.privacy.TCCustomCategory;
import com.zentatix.lib.consent.models.json.privacy.TCCustomVendor;
import com.zentatix.lib.consent.models.json.privacy.TCVendor;
import com.zentatix.lib.consent.models.json.privacy.Vendors;
import com.zentatix.lib.consent.models.ui.TCHeaderElement;
import com.zentatix.lib.consent.models.ui.TCSettingsViewElement;
import com.zentatix.lib.consent.models.ui.TCSimpleLabelElement;
import com.zentatix.lib.consent.models.ui.TCVendorDisclosuresViewElement;
import com.zentatix.lib.consent.models.ui.TCVendorDropDownViewElement;

import java.util.List;

/**
 * The holders are inner, non-static classes, so they read the adapter's customisation,
 * consentController, elements and textColor fields directly instead of taking them as parameters.
 */
class SettingsAdapter extends RecyclerView.Adapter<SettingsAdapter.SettingsViewHolder> {
    /**
     * Draws type-4 rows. getItemViewType also gives type 4 to any element that matches none of its
     * other checks, so the cast in bind needs every such element to be a TCHeaderElement.
     */
    class HeaderViewHolder extends SettingsViewHolder {
        private final TextView titleView;

        HeaderViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.titleView);
            // Customisation is applied once per holder here rather than in bind, because the
            // colors do not depend on the element and a recycled holder keeps them.
            applyCustomisation(customisation);
        }

        /**
         * Each color is applied only when its string is present. A string that Color.parseColor
         * cannot read makes it throw IllegalArgumentException, and that exception leaves the
         * holder constructor.
         */
        private void applyCustomisation(Customisation customisation) {
            if (customisation != null)
                if (customisation.getContent() != null) {

                    if (customisation.getContent().getBackgroundcolor() != null) {
                        int backColor = Color.parseColor(customisation.getContent().getBackgroundcolor());
                        titleView.setBackgroundColor(backColor);
                    }
                    if (customisation.getContent().getFontcolor() != null) {
                        int fontColor = Color.parseColor(customisation.getContent().getFontcolor());
                        titleView.setTextColor(fontColor);
                    }
                }
        }

        @Override
        void bind(final TCSettingsViewElement element) {
            final TCHeaderElement headerElement = (TCHeaderElement) element;
            // The name is wrapped in bold tags and parsed as HTML, so any markup inside the name
            // is interpreted as well.
            titleView.setText(Html.fromHtml("<b>" + headerElement.getName() + "</b>"));
        }
    }

    class SimpleLabelViewHolder extends SettingsViewHolder {
        private final TextView labelView;

        SimpleLabelViewHolder(View itemView) {
            super(itemView);

            labelView = itemView.findViewById(R.id.labelView);
            applyCustomisation(customisation);
        }

        private void applyCustomisation(Customisation customisation) {
            if (customisation != null)
                if (customisation.getContent() != null) {

                    if (customisation.getContent().getBackgroundcolor() != null) {
                        int backColor = Color.parseColor(customisation.getContent().getBackgroundcolor());
                        labelView.setBackgroundColor(backColor);
                    }
                    if (customisation.getContent().getFontcolor() != null) {
                        int fontColor = Color.parseColor(customisation.getContent().getFontcolor());
                        labelView.setTextColor(fontColor);
                    }
                }
        }

        @Override
        void bind(TCSettingsViewElement element) {
            final TCSimpleLabelElement labelElement = (TCSimpleLabelElement) element;
            // viewStyle 1 shows the text in bold. Style 2 sets the auto-link mask so web addresses
            // in the text become tappable links. Any other value shows the plain text.
            if (labelElement.getViewStyle() == 1) {
                labelView.setText(Html.fromHtml("<b>" + labelElement.getText() + "</b>"));
            } else if (labelElement.getViewStyle() == 2) {
                labelView.setAutoLinkMask(Linkify.WEB_URLS);
                labelView.setText(labelElement.getText());
            } else {
                labelView.setText(labelElement.getText());
            }
        }
    }

    /**
     * Detail row shown under an expanded vendor. bind stores the vendor in the field first,
     * because privacyPolicyUrl and legIntClaimUrl read the field rather than taking a parameter.
     */
    private class DropDownViewHolder extends SettingsViewHolder {
        private final TextView detailsView;
        private final TextView policyView;
        private final TextView legIntClaimView;
        private final TextView privacyLabelView;
        private final TextView legIntLabelView;
        private TCVendor vendor;

        public DropDownViewHolder(@NonNull View itemView) {
            super(itemView);

            detailsView = itemView.findViewById(R.id.detailsView);
            policyView = itemView.findViewById(R.id.policyView);
            legIntClaimView = itemView.findViewById(R.id.legIntClaimView);
            privacyLabelView = itemView.findViewById(R.id.privacyLabelView);
            legIntLabelView = itemView.findViewById(R.id.legIntLabelView);

            applyCustomisation();
        }

        private void fillDetails(TCVendor vendor) {

            // Clearing comes first because the holder is recycled and every section below appends
            // to whatever text is already present.
            detailsView.setText("");

            // Custom vendors list the custom categories the controller finds for them, one bullet
            // per category. A vendor with no categories leaves the details empty.
            if (vendor.isCustomVendor()) {
                TCCustomVendor customVendor = (TCCustomVendor) vendor;
                List<TCCustomCategory> categories = consentController.findCategoriesForVendor(customVendor);

                if (!categories.isEmpty()) {

                    // The heading is added only while the manager's enabled flag is set. The
                    // bullet lines appear either way.
                    if (PrivacyConsentManager.getInstance().enabled) {
                        String purposes = consentController.getPrivacyJson().getTexts().getOthers().getTitle_purpose();
                        detailsView.append(Html.fromHtml("<b>" + purposes + "</b><br>"));
                    }
                    for (TCCustomCategory category : categories) {
                        detailsView.append("\u2022 " + category.getName() + ".\n");
                    }
                }
            } else {
                // IAB vendors get up to six sections: purposes, special purposes, features,
                // special features, legitimate-interest purposes and data categories. Each section
                // is printed only when its list is non-empty, with a bold HTML heading followed by
                // one bullet per entry ending in a period and newline.
                if (vendor instanceof IABVendor) {
                    IABVendor iabVendor = (IABVendor) vendor;
                    String purposes = consentController.getPrivacyJson().getTexts().getGeneric().getPurposeDef();
                    String specialPurposes = consentController.getPrivacyJson().getTexts().getGeneric().getSpecialPurposeDef();
                    String features = consentController.getPrivacyJson().getTexts().getGeneric().getFeatureDef();
                    String specialFeatures = consentController.getPrivacyJson().getTexts().getGeneric().getSpecialFeatureDef();
                    String legIntPurposes = consentController.getPrivacyJson().getTexts().getGeneric().getLegIntPurposeDef();
                    String dataCategories = consentController.getPrivacyJson().getTexts().getGeneric().getDataCategoriesDef();

                    List<IABPurpose> purposesList = consentController.getPurposesOf(iabVendor);
                    if (!purposesList.isEmpty()) {
                        detailsView.append(Html.fromHtml("<b>" + purposes + "</b><br>"));
                        for (IABPurpose purpose : purposesList) {
                            // Only purposes and special purposes carry a retention suffix. The
                            // other four sections print the name alone.
                            detailsView.append("\u2022 " + purpose.getName() + retentionText(iabVendor, purpose, consentController.getPrivacyJson().getTexts().getGeneric()) + ".\n");
                        }
                    }

                    List<IABSpecialPurpose> specialPurposesList = consentController.getSpecialPurposesOf(iabVendor);
                    if (!specialPurposesList.isEmpty()) {
                        detailsView.append(Html.fromHtml("<b>" + specialPurposes + "</b><br>"));
                        for (IABSpecialPurpose purpose : specialPurposesList) {
                            detailsView.append("\u2022 " + purpose.getName() + retentionText(iabVendor, purpose, consentController.getPrivacyJson().getTexts().getGeneric()) + ".\n");
                        }
                    }

                    List<IABFeature> featureList = consentController.getFeaturesOf(iabVendor);
                    if (!featureList.isEmpty()) {
                        detailsView.append(Html.fromHtml("<b>" + features + "</b><br>"));
                        for (IABFeature feature : featureList) {
                            detailsView.append("\u2022 " + feature.getName() + ".\n");
                        }
                    }

                    List<IABSpecialFeature> specialFeaturesList = consentController.getSpecialFeaturesOf(iabVendor);
                    if (!specialFeaturesList.isEmpty()) {
                        detailsView.append(Html.fromHtml("<b>" + specialFeatures + "</b><br>"));
                        for (IABSpecialFeature feature : specialFeaturesList) {
                            detailsView.append("\u2022 " + feature.getName() + ".\n");
                        }
                    }

                    List<IABPurpose> legIntPurposesList = consentController.getLegIntPurposesOf(iabVendor);
                    if (!legIntPurposesList.isEmpty()) {
                        detailsView.append(Html.fromHtml("<b>" + legIntPurposes + "</b><br>"));
                        for (IABPurpose purpose : legIntPurposesList) {
                            detailsView.append("\u2022 " + purpose.getName() + ".\n");
                        }
                    }

                    List<IABDataCategory> dataCategoriesList = consentController.getDataCategoriesOf(iabVendor);
                    if (!dataCategoriesList.isEmpty()) {
                        detailsView.append(Html.fromHtml("<b>" + dataCategories + "</b><br>"));
                        for (IABDataCategory dataCategory : dataCategoriesList) {
                            detailsView.append("\u2022 " + dataCategory.getName() + ".\n");
                        }
                    }

                    // Device storage disclosure
                    Vendors tcVendorsText = consentController.getPrivacyJson().getTexts().getVendors();
                    // The whole device storage block is skipped when the cookies text is missing,
                    // even if the title and other-storage texts exist.
                    if (tcVendorsText.getDeviceStorageCookies() != null) {
                        // A null max age counts as 0, and every check below treats 0 as no cookie
                        // storage.
                        long maxCookieAge = 0;
                        if (iabVendor.getCookieMaxAgeSeconds() != null)
                            maxCookieAge = iabVendor.getCookieMaxAgeSeconds();

                        // Example: a max age of 0 with non-cookie access "true" gives the bold
                        // title, the other-storage text and a newline, with no comma and no
                        // lifetime line. A max age of 86400 with "false" gives the title, the
                        // cookies text, a newline and the lifetime line. getUsesNonCookieAccess
                        // must be non-null, since equals is called on its result.
                        if (maxCookieAge > 0 || iabVendor.getUsesNonCookieAccess().equals("true"))
                            detailsView.append(Html.fromHtml("<b>" + tcVendorsText.getDeviceStorageTitle() + " </b>"));

                        if (maxCookieAge > 0)
                            detailsView.append(tcVendorsText.getDeviceStorageCookies());
                        if (iabVendor.getUsesNonCookieAccess().equals("true")) {
                            if (maxCookieAge > 0)
                                detailsView.append(", ");
                            detailsView.append(tcVendorsText.getDeviceStorageOther());
                        }

                        if (maxCookieAge > 0 || iabVendor.getUsesNonCookieAccess().equals("true"))
                            detailsView.append("\n");

                        if (maxCookieAge > 0) {
                            detailsView.append(Html.fromHtml("<b>" + tcVendorsText.getDeviceStorageCookieLifetime() + " </b>"));
                            detailsView.append(formatCookieLifetime(maxCookieAge) + "\n");
                        }
                    }
                } else {
                    // Any vendor that is neither custom nor an IABVendor is cast to GoogleVendor,
                    // so a different vendor type here throws ClassCastException.
                    GoogleVendor gfeaturesAll = (GoogleVendor) vendor;
                    List<String> domains = gfeaturesAll.getDomains();
                    // A null domain list and an empty one both add nothing. Otherwise a bold
                    // domains heading is followed by one HTML-parsed bullet per domain.
                    if (domains != null) {
                        if (!domains.isEmpty()) {
                            String domainsDef = consentController.getPrivacyJson().getTexts().getVendors().getDomainsDef();
                            detailsView.append(Html.fromHtml("<b>" + domainsDef + " </b> :<br>"));
                            for (String domain : domains) {
                                detailsView.append(Html.fromHtml("\u2022 " + domain + "<br>"));
                            }
                        }
                    }
                }
            }
        }

        /**
         * The background drawable is mutated before it is recolored, so the change stays on this
         * view and is not shared with other views built from the same drawable resource. The
         * layout's background must be a GradientDrawable, or the cast fails.
         */
        private void applyCustomisation() {
            if (customisation == null) return;

            GradientDrawable drawable = (GradientDrawable) itemView.getBackground();
            drawable.mutate();

            if (customisation.getContent() != null) {
                if (customisation.getContent().getFontcolor() != null) {
                    int fontColor = Color.parseColor(customisation.getContent().getFontcolor());
                    privacyLabelView.setTextColor(fontColor);
                    legIntLabelView.setTextColor(fontColor);
                    detailsView.setTextColor(fontColor);
                }
                if (customisation.getContent().getBackgroundcolor() != null) {
                    int bckColor = Color.parseColor(customisation.getContent().getBackgroundcolor());
                    drawable.setColor(bckColor);
                    drawable.invalidateSelf();
                }
                if (customisation.getContent().getBordercolor() != null) {
                    // The border is drawn as a stroke 3 pixels wide in the configured color.
                    drawable.setStroke(3, Color.parseColor(customisation.getContent().getBordercolor()));
                    drawable.invalidateSelf();
                }
            }

            if (customisation.getButton() != null) {
                // The link color is set as both the text color and the link color of the two URL
                // views, so it shows whether or not the text is drawn as a link.
                if (customisation.getButton().getLinkcolor() != null) {
                    int linkColor = Color.parseColor(customisation.getButton().getLinkcolor());
                    policyView.setTextColor(linkColor);
                    policyView.setLinkTextColor(linkColor);
                    legIntClaimView.setTextColor(linkColor);
                    legIntClaimView.setLinkTextColor(linkColor);
                }
            }
        }

        /**
         * The vendor's direct policy URL wins when present. Otherwise the per-language list is
         * searched, starting from the first entry. An entry whose langId matches the manager's
         * language ends the search, and an "en" entry replaces the current pick until such a match
         * turns up. Example: entries fr, en and de with language de give the de URL; with language
         * it they give the en URL. A null or empty list gives the empty string.
         */
        private String privacyPolicyUrl() {
            if (vendor.getPolicyUrl() != null)
                return vendor.getPolicyUrl();
            else {
                List<TCVendor.IABVendorPolicyURL> policyURLS = vendor.getUrls();
                String url = "";
                if (policyURLS != null && !policyURLS.isEmpty()) {
                    url = policyURLS.get(0).privacy;
                    for (TCVendor.IABVendorPolicyURL policyURL : policyURLS) {
                        // langId must be non-null, because equals is called on it.
                        if (policyURL.langId.equals(PrivacyConsentManager.getInstance().language)) {
                            url = policyURL.privacy;
                            break;
                        } else {
                            if (policyURL.langId.equals("en")) {
                                url = policyURL.privacy;
                            }
                        }
                    }
                }
                return url;
            }
        }

        /**
         * Uses the same language selection as privacyPolicyUrl, applied to legIntClaim, but has no
         * direct-URL shortcut. The chosen entry's legIntClaim may be null, and bind handles that
         * case.
         */
        private String legIntClaimUrl() {
            List<TCVendor.IABVendorPolicyURL> policyURLS = vendor.getUrls();
            String url = "";
            if (policyURLS != null && !policyURLS.isEmpty()) {
                url = policyURLS.get(0).legIntClaim;
                for (TCVendor.IABVendorPolicyURL policyURL : policyURLS) {
                    if (policyURL.langId.equals(PrivacyConsentManager.getInstance().language)) {
                        url = policyURL.legIntClaim;
                        break;
                    } else {
                        if (policyURL.langId.equals("en")) {
                            url = policyURL.legIntClaim;
                        }
                    }
                }
            }
            return url;
        }

        /**
         * Splits the value into whole 30-unit months and the remainder. Example: 95 gives 3 months
         * and 5 days, formatted as " (3 <month>, 5 <day>)" with both words taken from the generic
         * texts. The leading space and parentheses let the result follow the purpose name
         * directly.
         */
        private String formatRetention(Integer seconds, Generic generic) {
            int days = seconds % 30;
            int months = seconds / 30;
            return " (" + months + " " + generic.getMonth() + ", " + days + " " + generic.getDay() + ")";
        }

        /**
         * The retention maps are keyed by the category id as a string, so id 3 is looked up as
         * "3". A found value is formatted. If none is found, the standard retention is used. With
         * no retention data at all the result is empty, and the bullet shows only the name.
         */
        private String retentionText(IABVendor iabVendor, TCCategory iabCat, Generic generic) {
            String retention = "";
            IABVendor.DataRetention data = iabVendor.getDataRetention();
            if (data != null) {
                Integer numDays = null;
                // Only IABPurpose and IABSpecialPurpose have their own maps. Any other category
                // type skips straight to the standard retention.
                if (iabCat instanceof IABPurpose) {
                    if (data.getPurposes() != null)
                        numDays = data.getPurposes().get(iabCat.getId().toString());
                } else if (iabCat instanceof IABSpecialPurpose) {
                    if (data.getSpecialPurposes() != null)
                        numDays = data.getSpecialPurposes().get(iabCat.getId().toString());
                }

                if (numDays != null)
                    retention = formatRetention(numDays, generic);
                else {
                    if (data.getStdRetention() != null) {
                        retention = formatRetention(data.getStdRetention(), generic);
                    }
                }
            }
            return retention;
        }

        /**
         * Example: 3,000,000 seconds is 34 whole days, which splits into 1 month of 30 days plus 4
         * days. The 62,400 seconds left within the last day make 17 whole hours. The result is "1
         * <month> 4 <day> 17 <hours> (3000000 <seconds>).". Parts equal to zero are left out, but
         * the raw seconds are always appended.
         */
        String formatCookieLifetime(long maxAgeinSeconds) {
            int days = (int) (maxAgeinSeconds / 86400);
            int months = days / 30;
            days = days - months * 30;
            int hrs = (int) (maxAgeinSeconds % 86400 / 3600);

            Generic generic = consentController.getPrivacyJson().getTexts().getGeneric();

            String formatted = "";
            if (months > 0)
                formatted += months + " " + generic.getMonth() + " ";
            if (days > 0)
                formatted += days + " " + generic.getDay() + " ";
            if (hrs > 0)
                formatted += hrs + " " + generic.getHours() + " ";

            // The raw seconds figure is appended unconditionally, so an age under one hour still
            // gives output such as "(1800 <seconds>).".
            formatted += "(" + maxAgeinSeconds + " " + generic.getSeconds() + ").";


            return formatted;

        }

        @Override
        void bind(final TCSettingsViewElement element) {
            vendor = ((TCVendorDropDownViewElement) element).vendor;

            privacyLabelView.setText(Html.fromHtml("<b>" + consentController.getPrivacyJson().getTexts().getVendors().getPrivacyPolicyText() + "</b>"));
            legIntLabelView.setText(Html.fromHtml("<b>" + consentController.getPrivacyJson().getTexts().getVendors().getLegIntClaimTitle() + "</b>"));

            // privacyPolicyUrl can return an empty string. The policy row stays visible even then,
            // unlike the legitimate-interest row below.
            policyView.setText(privacyPolicyUrl());
            String legitUrl = legIntClaimUrl();
            // The label and the URL view are hidden together when the URL is null or empty, and
            // shown together otherwise. Both branches set visibility explicitly because a recycled
            // holder may still carry the other state.
            if (legitUrl != null)
                if (!legitUrl.isEmpty()) {
                    legIntClaimView.setVisibility(View.VISIBLE);
                    legIntClaimView.setText(legitUrl);
                    legIntLabelView.setVisibility(View.VISIBLE);
                } else {
                    legIntClaimView.setVisibility(View.GONE);
                    legIntLabelView.setVisibility(View.GONE);
                }
            else {
                legIntClaimView.setVisibility(View.GONE);
                legIntLabelView.setVisibility(View.GONE);
            }

            // Details are built last, from the vendor just stored in the field.
            fillDetails(vendor);
        }
    }

    /**
     * Row showing a vendor's storage disclosures, with the domains heading drawn from the vendors
     * texts.
     */
    private class DisclosuresViewHolder extends SettingsViewHolder {
        private final TextView disclosuresView;
        private final TextView domainsView;

        DisclosuresViewHolder(View itemView) {
            super(itemView);

            disclosuresView = itemView.findViewById(R.id.disclosuresView);
            domainsView = itemView.findViewById(R.id.domainsView);
            applyCustomisation(customisation);
        }

        private void applyCustomisation(Customisation customisation) {
            // Unlike the other holders, this one casts and mutates the background before checking
            // customisation. The layout background must therefore be a GradientDrawable even when
            // no customisation exists.
            GradientDrawable drawable = (GradientDrawable) itemView.getBackground();
            drawable.mutate();

            if (customisation != null)
                if (customisation.getContent() != null) {

                    if (customisation.getContent().getBackgroundcolor() != null) {
                        int backColor = Color.parseColor(customisation.getContent().getBackgroundcolor());
                        drawable.setColor(backColor);
                        drawable.invalidateSelf();
                    }
                    if (customisation.getContent().getFontcolor() != null) {
                        int fontColor = Color.parseColor(customisation.getContent().getFontcolor());
                        disclosuresView.setTextColor(fontColor);
                        domainsView.setTextColor(fontColor);
                    }
                    if (customisation.getContent().getBordercolor() != null) {
                        int borderColor = Color.parseColor(customisation.getContent().getBordercolor());
                        drawable.setStroke(3, borderColor);
                        drawable.invalidateSelf();
                    }
                }
        }

        private void bindDomains() {
            // Each level of the texts is checked for null. If any level is missing, the domains
            // view keeps the text it already had, which may come from the layout or from an
            // earlier bind.
            if (consentController.getPrivacyJson().getTexts() != null)
                if (consentController.getPrivacyJson().getTexts().getVendors() != null)
                    if (consentController.getPrivacyJson().getTexts().getVendors().getDomainsDef() != null) {
                        String domainsDef = consentController.getPrivacyJson().getTexts().getVendors().getDomainsDef();
                        domainsView.setText(domainsDef);
                    }
        }

        @Override
        void bind(final TCSettingsViewElement element) {
            final TCVendorDisclosuresViewElement disclosuresViewElement = (TCVendorDisclosuresViewElement) element;
            bindDomains();
            // The element's vendor and its disclosures must both be non-null, since their getters
            // are chained without checks.
            disclosuresView.setText(disclosuresViewElement.getVendor().getDisclosures().getDisclosuresFormatted());
        }
    }

    /**
     * Row for every vendor element, which covers view types 0, 1 and 2. It carries the consent
     * switch and the button that expands or collapses the vendor's detail rows.
     */
    class VendorViewHolder extends SettingsViewHolder {
        private final TextView nameView;
        private final TextView consentView;
        private final SwitchCompat consentSwitch;
        private final TextView detailsButton;
        private TCVendor vendor;

        VendorViewHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.nameView);
            consentView = itemView.findViewById(R.id.consentView);
            consentSwitch = itemView.findViewById(R.id.consentSwitch);
            detailsButton = itemView.findViewById(R.id.detailsButton);
            // The accent color is set first. applyCustomisation below overrides it when a link
            // color is configured.
            detailsButton.setTextColor(textColor);
            // to remove the separator under each vendor
            View separatorView = itemView.findViewById(R.id.separatorView);
            separatorView.setVisibility(View.GONE);
            applyCustomisation();
        }

        private void applyCustomisation() {
            if (customisation == null) return;

            // Two separate drawables are used: the inner consent container receives the border
            // stroke, and the outer vendor layout receives the background color. Both must be
            // GradientDrawables.
            ConstraintLayout layout = itemView.findViewById(R.id.vendorLayout);
            ConstraintLayout containerLayout = itemView.findViewById(R.id.consentContainer);

            GradientDrawable drawable = (GradientDrawable) containerLayout.getBackground();
            drawable.mutate();

            GradientDrawable drawableBack = (GradientDrawable) layout.getBackground();
            drawableBack.mutate();

            if (customisation.getContent() != null) {
                if (customisation.getContent().getBordercolor() != null) {
                    int borderColor = Color.parseColor(customisation.getContent().getBordercolor());
                    drawable.setStroke(3, borderColor);
                    drawable.invalidateSelf();
                }
                if (customisation.getContent().getFontcolor() != null) {
                    int fontColor = Color.parseColor(customisation.getContent().getFontcolor());
                    nameView.setTextColor(fontColor);
                    consentView.setTextColor(fontColor);
                }
                if (customisation.getContent().getBackgroundcolor() != null) {
                    int backColor = Color.parseColor(customisation.getContent().getBackgroundcolor());
                    drawableBack.setColor(backColor);
                    drawableBack.invalidateSelf();
                }
            }
            if (customisation.getButton() != null) {
                if (customisation.getButton().getLinkcolor() != null) {
                    int linkColor = Color.parseColor(customisation.getButton().getLinkcolor());
                    detailsButton.setTextColor(linkColor);
                    detailsButton.setLinkTextColor(linkColor);
                }
            }

        }

        private void setupDetailsButton(final TCVendor selectedVendor) {
            detailsButton.setVisibility(View.VISIBLE);

            // Falls back to the generic detail-button text when the vendors texts have none. The
            // whole label is then underlined with a span covering its full length.
            String dropDownButtonText = consentController.getPrivacyJson().getTexts().getVendors().getDropDownButton();
            if (dropDownButtonText == null)
                dropDownButtonText = consentController.getPrivacyJson().getTexts().getGeneric().getDetailButton();

            SpannableString content = new SpannableString(dropDownButtonText);
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            detailsButton.setText(content);

            detailsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The expanded flag lives on the vendor object, not on the holder, so it
                    // survives recycling. It is flipped before being read, so a first click on a
                    // collapsed vendor expands it.
                    selectedVendor.setDetailsShown(!selectedVendor.isDetailsShown());

                    if (selectedVendor.isDetailsShown()) {
                        // The position is looked up when the click happens rather than captured at
                        // bind, so it reflects the list as it is then. indexOf returns -1 if the
                        // vendor is no longer in elements.
                        int index = elements.indexOf(selectedVendor);
                        consentController.expandVendor(selectedVendor, index);
                    } else {
                        int index = elements.indexOf(selectedVendor);
                        consentController.collapseVendor(selectedVendor, index);
                    }
                }
            });
        }

        @Override
        void bind(final TCSettingsViewElement element) {
            final TCVendor viewElement = (TCVendor) element;

            vendor = viewElement;

            // setChecked runs while the listener from the previous bind is still attached. The
            // isPressed check stops that programmatic change, and any other change not made by a
            // touch, from being reported as a consent choice.
            consentSwitch.setChecked(vendor.isConsentSwitchChecked());
            consentSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (consentSwitch.isPressed())
                        consentController.setVendorConsent(b, vendor);
                }
            });

            setupDetailsButton(viewElement);

            nameView.setText(vendor.getName());
            consentView.setText(consentController.getPrivacyJson().getTexts().getGeneric().getConsentDef());
        }
    }

    /**
     * Each holder casts the element to the type it expects, so getItemViewType and
     * onCreateViewHolder must stay matched for every position.
     */
    @Override
    public void onBindViewHolder(@NonNull SettingsViewHolder holder, int position) {

        holder.bind(elements.get(position));
    }

    /**
     * Common base for all five holder kinds. Its bind is the only entry point onBindViewHolder
     * uses.
     */
    abstract class SettingsViewHolder extends RecyclerView.ViewHolder {
        SettingsViewHolder(View itemView) {
            super(itemView);
        }

        abstract void bind(TCSettingsViewElement element);
    }

    private final LayoutInflater inflater;
    /**
     * Holds whatever list getVendorElements returned. It backs every position and item count, and
     * vendor rows search it with indexOf to find their position.
     */
    List<TCSettingsViewElement> elements;
    /**
     * Accent color resolved once from the context. It becomes the default text color of each
     * vendor row's details button.
     */
    private final int textColor;
    private final ConsentManager consentController;
    /**
     * May be null. Every holder checks it before reading colors, and most return early or skip all
     * styling when it is null.
     */
    private final Customisation customisation;

    /**
     * Registers this adapter with the controller before loading the elements. The customisation,
     * element list and accent color are each read once here, and holders use these stored values
     * from then on.
     */
    SettingsAdapter(Context context, TCCategory category, ConsentManager controller) {
        inflater = LayoutInflater.from(context);
        consentController = controller;
        consentController.setAdapter(this);
        customisation = consentController.getPrivacyJson().getCustomisation();
        elements = consentController.getVendorElements(category);
        textColor = consentController.resolveAccentColor(context);
    }

    @NonNull
    @Override
    public SettingsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Codes 3 to 6 pick their own layouts. Any other code, including 0, 1 and 2 for the three
        // vendor kinds, falls through to the vendor layout and holder.
        if (viewType == 3) {
            View view = inflater.inflate(ConsentLayoutRes.simpleLabel, parent, false);
            return new SimpleLabelViewHolder(view);
        } else if (viewType == 5) {
            View view = inflater.inflate(ConsentLayoutRes.dropDown, parent, false);
            return new DropDownViewHolder(view);
        } else if (viewType == 6) {
            View view = inflater.inflate(ConsentLayoutRes.disclosures, parent, false);
            return new DisclosuresViewHolder(view);
        } else if (viewType == 4) {
            View view = inflater.inflate(ConsentLayoutRes.header, parent, false);
            return new HeaderViewHolder(view);
        } else {
            View view = inflater.inflate(ConsentLayoutRes.vendor, parent, false);
            return new VendorViewHolder(view);
        }
    }

    @Override
    public int getItemCount() {
        return elements.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in order and the first match wins. Any element that matches none of them
        // gets 4 and is drawn as a header.
        if (elements.get(position) instanceof IABVendor) {
            return 0;
        } else if (elements.get(position) instanceof TCCustomVendor) {
            return 1;
        } else if (elements.get(position) instanceof GoogleVendor) {
            return 2;
        } else if (elements.get(position) instanceof TCSimpleLabelElement) {
            return 3;
        } else if (elements.get(position) instanceof TCVendorDropDownViewElement) {
            return 5;
        } else if (elements.get(position) instanceof TCVendorDisclosuresViewElement) {
            return 6;
        } else {
            return 4;
        }
    }
}
