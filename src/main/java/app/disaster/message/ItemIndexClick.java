/*
 * Click handler for back-office task entries. Unlike the other item handlers it holds no domain
 * and logs no tracking event. It only reports the tapped entry's position in the shared,
 * date-sorted list to the caller.
 */
package app.disaster.message;

import app.ui.ExpandableItemView;

import kotlin.Unit;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

final class ItemIndexClick extends Lambda implements Function1 {
   final Function1<? super Integer, Unit> $onclickCallback;
   final ArrayList<ExpandableItemView> $list;

   ItemIndexClick(Function1<? super Integer, Unit> onclickCallback, ArrayList<ExpandableItemView> list) {
      super(1);
      this.$onclickCallback = onclickCallback;
      this.$list = list;
   }

   public final void onItemClick(ExpandableItemView it) {
      it.isExpandable();
      // indexOf is evaluated at tap time, so the index reflects the in-place sort done after the
      // entries were built.
      this.$onclickCallback.invoke(this.$list.indexOf(it));
   }

   @Override
   public Object invoke(Object p1) {
      this.onItemClick((ExpandableItemView)p1);
      return Unit.INSTANCE;
   }
}
