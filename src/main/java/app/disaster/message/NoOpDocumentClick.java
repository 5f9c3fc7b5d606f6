/*
 * Document handler that ignores every tap. DisasterDetailItems passes the shared INSTANCE to the
 * AUTO expertise summary views, whose attachment taps then do nothing.
 */
package app.disaster.message;

import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.Document;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

final class NoOpDocumentClick extends Lambda implements Function1 {
   public static final NoOpDocumentClick INSTANCE = new NoOpDocumentClick();

   NoOpDocumentClick() {
      super(1);
   }

   public final void onItemClick(Document it) {
   }

   @Override
   public Object invoke(Object p1) {
      this.onItemClick((Document)p1);
      return Unit.INSTANCE;
   }
}
