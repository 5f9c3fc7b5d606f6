/*
 * Beneficiary of a certificate that adds the insured's last and first names to the inherited
 * fields; it gets Serializable from Beneficiaire.
 */
package com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out;

/**
 * Un bénéficiaire d'une attestation, nommé par l'assuré.
 */
public class BeneficiaireAttestation extends Beneficiaire {

    private String nomAssure;
    private String prenomAssure;

    public String getNomAssure() {
        return nomAssure;
    }

    public String getPrenomAssure() {
        return prenomAssure;
    }
}
