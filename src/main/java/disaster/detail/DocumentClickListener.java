/*
 * Carries a label, reference, supporting documents, hosting activity and tf.a_2 action fixed at
 * construction, and on each click passes them, with the clicked view, to
 * JustificatifView.showDocumentSheet.
 */
package disaster.detail;

import android.view.View;

import app.base.BaseActivity;

import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.DocumentsJustificatif;

public final class DocumentClickListener implements View.OnClickListener {
    public final String label;
    public final String reference;
    public final DocumentsJustificatif documents;
    public final BaseActivity baseActivity;
    public final tf.a_2 downloadAction;

    public DocumentClickListener(String label, String reference, DocumentsJustificatif documents, BaseActivity baseActivity, tf.a_2 downloadAction) {
        this.label = label;
        this.reference = reference;
        this.documents = documents;
        this.baseActivity = baseActivity;
        this.downloadAction = downloadAction;
    }

    @Override
    public final void onClick(View view) {
        // The fields are final, so every click on the same listener opens the sheet with identical
        // arguments.
        JustificatifView.showDocumentSheet(label, reference, documents, baseActivity, downloadAction, view);
    }
}
