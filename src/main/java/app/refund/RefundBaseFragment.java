/*
 * Keeps the last refund list and document search result in static fields, so all instances and
 * subclasses share them and they outlive any single fragment.
 */
package app.refund;

import com.brarivex.app.appmobile.data.model.mail.rechercherListeDocuments.out.RechercherListeDocumentsOut;
import com.brarivex.app.appmobile.data.model.prestationSante.consulterListeRemboursementSante.out.ListeRemboursement;

import app.attestation.AttestationFragment;

public class RefundBaseFragment extends AttestationFragment {


    protected static ListeRemboursement refundsResult;
    protected static RechercherListeDocumentsOut           documentsResult;
    protected static int defaultLimit = 12;
}
