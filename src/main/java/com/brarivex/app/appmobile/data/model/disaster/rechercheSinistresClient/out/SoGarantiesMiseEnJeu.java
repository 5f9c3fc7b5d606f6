/*
 * Serializable pair of codeGarantie and codePrecision; SoContrat in this package holds a list of
 * them.
 */
package com.brarivex.app.appmobile.data.model.disaster.rechercheSinistresClient.out;

import java.io.Serializable;

public class SoGarantiesMiseEnJeu implements Serializable {

    /**
     * Both codes are free strings with no validation; each is null until set.
     */
    private String codeGarantie;

    private String codePrecision;

    public String getCodeGarantie() {
        return codeGarantie;
    }

    public String getCodePrecision() {
        return codePrecision;
    }

    public void setCodeGarantie(String codeGarantie) {
        this.codeGarantie = codeGarantie;
    }

    public void setCodePrecision(String codePrecision) {
        this.codePrecision = codePrecision;
    }
}
