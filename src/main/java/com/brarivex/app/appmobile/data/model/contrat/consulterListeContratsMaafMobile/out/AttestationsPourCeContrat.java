/*
 * Describes one certificate a contract can issue: its code and group, label, sort rank, the
 * multi-beneficiary flag, delivery modes, beneficiaries and period. Its only setter attaches the
 * owning SyntheseContrat.
 */
package com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out;

import java.io.Serializable;
import java.util.List;

/**
 * Une attestation qu'un contrat peut fournir. Le contrat d'origine est rattaché après lecture de la liste.
 * Ordre naturel : ordreTri croissant.
 */
public class AttestationsPourCeContrat implements Serializable, Comparable<AttestationsPourCeContrat> {

    private String codeAttestation;
    private String codeGroupeAttestation;
    private String libelle;
    private int ordreTri;
    private boolean multiBeneficiaires;
    private List<ModeEnvoi> listeModesEnvoi;
    private List<BeneficiaireAttestation> beneficiaires;
    private List<String> periode;
    /**
     * Once this link is set, serializing an attestation also writes its SyntheseContrat, whose
     * list holds this attestation again. Java serialization writes each object once and resolves
     * such cycles by reference.
     */
    private SyntheseContrat syntheseContrat;

    public String getCodeAttestation() {
        return codeAttestation;
    }

    public String getCodeGroupeAttestation() {
        return codeGroupeAttestation;
    }

    public String getLibelle() {
        return libelle;
    }

    public int getOrdreTri() {
        return ordreTri;
    }

    public boolean isMultiBeneficiaires() {
        return multiBeneficiaires;
    }

    public List<ModeEnvoi> getListeModesEnvoi() {
        return listeModesEnvoi;
    }

    public List<BeneficiaireAttestation> getBeneficiaires() {
        return beneficiaires;
    }

    public List<String> getPeriode() {
        return periode;
    }

    public SyntheseContrat getSyntheseContrat() {
        return syntheseContrat;
    }

    public void setSyntheseContrat(SyntheseContrat syntheseContrat) {
        this.syntheseContrat = syntheseContrat;
    }

    @Override
    public int compareTo(AttestationsPourCeContrat another) {
        // Integer.compare avoids the overflow a subtraction could hit. For ranks 3 and 1 it
        // returns a positive value, so rank 1 sorts first. Equal ranks give 0, so a sorted set
        // would keep only one of them.
        return Integer.compare(ordreTri, another.ordreTri);
    }
}
