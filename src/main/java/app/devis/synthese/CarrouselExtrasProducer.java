/*
 * Supplies the CreationExtras for the carousel view-model lazy. If a producer was passed in and it
 * returns non-null extras, those are used. Otherwise the host activity's default extras are used.
 * requireActivity throws IllegalStateException when this runs while the fragment is detached.
 */
package app.devis.synthese;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CarrouselExtrasProducer extends Lambda<CreationExtras> implements Function0<CreationExtras> {
   final Function0 extrasProducer;
   final Fragment fragment;

   public CarrouselExtrasProducer(Function0 extrasProducer, Fragment fragment) {
      super(0);
      this.extrasProducer = extrasProducer;
      this.fragment = fragment;
   }

   @Override
   public final CreationExtras invoke() {
      // A null producer and a producer that returns null both fall through to the activity's
      // extras. SyntheseDevisFragment passes null, so it always takes that path.
      Function0 solver = extrasProducer;
      if (solver != null) {
         CreationExtras creationExtras = (CreationExtras) solver.invoke();
         if (creationExtras != null) {
            return creationExtras;
         }
      }
      CreationExtras defaultExtras = fragment.requireActivity().getDefaultViewModelCreationExtras();
      Intrinsics.checkNotNullExpressionValue(defaultExtras, "requireActivity().defaultViewModelCreationExtras");
      return defaultExtras;
   }
}
