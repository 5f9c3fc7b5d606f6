/*
 * One declared driver of an auto contract: last name, first name, sex, birth and licence dates,
 * and whether the driver is accompanied. Every value is read-only, and the accompanied flag is
 * false when unset.
 */
package com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratAuto.out;

import java.io.Serializable;

/**
 * Un conducteur déclaré. Les dates sont des textes déjà formatés.
 */
public class Conducteur implements Serializable {

    private String nom;
    private String prenom;
    private String sexe;
    private String dateNaissanceDate;
    private String datePermisDate;
    private boolean accompagne;

    public String getNom() {
        return nom;
    }

    public String getPrenom() {
        return prenom;
    }

    public String getSexe() {
        return sexe;
    }

    public String getDateNaissanceDate() {
        return dateNaissanceDate;
    }

    public String getDatePermisDate() {
        return datePermisDate;
    }

    public boolean isAccompagne() {
        return accompagne;
    }
}
