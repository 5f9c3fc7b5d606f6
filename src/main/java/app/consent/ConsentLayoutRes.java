/*
 * Gathers the consent library's layout resource ids as constants, so the consent screens refer to
 * each layout by the role it plays there.
 */
package app.consent;

import com.zentatix.lib.consent.R;

/**
 * The layouts of the consent screens, by the role the screens give them.
 */
public final class ConsentLayoutRes {
    /**
     * Unlike the others, the popup layout comes through ConsentLayoutIds, not straight from the
     * library's R.
     */
    public static final int POPUP_LAYOUT = ConsentLayoutIds.layoutConsentMain;
    public static final int fragmentManagePurposes = R.layout.tc_fragment_manage_purposes;
    public static final int fragmentManageVendors = R.layout.tc_fragment_manage_vendors;
    public static final int fragmentConsentDetail = R.layout.tc_fragment_consent_detail;
    public static final int category_row = R.layout.tc_category_row;
    public static final int sub_category_row = R.layout.tc_sub_category_row;
    public static final int layoutSimpleLabel = R.layout.tc_simple_label;
    public static final int simpleLabel = R.layout.tc_vendor_label;
    public static final int header = R.layout.tc_vendor_header;
    public static final int vendor = R.layout.tc_vendor_row;
    public static final int dropDown = R.layout.tc_vendor_dropdown;
    public static final int disclosures = R.layout.tc_vendor_disclosures;
}
