/*
 * Gives the carousel view-model lazy the host activity's ViewModelStore. The view model therefore
 * lives per activity, is shared with any other request for the same class in that activity, and
 * outlives this fragment's view.
 */
package app.devis.synthese;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CarrouselStoreProducer extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
   final Fragment fragment;

   public CarrouselStoreProducer(Fragment fragment) {
      super(0);
      this.fragment = fragment;
   }

   @Override
   public final ViewModelStore invoke() {
      ViewModelStore modelStore = fragment.requireActivity().getViewModelStore();
      Intrinsics.checkNotNullExpressionValue(modelStore, "requireActivity().viewModelStore");
      return modelStore;
   }
}
