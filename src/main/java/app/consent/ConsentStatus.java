/*
 * Consent states with fixed integer codes; toString returns the code as text, for example "1" for
 * accepted, for string comparisons.
 */
package app.consent;

public enum ConsentStatus {
    TC_CONSENT_REFUSED(0),
    TC_CONSENT_ACCEPTED(1),
    TC_CONSENT_MANDATORY(2),
    TC_CONSENT_MANDATORY_ACCEPT(3);

    private final int value;

    ConsentStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value + "";
    }
}
