/*
 * Click handler for the decision item. If the clicked item can expand, it logs
 * chevron_decision_marque under detail_sinistre_ plus the lower-cased domain. It then passes the
 * item's position in the shared list to the caller.
 */
package app.disaster.message;

import app.ui.ExpandableItemView;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.Locale;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

final class DecisionClick extends Lambda implements Function1 {
   final String $domaineSinistre;
   final Function1<? super Integer, Unit> $onclickCallback;
   final ArrayList<ExpandableItemView> $list;

   DecisionClick(String domaineSinistre, Function1<? super Integer, Unit> onclickCallback, ArrayList<ExpandableItemView> list) {
      super(1);
      this.$domaineSinistre = domaineSinistre;
      this.$onclickCallback = onclickCallback;
      this.$list = list;
   }

   public final void onItemClick(ExpandableItemView it) {
      if (it.isExpandable()) {
         String domaine = this.$domaineSinistre;
         // Lower-casing with Locale.ROOT gives the same screen name on any device, for example IRD
         // becomes detail_sinistre_ird.
         String domaineLowerCase = domaine.toLowerCase(Locale.ROOT);
         AppHelpersKt.trackClickEvent(domaine, "detail_sinistre_" + domaineLowerCase, "chevron_decision_marque");
      }

      // The position comes from the list DisasterDetailItems sorted by date, looked up at click
      // time, so it matches the displayed order.
      this.$onclickCallback.invoke(this.$list.indexOf(it));
   }

   @Override
   public Object invoke(Object p1) {
      this.onItemClick((ExpandableItemView)p1);
      return Unit.INSTANCE;
   }
}
