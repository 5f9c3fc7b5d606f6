package app.di.disaster;

import af.b_2;

public final class DisasterDocumentViewModelKey implements af.c_2 {
   /**
    * The key is derived from the class name string, so both must change together.
    */
   public static String getViewModelKey() {
      return b_2.c(DisasterDocumentViewModelNames.getViewModelClassName());
   }
}
