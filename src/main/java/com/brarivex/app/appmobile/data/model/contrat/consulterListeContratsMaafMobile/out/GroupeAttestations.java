/*
 * Group of certificates with a code, a label and a rank. The rank is only stored and the class
 * defines no ordering, so sorting needs an explicit comparator.
 */
package com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out;

import java.io.Serializable;

/**
 * Un groupe d'attestations (code, libellé, ordre d'affichage).
 */
public class GroupeAttestations implements Serializable {

    private String codeGroupe;
    private String libelleGroupe;
    private int ordreTri;

    public String getCodeGroupe() {
        return codeGroupe;
    }

    public String getLibelleGroupe() {
        return libelleGroupe;
    }

    public int getOrdreTri() {
        return ordreTri;
    }
}
