/*
 * Describes one vehicle with five strings (a type code, plate, make, model and an order number),
 * each with a plain getter and setter and no checks.
 */
package com.brarivex.app.appmobile.data.model.mail.envoyerMailAuConseiller.in;

import java.io.Serializable;

/**
 * One vehicle of the auto contracts a mail to the advisor is about (theme "037").
 */
public class InfosVehicule implements Serializable {

    /**
     * A code string whose allowed values are not listed here.
     */
    private String codeTypeVehicule;
    private String immatriculation;
    private String marque;
    private String modele;
    /**
     * Held as a String, so comparing two order numbers is textual: "10" sorts before "9".
     */
    private String numeroOrdre;

    public String getCodeTypeVehicule() {
        return codeTypeVehicule;
    }

    public void setCodeTypeVehicule(String codeTypeVehicule) {
        this.codeTypeVehicule = codeTypeVehicule;
    }

    public String getImmatriculation() {
        return immatriculation;
    }

    public void setImmatriculation(String immatriculation) {
        this.immatriculation = immatriculation;
    }

    public String getMarque() {
        return marque;
    }

    public void setMarque(String marque) {
        this.marque = marque;
    }

    public String getModele() {
        return modele;
    }

    public void setModele(String modele) {
        this.modele = modele;
    }

    public String getNumeroOrdre() {
        return numeroOrdre;
    }

    public void setNumeroOrdre(String numeroOrdre) {
        this.numeroOrdre = numeroOrdre;
    }
}
