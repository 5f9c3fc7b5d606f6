/*
 * Do-nothing Kotlin Function0 used as a dialog callback; one shared INSTANCE serves every caller.
 */
package app.disaster.message;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class OnDismissAction extends Lambda implements Function0 {
    public static final OnDismissAction INSTANCE = new OnDismissAction();

    OnDismissAction() {
        // Arity 0 marks a lambda that takes no parameters.
        super(0);
    }

    public final void perform() {
    }

    @Override
    public Object invoke() {

        perform();
        return Unit.INSTANCE;
    }
}
