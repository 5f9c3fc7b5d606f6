/*
 * Holds a client number and two separate Compte objects, each with its own getter and each null
 * until assigned.
 */
package com.brarivex.app.appmobile.data.model.compte.consulterComptesClient.out;

public class ClientCompteClient {
    private int anneeEmission;
    private Compte compteMAAF;
    private Compte compteMAAFSANTE;
    private String numeroClient;

    public Compte getCompteMAAF() {
        return this.compteMAAF;
    }

    public Compte getCompteMAAFSANTE() {
        return this.compteMAAFSANTE;
    }

    public String getNumeroClient() {
        return this.numeroClient;
    }
}
