/*
 * Collects consent settings through chained setters. build() then validates them, sizes a byte
 * buffer with computeLength() and writes a fixed-offset bit layout through a BitWriter: header
 * fields, purpose bit fields, vendor consents and vendor legitimate interests (each as a bit field
 * or as range entries), then publisher restriction blocks. The bytes become URL-safe unpadded
 * Base64, optionally followed by a dot and a publisher purposes segment from
 * PurposesStringBuilder. Several encode steps read the writer back as a bit string and store
 * slices through TcfConsentStorage, so each must run after the bits it slices are written.
 */
package consent2;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import bits.BitWriter;
import consent.Logger;
import format.chunk.RecordBlock;
import format.chunk.RecordEntry;
import app.consent2.TcfConsentStorage;

public class ConsentStringBuilder {

    /**
     * Highest vendor id in the consent section. In bit-field mode it is also the number of vendor
     * bits written, and in both modes range entries and restriction blocks are checked against it.
     */
    private int maxVendorId;
    private int cmpId;
    private int cmpVersion;
    private int tcfPolicyVersion;
    private int consentScreen;
    private int vendorListVersion;
    private int isServiceSpecific;
    private int purposeOneTreatment;
    private int useNonStandardTexts;
    private String consentLanguage;
    private String consentString;
    private String publisherCountryCode;
    private Date consentRecordCreated;
    private Date consentRecordLastUpdated;
    /**
     * Ids 1..12 map to bits 140..151; other ids are never written.
     */
    private Set<Integer> purposesConsent = new HashSet<>(12);
    /**
     * Ids 1..24 map to bits 152..175; this set is also passed to the publisher purposes segment.
     */
    private Set<Integer> publisherPurposesConsent = new HashSet<>(24);
    private Set<Integer> publisherPurposesLegitimateInterest = new HashSet<>(24);
    private Set<Integer> vendorConsent = new HashSet<>();
    private Set<Integer> vendorLegitimateInterest = new HashSet<>();
    private List<RecordBlock> pubRestrictionEntries = new ArrayList<>();
    private int maxVendorIdLegitimateInterest;
    /**
     * The value 1 selects range entries from vendorConsentRanges; any other value selects a bit
     * field built from vendorConsent.
     */
    private int isVendorRangeEncoding;
    private int isLegitimateInterestRangeEncoding;
    /**
     * Must be non-null when isVendorRangeEncoding is 1, or validate() fails.
     */
    private List<RecordEntry> vendorConsentRanges;
    private List<RecordEntry> vendorLegitimateInterestRanges;
    /**
     * Created anew in each build() over a buffer sized by computeLength(); the encode and save
     * helpers require it to exist.
     */
    private BitWriter bitWriter;
    private final Context context;

    public ConsentStringBuilder(Context c) {
        context = c;
    }

    /**
     * Runs at the end of build(); consentRecordCreated is non-null here because validate() already
     * passed.
     */
    private void saveToPreferences() {
        TcfConsentStorage.setTcString(context, consentString);
        TcfConsentStorage.setPublisherCc(context, publisherCountryCode);
        TcfConsentStorage.setCmpSdkVersion(context, cmpVersion);
        TcfConsentStorage.setPolicyVersion(context, tcfPolicyVersion);
        TcfConsentStorage.setCreatedDate(context, consentRecordCreated.getTime());
    }

    /**
     * Custom purposes are passed as empty sets, so the segment carries a zero custom count and no
     * custom bits.
     */
    private String buildPublisherPurposes() {
        PurposesStringBuilder purposesBuilder = new PurposesStringBuilder();
        purposesBuilder.setPublisherPurposesConsent(publisherPurposesConsent);
        purposesBuilder.setPublisherPurposesLegitimateInterest(publisherPurposesLegitimateInterest);
        purposesBuilder.setCustomPurposesConsent(Collections.emptySet());
        purposesBuilder.setCustomPurposesLegitimateInterest(Collections.emptySet());
        return purposesBuilder.build();
    }

    /**
     * Returns -1 at the first failing check after logging it, otherwise 0. Integer fields other
     * than vendorListVersion are not checked, so zero passes for them.
     */
    private int validate() {

        if (consentRecordCreated == null) {
            Logger.getInstance().log("consentRecordCreated must be set", Log.ERROR);
            return -1;
        }

        if (consentRecordLastUpdated == null) {
            Logger.getInstance().log("consentRecordLastUpdated must be set", Log.ERROR);
            return -1;
        }

        if (consentLanguage == null) {
            Logger.getInstance().log("consentLanguage must be set", Log.ERROR);
            return -1;
        }

        if (vendorListVersion <= 0) {
            Logger.getInstance().log("Invalid value for vendorListVersion:" + vendorListVersion, Log.ERROR);
            return -1;
        }

        if (publisherCountryCode == null) {
            Logger.getInstance().log("publisherCC is required", Log.ERROR);
            return -1;
        }

        // VendorIds
        if (isVendorRangeEncoding == 1) {
            List<RecordEntry> vendorConsentSectionRangeEntries = vendorConsentRanges;

            if (vendorConsentSectionRangeEntries == null) {
                Logger.getInstance().log("vendorConsentSectionRangeEntries entries must be set", Log.ERROR);
                return -1;
            }

            for (RecordEntry entry : vendorConsentSectionRangeEntries) {

                if (!entry.isValid(maxVendorId))  {
                    Logger.getInstance().log("Invalid range entries found in vendorConsentSectionRangeEntries", Log.ERROR);
                    return -1;
                }

            }
        }

        // Vendor legitimate interests
        if (isLegitimateInterestRangeEncoding == 1) {
            List<RecordEntry> vendorLegitimateInterestSectionEntries = vendorLegitimateInterestRanges;

            if (vendorLegitimateInterestSectionEntries == null) {
                Logger.getInstance().log("vendorLegitimateInterestSectionEntries must be set", Log.ERROR);
                return -1;
            }

            for (RecordEntry entry : vendorLegitimateInterestSectionEntries) {

                if (!entry.isValid(maxVendorIdLegitimateInterest))  {
                    Logger.getInstance().log("Invalid range entries found in vendorLegitimateInterestSectionEntries", Log.ERROR);
                    return -1;
                }

            }
        }

        // Restriction blocks are checked against maxVendorId whichever vendor encoding mode is
        // chosen.
        for (RecordBlock pubRestrictionEntry : pubRestrictionEntries) {
            if (!pubRestrictionEntry.isValid(maxVendorId)) {
                Logger.getInstance().log("Invalid PubRestricionEntry found in pubRestrictionEntries", Log.ERROR);
                return -1;
            }
        }

        return 0;

    }

    /**
     * Example: the set {1,3} writes 1 at bit 152, 0 at 153, 1 at 154 and 0 for the rest, so the
     * stored 24-character slice starts with 101.
     */
    private void encodePublisherPurposesConsent() {

        for (int i = 0; i < 24; i++) {
            if (publisherPurposesConsent.contains(i + 1)) {
                bitWriter.writeOne(i + 152);
            } else {
                bitWriter.writeZero(i + 152);
            }
        }
        // The slice can only be taken after the loop above has written bits 152..175.
        String bitstring = this.bitWriter.toBitString();
        TcfConsentStorage.setPurposeConsents(context, bitstring.substring(152, 176));
    }

    private void encodePublisherPurposesLegitimateInterest() {

        for (int i = 0; i < 24; i++) {
            if (publisherPurposesLegitimateInterest.contains(i + 1)) {
                bitWriter.writeOne(i + 176);
            } else {
                bitWriter.writeZero(i + 176);
            }
        }
        String bitstring = this.bitWriter.toBitString();
        TcfConsentStorage.setPurposeLegitimateInterests(context, bitstring.substring(176, 200));
    }

    /**
     * Ids 1..12 go to bits 140..151, and that 12-bit slice is stored through
     * setSpecialFeaturesOptIns.
     */
    private void encodePurposesConsent() {

        for (int i = 0; i < 12; i++) {
            if (purposesConsent.contains(i + 1)) {
                bitWriter.writeOne(i + 140);
            } else {
                bitWriter.writeZero(i + 140);
            }
        }
        String bitstring = this.bitWriter.toBitString();
        TcfConsentStorage.setSpecialFeaturesOptIns(context, bitstring.substring(140, 152));
    }

    /**
     * Returns the bit offset just past the vendor consent section, which build() uses to place the
     * legitimate interest header. In bit-field mode vendor id n lands at bit 229+n, so maxVendorId
     * 10 fills bits 230..239 and returns 240.
     */
    private int encodeVendorConsent() {

        int offset;

        if (isVendorRangeEncoding != 1) {

            for (int i = 0; i < maxVendorId; i++) {
                if (vendorConsent.contains(i + 1)) {
                    bitWriter.writeOne(i + 230);
                } else {
                    bitWriter.writeZero(i + 230);
                }
            }

            offset = maxVendorId + 230;
            saveVendorConsents(230, maxVendorId);

        } else {

            // Number of range entries
            bitWriter.writeInt(230, 12, vendorConsentRanges.size());

            offset = 242;  // entries follow the 12-bit entry count

            // The stored slice starts after the 12-bit count; its length begins at 1 and grows by
            // each entry's size.
            int size = 1;
            for (RecordEntry entry : vendorConsentRanges) {
                offset = entry.write(bitWriter, offset);
                size += entry.size();
            }
            saveVendorConsents(242, size);
        }

        return offset;

    }

    /**
     * Receives the offset just past the 16-bit max id and the 1-bit encoding flag. Bit-field mode
     * writes one bit per id up to maxVendorIdLegitimateInterest and returns the offset after them.
     * Range mode writes a 12-bit entry count, then the entries, and returns the position where the
     * last entry ended.
     */
    private int encodeVendorLegitimateInterest(int offset) {

        if (isLegitimateInterestRangeEncoding != 1) {

            for (int i = 0; i < maxVendorIdLegitimateInterest; i++) {
                if (vendorLegitimateInterest.contains(i + 1)) {
                    bitWriter.writeOne(i + offset);
                } else {
                    bitWriter.writeZero(i + offset);
                }
            }
            saveVendorLegitimateInterests(offset, maxVendorIdLegitimateInterest);
            return offset + maxVendorIdLegitimateInterest;
        } else {
            bitWriter.writeInt(offset, 12, vendorLegitimateInterestRanges.size());

            int position = offset + 12;
            int size = 1;
            for (RecordEntry entry : vendorLegitimateInterestRanges) {
                position = entry.write(bitWriter, position);
                size += entry.size();
            }
            saveVendorLegitimateInterests(offset, size);
            return position;
        }
    }

    /**
     * Adds the fixed header length to the size of each variable section so build() can allocate
     * the buffer. Example: bit-field modes with maxVendorId 10, maxVendorIdLegitimateInterest 5
     * and no restrictions give 240, then 240 + 22 = 262, then 262 + 12 = 274 bits.
     */
    private int computeLength() {

        int len;
        if (isVendorRangeEncoding == 1) {
            len = 0;
            for (RecordEntry vendorConsentSectionRangeEntry : vendorConsentRanges) {
                len += vendorConsentSectionRangeEntry.size();
            }
            len += 242;
        } else {
            len = 230 + maxVendorId;
        }

        if (isLegitimateInterestRangeEncoding == 1) {
            int rangesLen = 0;
            for (RecordEntry vendorLegitimateInterestSectionRangeEntry : vendorLegitimateInterestRanges) {
                rangesLen += vendorLegitimateInterestSectionRangeEntry.size();
            }
            // The 29 bits are the 17 of the section header plus the 12-bit entry count.
            int legitimateInterestLen = 29 + rangesLen;
            len += legitimateInterestLen;
        } else {
            // The 17 bits cover the 16-bit max id and the 1-bit encoding flag.
            len += (17 + maxVendorIdLegitimateInterest);
        }

        int restrictionsLen = 0;
        for (RecordBlock pubRestrictionEntry : pubRestrictionEntries) {
            restrictionsLen += pubRestrictionEntry.size();
        }
        // The extra 12 bits hold the restriction count, which is written before the blocks.
        int totalLen = len + (restrictionsLen + 12);

        return totalLen;
    }

    /**
     * Reads the whole buffer back as a bit string, so the range begin..begin+len must already be
     * written. substring throws if that range runs past the end of the string.
     */
    private void saveVendorConsents(int begin, int len) {
        String bitstring = this.bitWriter.toBitString();
        TcfConsentStorage.setVendorConsents(context, bitstring.substring(begin, begin + len));
    }

    private void saveVendorLegitimateInterests(int begin, int len) {
        String bitstring = this.bitWriter.toBitString();
        TcfConsentStorage.setVendorLegitimateInterests(context, bitstring.substring(begin, begin + len));
    }

    public ConsentStringBuilder setMaxVendorIdLegitimateInterest(int maxVendorLiId) {
        this.maxVendorIdLegitimateInterest = maxVendorLiId;
        return this;
    }

    public ConsentStringBuilder setVendorListVersion(int vendorListVersion) {
        this.vendorListVersion = vendorListVersion;
        return this;
    }

    /**
     * Returns an empty string when validation fails; otherwise returns the encoded string and
     * persists it. A null argument throws on unboxing at the encodePublisherPurposes check.
     */
    public String build(Boolean encodePublisherPurposes) {

        int ret = this.validate();

        if (ret < 0) {
            Logger.getInstance().log("Couldn't build TCString due to invalid builder entiries", Log.ERROR);
            return "";
        }

        int bitslen = this.computeLength();
        // Rounds up to whole bytes. For example, 274 bits gives 34 full bytes plus 1 for the
        // remaining 2 bits, 35 bytes in all.
        int size = bitslen / 8 + ((bitslen % 8) == 0 ? 0 : 1);
        byte[] buf = new byte[size];

        this.bitWriter = new BitWriter(buf);

        // Writes the value 2 into the first 6 bits. Every field after it uses a hard-coded offset,
        // so these offsets must agree with the ones inside the encode helpers.
        this.bitWriter.writeInt(0, 6, 2);
        this.bitWriter.writeDate(6, 36, consentRecordCreated);
        this.bitWriter.writeDate(42, 36, consentRecordLastUpdated);
        this.bitWriter.writeInt(78, 12, cmpId);
        this.bitWriter.writeInt(90, 12, cmpVersion);

        this.bitWriter.writeInt(102, 6, consentScreen);
        // A 12-bit field; setConsentLanguage has already upper-cased the value.
        this.bitWriter.writeString(108, 12, consentLanguage);
        this.bitWriter.writeInt(120, 12, vendorListVersion);
        this.bitWriter.writeInt(132, 6, tcfPolicyVersion);
        this.bitWriter.writeInt(138, 1, isServiceSpecific);
        this.bitWriter.writeInt(139, 1, useNonStandardTexts);

        // Each helper writes its own fixed range and then reads the buffer back, so it must run
        // after bitWriter has been created above.
        this.encodePurposesConsent();
        this.encodePublisherPurposesConsent();
        this.encodePublisherPurposesLegitimateInterest();

        this.bitWriter.writeInt(200, 1, purposeOneTreatment);
        this.bitWriter.writeString(201, 12, publisherCountryCode);
        this.bitWriter.writeInt(213, 16, maxVendorId);
        // The flag written here and the branch in encodeVendorConsent both come from
        // isVendorRangeEncoding, so the flag always describes the layout that follows.
        bitWriter.writeInt(229, 1, isVendorRangeEncoding);

        int pos = encodeVendorConsent();
        // From here on, offsets depend on the vendor section's length, so each write's returned
        // position feeds the next write.
        pos = this.bitWriter.writeInt(pos, 16, maxVendorIdLegitimateInterest);
        pos = this.bitWriter.writeInt(pos, 1, isLegitimateInterestRangeEncoding);

        pos = encodeVendorLegitimateInterest(pos);

        // The 12-bit restriction count comes first, followed by each block at the position
        // returned by the previous one.
        pos = this.bitWriter.writeInt(pos, 12, pubRestrictionEntries.size());
        for (RecordBlock pubRestrictionEntry : pubRestrictionEntries) {
            pos = pubRestrictionEntry.write(bitWriter, pos);
        }

        // Flag 11 is Base64 URL_SAFE (8), NO_WRAP (2) and NO_PADDING (1) combined, the same flags
        // PurposesStringBuilder names.
        consentString = Base64.encodeToString(this.bitWriter.toByteArray(), 11);

        if (encodePublisherPurposes) {
            String publisherPurposes = this.buildPublisherPurposes();
            consentString = consentString + "." + publisherPurposes;
        }

        // Persist the encoded values
        this.saveToPreferences();
        return consentString;

    }

    public ConsentStringBuilder setIsServiceSpecific(int isServiceSpecific) {
        this.isServiceSpecific = isServiceSpecific;
        return this;
    }

    public ConsentStringBuilder setConsentScreen(int screenId) {
        this.consentScreen = screenId;
        return this;
    }

    public ConsentStringBuilder setCmpId(int cmpId) {
        this.cmpId = cmpId;
        return this;
    }

    /**
     * A null argument is ignored and keeps any earlier value; validate() fails only if the field
     * was never set.
     */
    public ConsentStringBuilder setConsentLanguage(String consentLanguage) {
        if (consentLanguage != null) {
            this.consentLanguage = consentLanguage.toUpperCase();
        }
        return this;
    }

    public ConsentStringBuilder setConsentRecordCreated(Date consentRecordCreated) {
        this.consentRecordCreated = consentRecordCreated;
        return this;
    }

    public ConsentStringBuilder setConsentRecordLastUpdated(Date consentRecordLastUpdated) {
        this.consentRecordLastUpdated = consentRecordLastUpdated;
        return this;
    }

    public ConsentStringBuilder setCmpVersion(int cmpVersion) {
        this.cmpVersion = cmpVersion;
        return this;
    }

    /**
     * A null argument is ignored; the stored code is upper-cased before it is encoded at bit 201.
     */
    public ConsentStringBuilder setPublisherCountryCode(String publisherCountryCode) {
        if (publisherCountryCode != null) {
            this.publisherCountryCode = publisherCountryCode.toUpperCase();
        }
        return this;
    }

    /**
     * Keeps the caller's set itself rather than a copy; build() reads it both for bits 152..175
     * and for the publisher purposes segment.
     */
    public ConsentStringBuilder setPublisherPurposesConsent(Set<Integer> v) {
        this.publisherPurposesConsent = v;
        return this;
    }

    public ConsentStringBuilder setPublisherPurposesLegitimateInterest(Set<Integer> v) {
        this.publisherPurposesLegitimateInterest = v;
        return this;
    }

    public ConsentStringBuilder setPurposesConsent(Set<Integer> v) {
        this.purposesConsent = v;
        return this;
    }

    public ConsentStringBuilder setTcfPolicyVersion(int tcfPolicyVersion) {
        this.tcfPolicyVersion = tcfPolicyVersion;
        return this;
    }

    public ConsentStringBuilder setVendorConsent(Set<Integer> vendorConsent) {
        this.vendorConsent = vendorConsent;
        return this;
    }

    /**
     * Also sets the number of bits the bit-field vendor section occupies, so it changes
     * computeLength() and every offset after bit 230.
     */
    public ConsentStringBuilder setMaxVendorId(int maxVendorId) {
        this.maxVendorId = maxVendorId;
        return this;
    }

    public ConsentStringBuilder setVendorLegitimateInterest(Set<Integer> vendorLegitimateInterest) {
        this.vendorLegitimateInterest = vendorLegitimateInterest;
        return this;

    }

}
