/*
 * Holds two identifier strings with getters only; unlike the habitation model classes, it does not
 * implement Serializable.
 */
package com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratINJ.in;

/**
 * Identifiants du client
 *
 */
public class IdentifiantContratINJ {

    private String numeroClient;
    private String numeroOrdre;

    public String getNumeroClient() {
        return numeroClient;
    }

    public String getNumeroOrdre() {
        return numeroOrdre;
    }
}
