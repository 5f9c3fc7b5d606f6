/*
 * Carries one AbonnementDemat to be saved as six strings with plain getters and setters. Nothing
 * is checked, and an unset field stays null.
 */
package com.brarivex.app.appmobile.data.model.abonnementDemat.enregistrerAbonnementDemat.in;

public class AbonnementDemat {
    /**
     * Shares accordDemat, canalNotification, numeroAbonnement and typeDocument with the consulted
     * AbonnementDemat and adds codeIntegrite and numeroClient. codeIntegrite also appears on
     * DetailAbonnementDemat and ResultatAbonnementDemat.
     */
    private String accordDemat, canalNotification, codeIntegrite, numeroAbonnement, numeroClient, typeDocument;

    public String getAccordDemat() {
        return accordDemat;
    }

    public String getCanalNotification() {
        return canalNotification;
    }

    public String getCodeIntegrite() {
        return codeIntegrite;
    }

    public String getNumeroAbonnement() {
        return numeroAbonnement;
    }

    public String getNumeroClient() {
        return numeroClient;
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

    public void setCodeIntegrite(String codeIntegrite) {
        this.codeIntegrite = codeIntegrite;
    }

    public void setNumeroAbonnement(String numeroAbonnement) {
        this.numeroAbonnement = numeroAbonnement;
    }

    public void setNumeroClient(String numeroClient) {
        this.numeroClient = numeroClient;
    }

    public void setTypeDocument(String typeDocument) {
        this.typeDocument = typeDocument;
    }
}
