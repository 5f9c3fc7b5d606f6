/*
 * Click handler for the single entry that each repairer of an AUTO claim gets. When the entry can
 * expand, a tap logs chevron_reparations under detail_sinistre_ plus the lower-cased domain. It
 * then reports the entry's position in the shared list.
 */
package app.disaster.message;

import app.ui.ExpandableItemView;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.Locale;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

final class ReparationsClick extends Lambda implements Function1 {
   final String $domaineSinistre;
   final Function1<? super Integer, Unit> $onclickCallback;
   final ArrayList<ExpandableItemView> $list;

   ReparationsClick(String domaineSinistre, Function1<? super Integer, Unit> onclickCallback, ArrayList<ExpandableItemView> list) {
      super(1);
      this.$domaineSinistre = domaineSinistre;
      this.$onclickCallback = onclickCallback;
      this.$list = list;
   }

   public final void onItemClick(ExpandableItemView it) {
      if (it.isExpandable()) {
         String domaine = this.$domaineSinistre;
         String domaineLowerCase = domaine.toLowerCase(Locale.ROOT);
         // The label is shared with ReparationsMissionClick, so AUTO repairers and mission
         // repairers count as one event.
         AppHelpersKt.trackClickEvent(domaine, "detail_sinistre_" + domaineLowerCase, "chevron_reparations");
      }

      // The position is looked up at tap time in the date-sorted list, so it matches what is
      // shown.
      this.$onclickCallback.invoke(this.$list.indexOf(it));
   }

   @Override
   public Object invoke(Object p1) {
      this.onItemClick((ExpandableItemView)p1);
      return Unit.INSTANCE;
   }
}
