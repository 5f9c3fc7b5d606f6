/*
 * Callbacks for consent outcomes; onSave receives the choices as a string-to-string map.
 */
package app.consent;

import java.util.Map;

public interface ConsentListener {
    void onAccept();
    void onSave(Map<String, String> savePreferences);
    void onRefuse();
    void onDismiss();
}
