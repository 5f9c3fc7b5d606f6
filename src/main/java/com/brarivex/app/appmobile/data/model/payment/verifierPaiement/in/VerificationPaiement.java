/*
 * Read-only holder of codeRetourAtos and numeroAutorisation strings. The class itself never
 * assigns either field.
 */
package com.brarivex.app.appmobile.data.model.payment.verifierPaiement.in;

public class VerificationPaiement {

    private String codeRetourAtos;
    private String numeroAutorisation;

    public String getCodeRetourAtos() {
        return codeRetourAtos;
    }

    public String getNumeroAutorisation() {
        return numeroAutorisation;
    }
}
