/*
 * A Serializable, read-only pair of text fields with getters only. It is held by BeneficiaireSante
 * and is null until filled.
 */
package com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratSante.out;

import java.io.Serializable;

public class BonusEnVue implements Serializable {

    private String libelleCourt ;
    private String mention ;

    public String getLibelleCourt() {
        return libelleCourt;
    }

    public String getMention() {
        return mention;
    }
}
