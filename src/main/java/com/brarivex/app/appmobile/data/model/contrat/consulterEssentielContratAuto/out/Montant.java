/*
 * A key and value pair of strings, where cle names the amount and valeur gives its text; both are
 * only read.
 */
package com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratAuto.out;

import java.io.Serializable;

/**
 * Un montant nommé d'une garantie.
 */
public class Montant implements Serializable {

    private String cle;
    private String valeur;

    public String getCle() {
        return cle;
    }

    public String getValeur() {
        return valeur;
    }
}
