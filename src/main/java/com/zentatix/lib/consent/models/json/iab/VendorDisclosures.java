/*
 * Holds the disclosure entries read from JSON and renders them as a bulleted block of text, one
 * line per entry, leaving out a null type, domain or age.
 */
package com.zentatix.lib.consent.models.json.iab;

import java.util.List;

/**
 * A vendor's device storage disclosures, read by Gson from its deviceStorageDisclosureUrl.
 */
public class VendorDisclosures {

    private List<Disclosure> disclosures;

    public static class Disclosure {
        private String identifier;
        private String type;
        private String domain;
        private Long maxAgeSeconds;
    }

    public List<Disclosure> getDisclosures() {
        return disclosures;
    }

    /**
     * One line per disclosure: identifier, type, domain and maximum age in seconds when given.
     */
    public String getDisclosuresFormatted() {
        StringBuilder builder = new StringBuilder();
        // With no disclosures, the result is an empty string.
        if (disclosures != null) {
            for (Disclosure disclosure : disclosures) {
                builder.append("\u2022 ").append(disclosure.identifier);
                if (disclosure.type != null) {
                    builder.append(" (").append(disclosure.type).append(")");
                }
                if (disclosure.domain != null) {
                    builder.append(" ").append(disclosure.domain);
                }
                if (disclosure.maxAgeSeconds != null) {
                    builder.append(" ").append(disclosure.maxAgeSeconds).append(" s");
                }
                // Every line ends with a newline, the last one included; for example, identifier
                // sid, type cookie and age 3600 give a bullet followed by "sid (cookie) 3600 s".
                builder.append('\n');
            }
        }
        return builder.toString();
    }
}
