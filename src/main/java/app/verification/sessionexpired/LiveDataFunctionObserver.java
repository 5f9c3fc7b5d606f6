/*
 * Adapts a one-argument Kotlin function into a LiveData Observer, forwarding each emitted value to
 * it. Equality and hashing follow the wrapped function, so two adapters around the same function
 * count as the same observer.
 */
package app.verification.sessionexpired;

import androidx.lifecycle.Observer;

import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

final class LiveDataFunctionObserver implements Observer, FunctionAdapter {
    private final Function1 function;

    LiveDataFunctionObserver(Function1 function) {
        // Rejecting null here lets onChanged and hashCode use the function without further checks.
        Intrinsics.checkNotNullParameter(function, "function");
        this.function = function;
    }

    @Override
    public final Function<?> getFunctionDelegate() {
        return function;
    }

    @Override
    public final void onChanged(Object value) {
        // The function's return value is discarded, since observers return nothing.
        function.invoke(value);
    }

    @Override
    public final boolean equals(Object other) {
        // Equal to any other observer that is also a FunctionAdapter wrapping an equal function.
        // LiveData's observer lookups then treat a fresh adapter over the same function as the one
        // already registered.
        if ((other instanceof Observer) && (other instanceof FunctionAdapter)) {
            return Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter) other).getFunctionDelegate());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Hashes the wrapped function, consistent with equals.
        return getFunctionDelegate().hashCode();
    }
}
