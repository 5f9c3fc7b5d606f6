package disaster.detail;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Forwards the completion of the accept sheet to the item's refresh callback.
final class AcceptRefreshCallback extends Lambda implements Function0 {
    final Function0<Unit> onRefresh;

    AcceptRefreshCallback(final Function0<Unit> onRefresh) {
        super(0);
        this.onRefresh = onRefresh;
    }

    /**
     * Delegates to onRefresh, which the caller of PropositionItem supplied.
     */
    public final void runRefresh() {
        this.onRefresh.invoke();
    }

    @Override
    public Object invoke() {
        // Function0 contract: run the refresh, then return Unit because Kotlin lambdas always
        // yield a value.
        this.runRefresh();
        return Unit.INSTANCE;
    }
}
