/*
 * Injection entry point that HiltBaseFragment casts its generated component to for member
 * injection.
 */
package app.di.disaster;

import com.brarivex.app.appmobile.ui.activity.disaster.consultDisaster.disasterConsultDocument.DisasterDocumentFragment;

public interface DisasterDocumentInjector {
   void inject(DisasterDocumentFragment fragment);
}
