/*
 * Serializable, read-only schedule for one fractionnement: a list of LigneCalendrier lines plus
 * two amounts. With no setters or constructor arguments, Java code cannot fill it, and a null
 * Double throws when unboxed to double.
 */
package com.brarivex.app.appmobile.data.model.compte.initialiserModifPaiement.out;

import java.io.Serializable;
import java.util.ArrayList;

public class CalendrierFractionnement implements Serializable {
    private String fractionnement;
    private ArrayList<LigneCalendrier> lignes;
    private Double reportSolde;
    private Double restantDu;

    public String getFractionnement() {
        return fractionnement;
    }

    public ArrayList<LigneCalendrier> getLignes() {
        return lignes;
    }

    public Double getReportSolde() {
        return reportSolde;
    }

    public Double getRestantDu() {
        return restantDu;
    }
}
