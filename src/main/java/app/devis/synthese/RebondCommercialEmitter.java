/*
 * Listens to the rebond source of the carousel mediator. Each new RebondCommercial is paired with
 * whatever hasDevis currently holds in the fragment's quote view model, and that pair is set on
 * the mediator. The Boolean half is null while hasDevis has not emitted.
 */
package app.devis.synthese;

import androidx.lifecycle.MediatorLiveData;

import com.brarivex.app.appmobile.data.model.carrousel.RebondCommercial;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class RebondCommercialEmitter extends Lambda implements Function1 {
   final MediatorLiveData<Pair<Boolean, RebondCommercial>> emitter;
   final SyntheseDevisFragment fragment;

   RebondCommercialEmitter(MediatorLiveData<Pair<Boolean, RebondCommercial>> emitter, SyntheseDevisFragment fragment) {
      super(1);
      this.emitter = emitter;
      this.fragment = fragment;
   }

   public final void emitWithCommercial(RebondCommercial rebond) {
      emitter.setValue(new Pair<>(SyntheseDevisFragment.syntheseDevisViewModelOf(fragment).getHasDevis().getValue(), rebond));
   }

   @Override
   public Object invoke(Object p0) {
      emitWithCommercial((RebondCommercial) p0);
      return Unit.INSTANCE;
   }
}
