/*
 * A Serializable, read-only pair of label and value. The value is text, so any numeric use needs
 * parsing.
 */
package com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratSante.out;

import java.io.Serializable;

public class DetailBonus implements Serializable {

    private String libelle ;
    private String valeur ;

    public String getLibelle() {
        return libelle;
    }

    public String getValeur() {
        return valeur;
    }
}
