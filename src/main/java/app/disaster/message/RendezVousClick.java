/*
 * Click handler for appointment entries taken from a repairer's mission events. It keeps the
 * RendezVous so that the tracked label can follow its new flag. An expandable entry logs that
 * label under detail_sinistre_ plus the lower-cased domain, and every tap reports the entry's
 * position in the shared list.
 */
package app.disaster.message;

import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.RendezVous;

import app.ui.ExpandableItemView;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.Locale;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

final class RendezVousClick extends Lambda implements Function1 {
   final RendezVous $vous;
   final String $domaineSinistre;
   final Function1<? super Integer, Unit> $onclickCallback;
   final ArrayList<ExpandableItemView> $list;

   RendezVousClick(RendezVous vous, String domaineSinistre, Function1<? super Integer, Unit> onclickCallback, ArrayList<ExpandableItemView> list) {
      super(1);
      this.$vous = vous;
      this.$domaineSinistre = domaineSinistre;
      this.$onclickCallback = onclickCallback;
      this.$list = list;
   }

   public final void onItemClick(ExpandableItemView it) {
      if (it.isExpandable()) {
         // An appointment whose new flag is true logs chevron_nouveau_rendez_vous, and any other
         // logs chevron_rendez_vous, matching the title and icon chosen when the entry was built.
         String action = this.$vous.getNouveau() ? "chevron_nouveau_rendez_vous" : "chevron_rendez_vous";
         String domaine = this.$domaineSinistre;
         // Locale.ROOT keeps the lower-cased domain the same on every device, for example ird.
         String domaineLowerCase = domaine.toLowerCase(Locale.ROOT);
         AppHelpersKt.trackClickEvent(domaine, "detail_sinistre_" + domaineLowerCase, action);
      }

      // The index is read at tap time from the date-sorted list, so it follows the displayed
      // order.
      this.$onclickCallback.invoke(this.$list.indexOf(it));
   }

   @Override
   public Object invoke(Object p1) {
      this.onItemClick((ExpandableItemView)p1);
      return Unit.INSTANCE;
   }
}
