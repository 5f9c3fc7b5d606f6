/*
 * Top of the contract-list answer: it holds each contract summary, the certificate groups and one
 * eligibility flag for unsubscribed options, all read through getters.
 */
package com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out;

import java.io.Serializable;
import java.util.List;

/**
 * Réponse de consulterListeContratsMaafMobile : les contrats du client et les groupes d'attestations.
 */
public class ListSyntheseContrat implements Serializable {

    private List<SyntheseContrat> listeSynthesesContrat;
    private List<GroupeAttestations> listeGroupesAttestations;
    /**
     * Primitive boolean, so a missing value reads false.
     */
    private boolean eligibiliteOptionsNonSouscrites;

    public List<SyntheseContrat> getListeSynthesesContrat() {
        return listeSynthesesContrat;
    }

    public List<GroupeAttestations> getListeGroupesAttestations() {
        return listeGroupesAttestations;
    }

    public boolean isEligibiliteOptionsNonSouscrites() {
        return eligibiliteOptionsNonSouscrites;
    }
}
