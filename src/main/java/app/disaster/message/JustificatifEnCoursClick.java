/*
 * Click handler for the single summary entry listing requested documents in state G. When the
 * entry can expand, a tap logs chevron_justificatif_en_cours_etude under detail_sinistre_ plus the
 * lower-cased domain. Every tap then reports the entry's position in the shared list.
 */
package app.disaster.message;

import app.ui.ExpandableItemView;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.Locale;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

final class JustificatifEnCoursClick extends Lambda implements Function1 {
   final String $domaineSinistre;
   final Function1<? super Integer, Unit> $onclickCallback;
   final ArrayList<ExpandableItemView> $list;

   JustificatifEnCoursClick(String domaineSinistre, Function1<? super Integer, Unit> onclickCallback, ArrayList<ExpandableItemView> list) {
      super(1);
      this.$domaineSinistre = domaineSinistre;
      this.$onclickCallback = onclickCallback;
      this.$list = list;
   }

   public final void onItemClick(ExpandableItemView it) {
      if (it.isExpandable()) {
         String domaine = this.$domaineSinistre;
         // Lower-casing with Locale.ROOT gives the same result on every device, so IRD yields ird.
         String domaineLowerCase = domaine.toLowerCase(Locale.ROOT);
         AppHelpersKt.trackClickEvent(domaine, "detail_sinistre_" + domaineLowerCase, "chevron_justificatif_en_cours_etude");
      }

      // indexOf reads the already sorted list at tap time, so the index matches the on-screen
      // order.
      this.$onclickCallback.invoke(this.$list.indexOf(it));
   }

   @Override
   public Object invoke(Object p1) {
      this.onItemClick((ExpandableItemView)p1);
      return Unit.INSTANCE;
   }
}
