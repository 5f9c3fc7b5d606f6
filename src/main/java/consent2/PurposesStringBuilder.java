/*
 * Encodes publisher purpose consents and legitimate interests, plus optional custom purposes, into
 * a bit string and returns it as URL-safe unpadded Base64. build() checks that all four sets were
 * supplied through the setters, then sizes a buffer. It writes a 3-bit segment type, two 24-bit
 * publisher fields, a 6-bit custom count and two custom bit fields, and hands the writer to
 * BitStringEncoder for the final bytes.
 */
package consent2;

import android.util.Base64;

import com.zentatix.lib.tciab.consent.implementation.v2.exceptions.PublisherPurposesConsentBuildException;

import java.util.Collections;
import java.util.Set;

import bits.BitWriter;
import encoding.BitStringEncoder;

// Builds the publisher purposes segment
public class PurposesStringBuilder {

    private Set<Integer> publisherPurposesConsent;
    private Set<Integer> publisherPurposesLegitimateInterest;
    private Set<Integer> customPurposesConsent;
    private Set<Integer> customPurposesLegitimateInterest;

    /**
     * Throws PublisherPurposesConsentBuildException for the first null set it finds; empty sets
     * pass.
     */
    private void validate() {

        if (publisherPurposesConsent == null) {
            throw new PublisherPurposesConsentBuildException("pubPurposesConsent must be set");
        }

        if (publisherPurposesLegitimateInterest == null) {
            throw new PublisherPurposesConsentBuildException("pubPurposesLITransparency must be set");
        }

        if (customPurposesConsent == null) {
            throw new PublisherPurposesConsentBuildException("customPurposesConsent or must be set");
        }

        if (customPurposesLegitimateInterest == null) {
            throw new PublisherPurposesConsentBuildException("customPurposesLITransparency or must be set");
        }

    }

    public String build() {

        this.validate();

        int numCustomPurposes;
        // The count comes from the highest id in either custom set. Empty sets mean no custom
        // bits.
        if (customPurposesConsent.size() > 0) {
            // Example: custom consent {2,5} and legitimate interest {7} give 7, so each custom
            // field is 7 bits wide.
            numCustomPurposes = Collections.max(customPurposesConsent).intValue();
        } else {
            numCustomPurposes = 0;
        }
        if (customPurposesLegitimateInterest.size() > 0) {
            numCustomPurposes = Math.max(numCustomPurposes, Collections.max(customPurposesLegitimateInterest).intValue());
        }

        // The total is 3 type bits, 48 publisher bits, 6 count bits and two custom fields. With no
        // custom purposes that is 57 bits, which rounds up to 8 bytes.
        int bitslen = 24 + 24 + 6 + numCustomPurposes * 2 + 3;

        int size = bitslen / 8 + ((bitslen % 8) == 0 ? 0 : 1);
        BitWriter bitWriter = new BitWriter(new byte[size]);

        // Writes the value 3 into the first 3 bits, so the publisher bits start at bit 3.
        bitWriter.writeInt(0, 3, 3);

        // Publisher purposes consent bits
        for (int i = 0; i < 24; i++) {
            if (publisherPurposesConsent.contains(i + 1)) {
                bitWriter.writeOne(i + 3);
            } else {
                bitWriter.writeZero(i + 3);
            }
        }

        // Publisher purposes legitimate interests bits
        for (int i = 0; i < 24; i++) {
            if (publisherPurposesLegitimateInterest.contains(i + 1)) {
                bitWriter.writeOne(i + 3 + 24);
            } else {
                bitWriter.writeZero(i + 3 + 24);
            }
        }

        // Number of custom purposes
        int position = bitWriter.writeInt(3 + 24 + 24, 6, numCustomPurposes);

        // Custom Purpose consents
        for (int i = 0; i < numCustomPurposes; i++) {
            if (customPurposesConsent.contains(i + 1)) {
                bitWriter.writeOne(i + position);
            } else {
                bitWriter.writeZero(i + position);
            }
        }
        // The legitimate interest bits follow the consent bits directly, with no separator.
        position += numCustomPurposes;

        for (int i = 0; i < numCustomPurposes; i++) {
            if (customPurposesLegitimateInterest.contains(i + 1)) {
                bitWriter.writeOne(i + position);
            } else {
                bitWriter.writeZero(i + position);
            }
        }

        BitStringEncoder bitStringEncoder = new BitStringEncoder(bitWriter);

        return Base64.encodeToString(bitStringEncoder.encode(), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);

    }

    public PurposesStringBuilder setCustomPurposesConsent(Set<Integer> customPurposesConsent) {
        this.customPurposesConsent = customPurposesConsent;
        return this;
    }

    public PurposesStringBuilder setCustomPurposesLegitimateInterest(Set<Integer> customPurposesLegitimateInterest) {
        this.customPurposesLegitimateInterest = customPurposesLegitimateInterest;
        return this;
    }

    public PurposesStringBuilder setPublisherPurposesConsent(Set<Integer> publisherPurposesConsent) {
        this.publisherPurposesConsent = publisherPurposesConsent;
        return this;
    }

    public PurposesStringBuilder setPublisherPurposesLegitimateInterest(Set<Integer> publisherPurposesLegitimateInterest) {
        this.publisherPurposesLegitimateInterest = publisherPurposesLegitimateInterest;
        return this;
    }

}
