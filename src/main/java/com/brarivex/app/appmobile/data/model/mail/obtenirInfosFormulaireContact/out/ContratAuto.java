/*
 * Serializable holder of five string attributes describing one vehicle contract; every field
 * starts null and is filled only through its setter, so readers must expect null for anything not
 * set.
 */
package com.brarivex.app.appmobile.data.model.mail.obtenirInfosFormulaireContact.out;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so the JVM derives one from the class shape; adding, removing or
 * retyping a field changes it, and previously serialized instances can then no longer be read
 * back.
 */
public class ContratAuto implements Serializable {

    private String codeTypeVehicule;
    private String immatriculation;
    private String marqueVehicule;
    private String modeleVehicule;
    private String numeroOrdre;

    public String getCodeTypeVehicule() {
        return codeTypeVehicule;
    }

    public String getImmatriculation() {
        return immatriculation;
    }

    public String getMarqueVehicule() {
        return marqueVehicule;
    }

    public String getModeleVehicule() {
        return modeleVehicule;
    }

    public String getNumeroOrdre() {
        return numeroOrdre;
    }

    public void setCodeTypeVehicule(String codeTypeVehicule) {
        this.codeTypeVehicule = codeTypeVehicule;
    }

    public void setImmatriculation(String immatriculation) {
        this.immatriculation = immatriculation;
    }

    public void setMarqueVehicule(String marqueVehicule) {
        this.marqueVehicule = marqueVehicule;
    }

    public void setModeleVehicule(String modeleVehicule) {
        this.modeleVehicule = modeleVehicule;
    }

    public void setNumeroOrdre(String numeroOrdre) {
        this.numeroOrdre = numeroOrdre;
    }
}
