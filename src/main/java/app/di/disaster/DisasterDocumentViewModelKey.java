/*
 * Supplies the view model key by returning the class-name string, passed through Dagger's not-null
 * check.
 */
package app.di.disaster;

import dagger.internal.Preconditions;

public final class DisasterDocumentViewModelKey {
   public static String getViewModelKey() {
      return Preconditions.checkNotNullFromProvides(DisasterDocumentViewModelNames.getViewModelClassName());
   }
}
