/*
 * Handles taps on attachment links inside the conclusion item. Each tap logs
 * lien_pj_bloc_conclusion_rdf under detail_sinistre_ plus the lower-cased domain, then hands the
 * Document to the download callback.
 */
package app.disaster.message;

import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.Document;

import kotlin.Unit;

import java.util.Locale;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

final class ConclusionRdfDocumentClick extends Lambda implements Function1 {
   final String $domaineSinistre;
   final Function1<? super Document, Unit> $downloadDocDarva;

   ConclusionRdfDocumentClick(String domaineSinistre, Function1<? super Document, Unit> downloadDocDarva) {
      super(1);
      this.$domaineSinistre = domaineSinistre;
      this.$downloadDocDarva = downloadDocDarva;
   }

   public final void onDocumentClick(Document it) {
      String domaine = this.$domaineSinistre;
      String domaineLowerCase = domaine.toLowerCase(Locale.ROOT);
      // The event is logged before the download starts, so it is recorded even if the download
      // callback throws.
      AppHelpersKt.trackClickEvent(domaine, "detail_sinistre_" + domaineLowerCase, "lien_pj_bloc_conclusion_rdf");
      this.$downloadDocDarva.invoke(it);
   }

   /**
    * Entry point used by Kotlin callers; it casts the argument to Document and returns Unit.
    */
   @Override
   public Object invoke(Object p1) {
      this.onDocumentClick((Document)p1);
      return Unit.INSTANCE;
   }
}
