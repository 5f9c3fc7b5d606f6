package com.zentatix.lib.consent.models.json.iab;

import com.zentatix.lib.consent.models.json.privacy.TCVendor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A vendor of the IAB vendor list, read by Gson from the list's "vendors" entries.
 */
public class IABVendor extends TCVendor {

    private List<Integer> purposes = new ArrayList<>();
    private List<Integer> legIntPurposes = new ArrayList<>();
    private List<Integer> flexiblePurposes = new ArrayList<>();
    private List<Integer> specialPurposes = new ArrayList<>();
    private List<Integer> features = new ArrayList<>();
    private List<Integer> specialFeatures = new ArrayList<>();
    private List<String> dataDeclaration;
    private String deletedDate;
    private Long cookieMaxAgeSeconds;
    private String usesNonCookieAccess = "false";
    private String deviceStorageDisclosureUrl;
    private DataRetention dataRetention;

    /**
     * Consent purposes once publisher restrictions apply; starts as a copy of purposes.
     */
    private transient List<Integer> computedPurposes;
    private transient VendorDisclosures disclosures;

    /**
     * Retention periods in days: a standard one, and per purpose or special purpose id.
     */
    public static class DataRetention {
        private Integer stdRetention;
        private Map<String, Integer> purposes;
        private Map<String, Integer> specialPurposes;

        public Integer getStdRetention() {
            return stdRetention;
        }

        public Map<String, Integer> getPurposes() {
            return purposes;
        }

        public Map<String, Integer> getSpecialPurposes() {
            return specialPurposes;
        }
    }

    public IABVendor() {
    }

    /**
     * A copy, so callers may add to it without changing the vendor.
     */
    public List<Integer> getPurposes() {
        return new ArrayList<>(purposes);
    }

    public List<Integer> getLegIntPurposes() {
        return legIntPurposes;
    }

    public List<Integer> getSpecialPurposes() {
        return specialPurposes;
    }

    public List<Integer> getFeatures() {
        return features;
    }

    public List<Integer> getSpecialFeatures() {
        return specialFeatures;
    }

    public List<Integer> getComputedPurposes() {
        if (computedPurposes == null) {
            computedPurposes = new ArrayList<>(purposes);
        }
        return computedPurposes;
    }

    public List<String> getDataDeclaration() {
        return dataDeclaration;
    }

    public String getDeletedDate() {
        return deletedDate;
    }

    public Long getCookieMaxAgeSeconds() {
        return cookieMaxAgeSeconds;
    }

    public String getUsesNonCookieAccess() {
        return usesNonCookieAccess;
    }

    public String getDeviceStorageDisclosureUrl() {
        return deviceStorageDisclosureUrl;
    }

    public DataRetention getDataRetention() {
        return dataRetention;
    }

    public VendorDisclosures getDisclosures() {
        return disclosures;
    }

    public void setDisclosures(VendorDisclosures disclosures) {
        this.disclosures = disclosures;
    }

    /**
     * Publisher restriction types: 0 the purpose is not allowed, 1 it needs consent, 2 it needs a
     * legitimate interest. Types 1 and 2 move only flexible purposes.
     */
    public void applyPublisherRestriction(int purposeId, int restrictionType) {
        Integer id = purposeId;
        List<Integer> computed = getComputedPurposes();
        if (restrictionType == 0) {
            computed.remove(id);
            legIntPurposes.remove(id);
        } else if (restrictionType == 1 && flexiblePurposes.contains(id) && legIntPurposes.remove(id)) {
            computed.add(id);
        } else if (restrictionType == 2 && flexiblePurposes.contains(id) && computed.remove(id)) {
            legIntPurposes.add(id);
        }
    }

    /**
     * Purposes count for consent or legitimate interest; the other types by their own list.
     */
    public boolean containsCategory(TCCategory category) {
        Integer id = category.getId();
        switch (category.getCategoryType()) {
            case 0:
                return getComputedPurposes().contains(id) || legIntPurposes.contains(id);
            case 1:
                return specialPurposes.contains(id);
            case 2:
                return features.contains(id);
            case 3:
                return specialFeatures.contains(id);
            default:
                return false;
        }
    }

    /**
     * 3: an IAB vendor row.
     */
    @Override
    public int getViewType() {
        return 3;
    }
}
