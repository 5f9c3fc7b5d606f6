/*
 * Holds one entry of the listeAbonnements list in DetailAbonnementDemat as four plain string
 * values, each null until its setter is called.
 */
package com.brarivex.app.appmobile.data.model.abonnementDemat.consulterAbonnementDemat.out;

/**
 * Shares its simple name with the class in the enregistrerAbonnementDemat.in package, which adds
 * codeIntegrite and numeroClient, so imports must name the package explicitly.
 */
public class AbonnementDemat {
    private String accordDemat;
    private String canalNotification;
    private String numeroAbonnement;
    private String typeDocument;

    public String getAccordDemat() {
        return accordDemat;
    }

    public String getCanalNotification() {
        return canalNotification;
    }

    public String getNumeroAbonnement() {
        return numeroAbonnement;
    }

    public String getTypeDocument() {
        return typeDocument;
    }

    public void setAccordDemat(String accordDemat) {
        this.accordDemat = accordDemat;
    }

    public void setCanalNotification(String canalNotification) {
        this.canalNotification = canalNotification;
    }

    public void setNumeroAbonnement(String numeroAbonnement) {
        this.numeroAbonnement = numeroAbonnement;
    }

    public void setTypeDocument(String typeDocument) {
        this.typeDocument = typeDocument;
    }
}
