package com.brarivex.app.appmobile.data.model.simulateurSante.initialiserSimulateur.out;

import java.io.Serializable;

/**
 * Describes the kind of expense a care act simulates: a code plus three labels, one for the
 * prompt, one for the expense and one for the unit. Its code is a String, the same type as
 * DepenseASimulerI.codeTypeDepense, so it can be copied into a simulation request without
 * conversion. The class is Serializable, so an ActeDeSoinI that refers to it can be serialized.
 */
public class TypeDeDepenseSimuleeI implements Serializable {
    private String codeTypeDepenseSimulee;
    private String libellePromptDepensePourLeType;
    private String libelleDepensePourLeType;
    private String libelleUnitePourLeType;

    public String getCodeTypeDepenseSimulee() {
        return codeTypeDepenseSimulee;
    }

    public String getLibelleDepensePourLeType() {
        return libelleDepensePourLeType;
    }

    public String getLibellePromptDepensePourLeType() {
        return libellePromptDepensePourLeType;
    }

    public String getLibelleUnitePourLeType() {
        return libelleUnitePourLeType;
    }

    public void setCodeTypeDepenseSimulee(String codeTypeDepenseSimulee) {
        this.codeTypeDepenseSimulee = codeTypeDepenseSimulee;
    }

    public void setLibelleDepensePourLeType(String libelleDepensePourLeType) {
        this.libelleDepensePourLeType = libelleDepensePourLeType;
    }

    public void setLibellePromptDepensePourLeType(String libellePromptDepensePourLeType) {
        this.libellePromptDepensePourLeType = libellePromptDepensePourLeType;
    }

    public void setLibelleUnitePourLeType(String libelleUnitePourLeType) {
        this.libelleUnitePourLeType = libelleUnitePourLeType;
    }
}
