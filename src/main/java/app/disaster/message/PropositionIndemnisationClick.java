/*
 * Click handler for the standalone proposal entries listed for IRD claims. An expandable entry
 * logs chevron_proposition_indeminisation_gag under detail_sinistre_ plus the lower-cased domain.
 * Every tap then reports the entry's position in the shared, date-sorted list.
 */
package app.disaster.message;

import app.ui.ExpandableItemView;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.Locale;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

final class PropositionIndemnisationClick extends Lambda implements Function1 {
   final String $domaineSinistre;
   final Function1<? super Integer, Unit> $onclickCallback;
   final ArrayList<ExpandableItemView> $list;

   PropositionIndemnisationClick(String domaineSinistre, Function1<? super Integer, Unit> onclickCallback, ArrayList<ExpandableItemView> list) {
      super(1);
      this.$domaineSinistre = domaineSinistre;
      this.$onclickCallback = onclickCallback;
      this.$list = list;
   }

   public final void onItemClick(ExpandableItemView it) {
      if (it.isExpandable()) {
         String domaine = this.$domaineSinistre;
         // Locale.ROOT makes the lower-casing independent of the device language, so IRD gives
         // detail_sinistre_ird.
         String domaineLowerCase = domaine.toLowerCase(Locale.ROOT);
         AppHelpersKt.trackClickEvent(domaine, "detail_sinistre_" + domaineLowerCase, "chevron_proposition_indeminisation_gag");
      }

      // The index is read at tap time, after sorting, so proposals that start expanded are still
      // reported at their displayed position.
      this.$onclickCallback.invoke(this.$list.indexOf(it));
   }

   @Override
   public Object invoke(Object p1) {
      this.onItemClick((ExpandableItemView)p1);
      return Unit.INSTANCE;
   }
}
