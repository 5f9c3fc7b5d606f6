/*
 * Holds the shared texts of the privacy screens as plain string fields, each with a getter that
 * returns the field unchanged. There are no setters, so every getter returns null until its field
 * has been filled.
 */
package com.zentatix.lib.consent.models.json.privacy;

/**
 * Texts shared by the privacy screens: section names, buttons, labels and time units.
 */
public class Generic {

    /**
     * The definition texts for the purpose, special purpose, feature, special feature, legitimate
     * interest and data category sections.
     */
    private String purposeDef;
    private String specialPurposeDef;
    private String featureDef;
    private String specialFeatureDef;
    private String legIntPurposeDef;
    private String dataCategoriesDef;
    /**
     * The labels of the accept all, refuse all, save and detail actions. PrivacyJson.Components
     * lists these actions by the names AcceptAll, RefuseAll, Save and Detail.
     */
    private String acceptAllButton;
    private String refuseAllButton;
    private String saveButton;
    private String detailButton;
    private String vendorButton;
    private String purposeButton;
    private String consentDef;
    private String mandatoryDef;
    private String relatedVendorsButton;
    private String illustationsButton;
    private String legalButton;
    private String partnersLinkText;
    /**
     * Units used when a duration is written out: month, day, hours and seconds.
     */
    private String month;
    private String day;
    private String hours;
    private String seconds;

    public String getPurposeDef() {
        return purposeDef;
    }

    public String getSpecialPurposeDef() {
        return specialPurposeDef;
    }

    public String getFeatureDef() {
        return featureDef;
    }

    public String getSpecialFeatureDef() {
        return specialFeatureDef;
    }

    public String getLegIntPurposeDef() {
        return legIntPurposeDef;
    }

    public String getDataCategoriesDef() {
        return dataCategoriesDef;
    }

    public String getAcceptAllButton() {
        return acceptAllButton;
    }

    public String getRefuseAllButton() {
        return refuseAllButton;
    }

    public String getSaveButton() {
        return saveButton;
    }

    public String getDetailButton() {
        return detailButton;
    }

    public String getVendorButton() {
        return vendorButton;
    }

    public String getPurposeButton() {
        return purposeButton;
    }

    public String getConsentDef() {
        return consentDef;
    }

    public String getMandatoryDef() {
        return mandatoryDef;
    }

    public String getRelatedVendorsButton() {
        return relatedVendorsButton;
    }

    /**
     * Unlike the other accessors, this one has no "get" prefix, so callers must use
     * illustationsButton() exactly as spelled.
     */
    public String illustationsButton() {
        return illustationsButton;
    }

    public String getLegalButton() {
        return legalButton;
    }

    public String getPartnersLinkText() {
        return partnersLinkText;
    }

    public String getMonth() {
        return month;
    }

    public String getDay() {
        return day;
    }

    public String getHours() {
        return hours;
    }

    public String getSeconds() {
        return seconds;
    }
}
