/*
 * Adapts a Kotlin Function1 into a LiveData Observer, passing each value it receives straight to
 * that function. Equality and hash both depend on the wrapped function.
 */
package app.contract2;

import androidx.lifecycle.Observer;

import java.util.Objects;

import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;

final class FunctionObserver implements Observer, FunctionAdapter {
    private final Function1 function;

    FunctionObserver(Function1 function) {
        this.function = function;
    }

    @Override
    public final void onChanged(Object value) {
        function.invoke(value);
    }

    @Override
    public final Function<?> getFunctionDelegate() {
        return function;
    }

    @Override
    public final boolean equals(Object obj) {
        // Two adapters are equal when the other object is both an Observer and a FunctionAdapter
        // and the two delegates are equal.
        return obj instanceof Observer && obj instanceof FunctionAdapter
                ? Objects.equals(getFunctionDelegate(), ((FunctionAdapter) obj).getFunctionDelegate())
                : false;
    }

    @Override
    public final int hashCode() {
        // Hashes the delegate, so the hash agrees with equals for adapters that wrap the same
        // function.
        return getFunctionDelegate().hashCode();
    }
}
