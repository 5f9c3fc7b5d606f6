/*
 * Consent button actions, each holding a fixed label string privately.
 */
package app.consent;

public enum ConsentAction {
    AcceptAll("tc_action_accept_all"),
    RefuseAll("tc_action_refuse_all"),
    Save("tc_action_save");

    private final String label;

    ConsentAction(String label) {
        this.label = label;
    }
}
