/*
 * Returns the fully qualified class-name string of the document view model, which
 * DisasterDocumentViewModelKey turns into the key.
 */
package app.di.disaster;

public final class DisasterDocumentViewModelNames {
   public static String getViewModelClassName() {
      return "com.brarivex.app.appmobile.ui.activity.disaster.consultDisaster.disasterConsultDocument.DisasterDocumentViewModel";
   }
}
