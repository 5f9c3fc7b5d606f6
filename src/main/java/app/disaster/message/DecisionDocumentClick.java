/*
 * Handles taps on attachment links in the decision item. Each tap logs
 * lien_pj_bloc_decision_marque under detail_sinistre_ plus the lower-cased claim domain, then
 * passes the Document on to the download callback.
 */
package app.disaster.message;

import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.Document;

import kotlin.Unit;

import java.util.Locale;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

final class DecisionDocumentClick extends Lambda implements Function1 {
   final String $domaineSinistre;
   final Function1<? super Document, Unit> $downloadDocDarva;

   DecisionDocumentClick(String domaineSinistre, Function1<? super Document, Unit> downloadDocDarva) {
      super(1);
      this.$domaineSinistre = domaineSinistre;
      this.$downloadDocDarva = downloadDocDarva;
   }

   public final void onDocumentClick(Document it) {
      String domaine = this.$domaineSinistre;
      String domaineLowerCase = domaine.toLowerCase(Locale.ROOT);
      // Tracking comes first, so the event is recorded even when the download callback fails.
      AppHelpersKt.trackClickEvent(domaine, "detail_sinistre_" + domaineLowerCase, "lien_pj_bloc_decision_marque");
      this.$downloadDocDarva.invoke(it);
   }

   /**
    * Casts the generic argument to Document, so any other argument type throws ClassCastException.
    */
   @Override
   public Object invoke(Object p1) {
      this.onDocumentClick((Document)p1);
      return Unit.INSTANCE;
   }
}
