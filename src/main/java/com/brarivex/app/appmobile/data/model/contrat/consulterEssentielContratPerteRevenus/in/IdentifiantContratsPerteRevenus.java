/*
 * Request input holding two String identifiers, each with a getter and setter. Values are stored
 * without checks, so an unset field reads null. Because they are Strings, any leading zeros in the
 * identifiers are kept.
 */
package com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratPerteRevenus.in;

public class IdentifiantContratsPerteRevenus {
    private String numeroClient;
    private String numeroOrdre;

    public IdentifiantContratsPerteRevenus() {
    }

    public String getNumeroClient() {
        return numeroClient;
    }

    public String getNumeroOrdre() {
        return numeroOrdre;
    }

    public void setNumeroClient(String numeroClient) {
        this.numeroClient = numeroClient;
    }

    public void setNumeroOrdre(String numeroOrdre) {
        this.numeroOrdre = numeroOrdre;
    }
}
