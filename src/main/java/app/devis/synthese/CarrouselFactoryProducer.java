/*
 * Returns the host activity's default ViewModelProvider.Factory, so the carousel view model is
 * built the same way as the activity's own view models. The lazy calls this only on first access,
 * and requireActivity throws IllegalStateException if the fragment is not attached at that moment.
 */
package app.devis.synthese;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CarrouselFactoryProducer extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {
   final Fragment fragment;

   public CarrouselFactoryProducer(Fragment fragment) {
      super(0);
      this.fragment = fragment;
   }

   @Override
   public final ViewModelProvider.Factory invoke() {
      ViewModelProvider.Factory defaultViewModelProviderFactory = fragment.requireActivity().getDefaultViewModelProviderFactory();
      Intrinsics.checkNotNullExpressionValue(defaultViewModelProviderFactory, "requireActivity().defaultViewModelProviderFactory");
      return defaultViewModelProviderFactory;
   }
}
