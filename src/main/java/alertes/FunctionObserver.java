/*
 * Adapts a Kotlin one-argument function to a LiveData Observer: each new value is passed to the
 * function and its return value is dropped. Equality and hash code follow the wrapped function, so
 * two wrappers around the same function count as one observer.
 */
package alertes;

import androidx.lifecycle.Observer;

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
    public final boolean equals(
            Object that) {
        // Anything that is not both an Observer and a FunctionAdapter is unequal, even if it
        // delivers values to the same code.
        return that instanceof Observer
                && that instanceof FunctionAdapter
                ? getFunctionDelegate().equals(((FunctionAdapter) that).getFunctionDelegate())
                : false;
    }

    @Override
    public final int hashCode() {
        return getFunctionDelegate().hashCode();
    }
}
