/*
 * Serializable contract entry with an Adresse plus branch code, last situation number, order
 * number and occupant quality. Only the address has a setter; the four strings have getters only,
 * and no shown code assigns them.
 */
package com.brarivex.app.appmobile.data.model.disaster.pelsaDex.acquerirContrats.out;

import java.io.Serializable;

public class Contrat implements Serializable {
    private Adresse adresse;
    private String codeBranche;
    private String numeroDerniereSituation;
    private String numeroOrdre;
    private String qualiteOccupant;

    /**
     * Returns the stored reference itself, so changes made to the returned Adresse affect this
     * contract too.
     */
    public Adresse getAdresse() {
        return adresse;
    }

    public String getCodeBranche() {
        return codeBranche;
    }

    public String getNumeroDerniereSituation() {
        return numeroDerniereSituation;
    }

    public String getNumeroOrdre() {
        return numeroOrdre;
    }

    public String getQualiteOccupant() {
        return qualiteOccupant;
    }

    public void setAdresse(Adresse adresse) {
        this.adresse = adresse;
    }
}
