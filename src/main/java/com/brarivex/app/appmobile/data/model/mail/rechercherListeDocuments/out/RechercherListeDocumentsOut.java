/*
 * Result of a document search: a list of DocumentPDF and a flag named serviceGEDIndispo. The class
 * has only getters and never assigns either field itself.
 */
package com.brarivex.app.appmobile.data.model.mail.rechercherListeDocuments.out;

import java.util.List;

public class RechercherListeDocumentsOut {

    private List<DocumentPDF> listeDocuments;
    private boolean serviceGEDIndispo;

    public List<DocumentPDF> getListeDocuments() {
        return listeDocuments;
    }


    public boolean isServiceGEDIndispo() {
        return serviceGEDIndispo;
    }
}
