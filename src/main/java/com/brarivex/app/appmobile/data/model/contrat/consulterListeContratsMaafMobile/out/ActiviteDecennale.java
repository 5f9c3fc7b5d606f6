package com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out;

import java.io.Serializable;

/**
 * Une activité couverte par un contrat décennale.
 */
public class ActiviteDecennale implements Serializable {

    private String libelleActivite;

    public String getLibelleActivite() {
        return libelleActivite;
    }
}
