/*
 * Turns a Kotlin one-argument function into a LiveData Observer: onChanged passes each value to
 * the function and drops its return. Equality and hash come from the wrapped function, so two
 * wrappers around the same function instance count as the same observer.
 */
package app.devis.synthese;

import androidx.lifecycle.Observer;

import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

/**
 * Adapte une fonction Kotlin en {@link Observer} LiveData.
 */
final class ObserverFunctionWrapper implements Observer, FunctionAdapter {

   private final Function1 function;

   ObserverFunctionWrapper(Function1 function) {
      Intrinsics.checkNotNullParameter(function, "function");
      this.function = function;
   }

   @Override
   public final void onChanged(Object p0) {
      this.function.invoke(p0);
   }

   @Override
   public final Function<?> getFunctionDelegate() {
      return this.function;
   }

   @Override
   public final boolean equals(Object other) {
      // Any observer that also exposes a function delegate compares by that delegate, not only
      // instances of this wrapper.
      if (other instanceof Observer && other instanceof FunctionAdapter) {
         return Intrinsics.areEqual(this.getFunctionDelegate(), ((FunctionAdapter) other).getFunctionDelegate());
      }
      return false;
   }

   @Override
   public final int hashCode() {
      return this.getFunctionDelegate().hashCode();
   }
}
