/*
 * Defines the fixed set of messages a form can emit: a submit request tied to a button, a report
 * of a layout event with its layout data, and a close signal. The private constructor means only
 * the nested classes can extend FormAction, so consumers can branch over exactly these three
 * kinds. SubmitForm and Report compare and hash by their fields, while Close is one shared
 * instance compared by identity.
 */
package app.layout.actions;

import com.urbanairship.android.layout.reporting.LayoutData;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import app.layout.events.LayoutEvent;

public abstract class FormAction {
  private FormAction() {
  }

  /**
   * Signals a form should be submitted.
   *
   * @property buttonIdentifier The identifier of the button.
   * @property onSubmitted Suspending callback for the submission.
   */
  public static final class SubmitForm extends FormAction {

      private final String buttonIdentifier;
      /**
       * The callback has the shape Kotlin suspend functions take when seen from Java: it receives
       * a Continuation and returns either a result or the coroutine-suspended marker.
       */
      private final Function1<Continuation<? super Unit>, Object> onSubmitted;

      public SubmitForm(String buttonIdentifier, Function1<? super Continuation<? super Unit>, ? extends Object> onSubmitted) {
          super();
          this.buttonIdentifier = buttonIdentifier;
          // Casting through the raw Function1 narrows the wildcard parameter to the field's type.
          // No wrapping happens; the same object is stored.
          this.onSubmitted = (Function1<Continuation<? super Unit>, Object>)(Function1) onSubmitted;
      }

      public final String getButtonIdentifier() {
          return this.buttonIdentifier;
      }

      public final Function1<Continuation<? super Unit>, Object> getOnSubmitted() {
          return this.onSubmitted;
      }

      @Override
      public boolean equals(Object other) {
          if (this == other) return true;
          if (!(other instanceof FormAction.SubmitForm)) {
              return false;
          }
          FormAction.SubmitForm submitForm = (FormAction.SubmitForm) other;
          if (!Intrinsics.areEqual(this.buttonIdentifier, submitForm.buttonIdentifier)) {
              return false;
          }
          // Equality therefore also depends on the callback object's own equals, not only on the
          // button identifier.
          if (!Intrinsics.areEqual(this.onSubmitted, submitForm.onSubmitted)) {
              return false;
          }
          return true;
      }

      @Override
      public int hashCode() {
          // Combines the two field hashes as 31 times the first plus the second, using the same
          // fields equals compares.
          return (this.buttonIdentifier.hashCode() * 31) + this.onSubmitted.hashCode();
      }

      @Override
      public String toString() {
          return "SubmitForm(buttonIdentifier=" + this.buttonIdentifier + ", onSubmitted=" + this.onSubmitted + ')';
      }
  }

  /**
   * Signals an event is ready to be reported.
   *
   * @property event The event to report.
   * @property context Layout data of the event.
   */
  public static final class Report extends FormAction {

      private LayoutEvent event;
      private LayoutData context;

      public final LayoutEvent getEvent() {
          return this.event;
      }

      public final LayoutData getContext() {
          return this.context;
      }

      @Override
      public boolean equals(Object other) {
          if (this == other) return true;
          if (!(other instanceof FormAction.Report)) {
              return false;
          }
          FormAction.Report report = (FormAction.Report) other;
          if (!Intrinsics.areEqual(this.event, report.event)) {
              return false;
          }
          if (!Intrinsics.areEqual(this.context, report.context)) {
              return false;
          }
          return true;
      }

      @Override
      public int hashCode() {
          return (this.event.hashCode() * 31) + this.context.hashCode();
      }

      @Override
      public String toString() {
          return "Report(event=" + this.event + ", context=" + this.context + ')';
      }

      /**
       * Leaves event and context null; only the two-argument constructor sets them.
       */
      protected Report() {
          super();
      }

      public Report(LayoutEvent event, LayoutData context) {
          super();
          this.event = event;
          this.context = context;
      }
  }

  /** Signals a form should be closed. */
  public static final class Close extends FormAction {
    /** Singleton instance. */
    public static final Close INSTANCE = new Close();

    private Close() {
    }
  }
}
