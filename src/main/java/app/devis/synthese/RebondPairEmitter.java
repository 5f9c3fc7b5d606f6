/*
 * Listens to the hasDevis source of the carousel mediator. Each Boolean received is paired with
 * the carousel view model's current rebond and set on the mediator, so the mediator always holds
 * the latest value of both sources. The rebond half is null until that source emits.
 */
package app.devis.synthese;

import androidx.lifecycle.MediatorLiveData;

import com.brarivex.app.appmobile.data.model.carrousel.RebondCommercial;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class RebondPairEmitter extends Lambda implements Function1 {
   final MediatorLiveData<Pair<Boolean, RebondCommercial>> emitter;
   final SyntheseDevisFragment fragment;

   RebondPairEmitter(MediatorLiveData<Pair<Boolean, RebondCommercial>> mediator, SyntheseDevisFragment fragment) {
      super(1);
      this.emitter = mediator;
      this.fragment = fragment;
   }

   public final void emitWithRebond(Boolean isCallToActionShow) {
      emitter.setValue(new Pair<>(isCallToActionShow, SyntheseDevisFragment.carrouselViewModelOf(fragment).getRebond().getValue()));
   }

   @Override
   public Object invoke(Object p0) {
      emitWithRebond((Boolean) p0);
      return Unit.INSTANCE;
   }
}
