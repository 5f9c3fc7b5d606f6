/*
 * Click handler for the entries built from each document request. When the entry can expand, a tap
 * logs chevron_justificatif under detail_sinistre_ plus the lower-cased domain. It then reports
 * the entry's position in the shared list.
 */
package app.disaster.message;

import app.ui.ExpandableItemView;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.Locale;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

final class JustificatifClick extends Lambda implements Function1 {
   final String $domaineSinistre;
   final Function1<? super Integer, Unit> $onclickCallback;
   final ArrayList<ExpandableItemView> $list;

   JustificatifClick(String domaineSinistre, Function1<? super Integer, Unit> onclickCallback, ArrayList<ExpandableItemView> list) {
      super(1);
      this.$domaineSinistre = domaineSinistre;
      this.$onclickCallback = onclickCallback;
      this.$list = list;
   }

   public final void onItemClick(ExpandableItemView it) {
      if (it.isExpandable()) {
         String domaine = this.$domaineSinistre;
         // Locale.ROOT keeps the screen name independent of device language, for example IRD
         // becomes detail_sinistre_ird.
         String domaineLowerCase = domaine.toLowerCase(Locale.ROOT);
         AppHelpersKt.trackClickEvent(domaine, "detail_sinistre_" + domaineLowerCase, "chevron_justificatif");
      }

      // The lookup happens after the in-place sort by date, so the caller receives the displayed
      // position.
      this.$onclickCallback.invoke(this.$list.indexOf(it));
   }

   @Override
   public Object invoke(Object p1) {
      this.onItemClick((ExpandableItemView)p1);
      return Unit.INSTANCE;
   }
}
