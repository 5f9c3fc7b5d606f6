/*
 * Where a consent choice came from, each with a label string.
 */
package app.consent;

public enum ConsentSource {
    Popup("tc_source_popup"),
    PrivacyCenter("tc_source_privacyCenter");

    private final String label;

    ConsentSource(String label) {
        this.label = label;
    }
}
