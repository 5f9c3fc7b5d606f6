package app.layout.actions;

import com.urbanairship.android.layout.reporting.LayoutData;
import com.urbanairship.json.JsonValue;

import java.util.Map;

/**
 * Listener for actions run from a layout.
 */
public interface ActionListener {
  /**
   * Called when actions should be run.
   *
   * @param events The actions, keyed by name.
   * @param formatter Layout data of the source.
   */
  void onActions(Map<String, ? extends JsonValue> events, LayoutData formatter);
}
