/*
 * Read-only holder for two optional text labels; with no setters, both stay null unless filled
 * outside these methods.
 */
package com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratHabitation.out;

import java.io.Serializable;

public class InfosActivitesFoyer implements Serializable{

    private String libelleSecondColoc;
    private String libelle3EmeColoc;

    public String getLibelle3EmeColoc() {
        return libelle3EmeColoc;
    }

    public String getLibelleSecondColoc() {
        return libelleSecondColoc;
    }
}
