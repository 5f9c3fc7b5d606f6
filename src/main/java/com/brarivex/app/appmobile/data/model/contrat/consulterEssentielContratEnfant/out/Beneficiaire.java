/*
 * Response-side child record holding the name, sex, chosen formula and the covered period as start
 * and end dates.
 */
package com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratEnfant.out;

import java.io.Serializable;
import java.util.Date;

/**
 * Un enfant assuré et sa période de couverture.
 */
public class Beneficiaire implements Serializable {

    private String nom;
    private String prenom;
    private String sexe;
    private String formule;
    /**
     * The getters below return these Date objects themselves, so a caller that changes one changes
     * this record.
     */
    private Date debutPeriode;
    private Date finPeriode;

    public String getNom() {
        return nom;
    }

    public String getPrenom() {
        return prenom;
    }

    public String getSexe() {
        return sexe;
    }

    public String getFormule() {
        return formule;
    }

    public Date getDebutPeriode() {
        return debutPeriode;
    }

    public Date getFinPeriode() {
        return finPeriode;
    }
}
