/*
 * Wraps the exit path of the declaration flow as a no-argument callback: it runs the caller's
 * clear action, pops the declaration back stack and resets form validation.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import validation.FormValidators;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Holds the clear callback and the fragment whose activity and parent manager are used on exit.
 */
final class ExitDeclarationAction extends Lambda implements Function0 {
   final Function0<Unit> clear;

   final Fragment fragment;

   ExitDeclarationAction(Function0<Unit> clear, Fragment fragment) {
      super(0);
      this.clear = clear;
      this.fragment = fragment;
   }

   public final void exitDeclaration() {
      // Clear runs first. popBackStack is asynchronous, so the fragment is still attached when
      // getParentFragmentManager is called below.
      this.clear.invoke();
      // Flag 1 also pops the "idPelsaDexNew" entry itself.
      this.fragment.requireActivity().getSupportFragmentManager().popBackStack("idPelsaDexNew", 1);
      FormValidators formValidators = FormValidators.INSTANCE;
      FragmentManager manager = this.fragment.getParentFragmentManager();
      Intrinsics.checkNotNullExpressionValue(manager, "getParentFragmentManager(...)");
      formValidators.reset(manager);
   }

   @Override
   public Object invoke() {
      this.exitDeclaration();
      return Unit.INSTANCE;
   }
}
