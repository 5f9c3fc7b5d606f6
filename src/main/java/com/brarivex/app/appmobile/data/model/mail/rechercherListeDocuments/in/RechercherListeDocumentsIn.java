/*
 * Holds a document search request as four strings with plain getters and setters, and nothing here
 * checks any of the values.
 */
package com.brarivex.app.appmobile.data.model.mail.rechercherListeDocuments.in;

import java.io.Serializable;

/**
 * Search of the customer's documents of one type (PRESTATION_SANTE for the health statements)
 * issued between two dates.
 */
public class RechercherListeDocumentsIn implements Serializable {

    private String numeroClient;
    private String typeDocument;
    /**
     * Both dates are plain strings with no format fixed in this class, so the caller must send the
     * form the service expects. Nothing checks that dateDebut comes before dateFin.
     */
    private String dateDebut;
    private String dateFin;

    public String getNumeroClient() {
        return numeroClient;
    }

    public void setNumeroClient(String numeroClient) {
        this.numeroClient = numeroClient;
    }

    public String getTypeDocument() {
        return typeDocument;
    }

    public void setTypeDocument(String typeDocument) {
        this.typeDocument = typeDocument;
    }

    public String getDateDebut() {
        return dateDebut;
    }

    public void setDateDebut(String dateDebut) {
        this.dateDebut = dateDebut;
    }

    public String getDateFin() {
        return dateFin;
    }

    public void setDateFin(String dateFin) {
        this.dateFin = dateFin;
    }
}
