package com.brarivex.app.appmobile.data.model.mail.envoyerAttestation.out;

/**
 * Réponse de envoyerAttestation : statutModification OK, KO ou ADRESSE_KO, et le PDF en envoi immédiat.
 */
public class EnvoyerAttestationOut {

    private String statutModification;
    private Fichier attestation;

    public String getStatutModification() {
        return statutModification;
    }

    public Fichier getAttestation() {
        return attestation;
    }
}
