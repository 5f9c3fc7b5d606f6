/*
 * Forwards layout action callbacks to a LayoutListener, handing on the action map and the layout
 * data as they arrive.
 */
package app.layout.actions;

import com.urbanairship.android.layout.reporting.LayoutData;
import com.urbanairship.json.JsonValue;

import java.util.Map;

import app.layout.listener.LayoutListener;

/**
 * Adapts a {@link LayoutListener} to {@link ActionListener}.
 */
public final class ActionListenerAdapter implements ActionListener {
  private final LayoutListener listener;

  public ActionListenerAdapter(LayoutListener listener)
  {
      super();
      this.listener = listener;
  }

  @Override
  public void onActions(Map<String, ? extends JsonValue> actions, LayoutData state) {
      // The raw Map cast only relaxes the wildcard generic type, and the same map object is passed
      // on.
      listener.onRunActions((Map) actions, state);
  }
}
