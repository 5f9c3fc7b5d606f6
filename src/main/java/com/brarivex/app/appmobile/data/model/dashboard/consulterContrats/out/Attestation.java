/*
 * Wraps a single codeAttestation string, which is null until setCodeAttestation is called.
 */
package com.brarivex.app.appmobile.data.model.dashboard.consulterContrats.out;

public class Attestation {

    private String codeAttestation;

    public String getCodeAttestation() {
        return codeAttestation;
    }

    public void setCodeAttestation(String codeAttestation) {
        this.codeAttestation = codeAttestation;
    }
}
