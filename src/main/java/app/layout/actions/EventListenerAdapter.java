/*
 * Routes each layout event to the LayoutListener callback for its concrete type, unpacking the
 * event's fields into that callback's arguments. Every branch except the outside-dismiss one also
 * passes on the layout data that came with the event.
 */
package app.layout.actions;

import com.urbanairship.android.layout.reporting.LayoutData;

import app.layout.events.LayoutEvent;
import app.layout.listener.LayoutListener;

/**
 * Adapts a {@link LayoutListener} to {@link EventListener}, dispatching each event type
 * to the matching listener callback.
 */
public final class EventListenerAdapter implements EventListener {
  private final LayoutListener listener;

  public EventListenerAdapter(LayoutListener listener) {
    super();
    this.listener = listener;
  }

  @Override
  public void onEvent(LayoutEvent event, LayoutData state) {
    // The checks run in order and at most one branch fires. An event that matches none of the nine
    // types is dropped with no callback.
    if (event instanceof LayoutEvent.PageView) {
      LayoutEvent.PageView pageView = (LayoutEvent.PageView) event;
      listener.onPageView(pageView.getPagerData(), state, pageView.getDisplayedAt());
    } else if (event instanceof LayoutEvent.PageSwipe) {
      LayoutEvent.PageSwipe pageSwipe = (LayoutEvent.PageSwipe) event;
      // The target page's index and id are passed before the source page's, and the listener's
      // parameters must follow that order.
      listener.onPageSwipe(pageSwipe.getPagerData(), pageSwipe.getToPageIndex(), pageSwipe.getToPageId(), pageSwipe.getFromPageIndex(), pageSwipe.getFromPageId(), state);
    } else if (event instanceof LayoutEvent.PagerGesture) {
      LayoutEvent.PagerGesture pagerGesture = (LayoutEvent.PagerGesture) event;
      listener.onPagerGesture(pagerGesture.getGestureId(), pagerGesture.getReportingMetadata(), state);
    } else if (event instanceof LayoutEvent.PagerAction) {
      LayoutEvent.PagerAction pagerAction = (LayoutEvent.PagerAction) event;
      listener.onPagerAction(pagerAction.getActionId(), pagerAction.getReportingMetadata(), state);
    } else if (event instanceof LayoutEvent.ButtonTap) {
      LayoutEvent.ButtonTap thomasFormStateEvent = (LayoutEvent.ButtonTap) event;
      listener.onButtonTap(thomasFormStateEvent.getButtonId(), thomasFormStateEvent.getReportingMetadata(), state);
    } else if (event instanceof LayoutEvent.OutsideDismiss) {
      LayoutEvent.OutsideDismiss outsideDismiss = (LayoutEvent.OutsideDismiss) event;
      // Only the display time is forwarded for an outside dismiss; the layout data is not passed
      // on.
      listener.onDismiss(outsideDismiss.getDisplayTime());
    } else if (event instanceof LayoutEvent.ButtonDismiss) {
      LayoutEvent.ButtonDismiss buttonDismiss = (LayoutEvent.ButtonDismiss) event;
      // Unlike an outside dismiss, a button dismiss passes the button's id, description and cancel
      // flag along with the display time and layout data.
      listener.onButtonDismiss(buttonDismiss.getButtonId(), buttonDismiss.getButtonDescription(), buttonDismiss.isCancel(), buttonDismiss.getDisplayTime(), state);
    } else if (event instanceof LayoutEvent.FormResult) {
      LayoutEvent.FormResult formResult = (LayoutEvent.FormResult) event;
      listener.onFormResult(formResult.getFormData(), state);
    } else if (event instanceof LayoutEvent.FormDisplay) {
      LayoutEvent.FormDisplay formDisplay = (LayoutEvent.FormDisplay) event;
      listener.onFormDisplay(formDisplay.getFormInfo(), state);
    }
  }
}
