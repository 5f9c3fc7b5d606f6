/*
 * Click handler for the declaration item that every timeline has. Expandable items log
 * chevron_declaration under detail_sinistre_ plus the lower-cased domain. Every click, expandable
 * or not, reports the item's position in the shared list.
 */
package app.disaster.message;

import app.ui.ExpandableItemView;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.Locale;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

final class DeclarationClick extends Lambda implements Function1 {
   final String $domaineSinistre;
   final Function1<? super Integer, Unit> $onclickCallback;
   final ArrayList<ExpandableItemView> $list;

   DeclarationClick(String domaineSinistre, Function1<? super Integer, Unit> onclickCallback, ArrayList<ExpandableItemView> list) {
      super(1);
      this.$domaineSinistre = domaineSinistre;
      this.$onclickCallback = onclickCallback;
      this.$list = list;
   }

   public final void onItemClick(ExpandableItemView it) {
      // Items built without detail are not expandable and are reported without any tracking event.
      if (it.isExpandable()) {
         String domaine = this.$domaineSinistre;
         String domaineLowerCase = domaine.toLowerCase(Locale.ROOT);
         AppHelpersKt.trackClickEvent(domaine, "detail_sinistre_" + domaineLowerCase, "chevron_declaration");
      }

      // indexOf is evaluated when the click happens, after the list was sorted by date, so the
      // reported index matches the displayed order.
      this.$onclickCallback.invoke(this.$list.indexOf(it));
   }

   @Override
   public Object invoke(Object p1) {
      this.onItemClick((ExpandableItemView)p1);
      return Unit.INSTANCE;
   }
}
