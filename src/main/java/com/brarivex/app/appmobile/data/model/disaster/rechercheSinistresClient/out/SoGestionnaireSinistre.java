/*
 * Serializable claim handler record in search results: three strings plus a nested SoEntite, each
 * with a getter and setter.
 */
package com.brarivex.app.appmobile.data.model.disaster.rechercheSinistresClient.out;

import java.io.Serializable;

public class SoGestionnaireSinistre implements Serializable {
    /**
     * All four fields default to null and accept null.
     */
    private String codeGestionnaire;
    /**
     * Holds the SoEntite reference itself; serializing this object also serializes that SoEntite,
     * and one instance shared between handlers shows a change made through any of them.
     */
    private SoEntite entite;
    private String matriculeSalarie;
    private String typeGestionnaire;

    public String getCodeGestionnaire() {
        return codeGestionnaire;
    }

    public SoEntite getEntite() {
        return entite;
    }

    public String getMatriculeSalarie() {
        return matriculeSalarie;
    }

    public String getTypeGestionnaire() {
        return typeGestionnaire;
    }

    public void setCodeGestionnaire(String codeGestionnaire) {
        this.codeGestionnaire = codeGestionnaire;
    }

    public void setEntite(SoEntite entite) {
        this.entite = entite;
    }

    public void setMatriculeSalarie(String matriculeSalarie) {
        this.matriculeSalarie = matriculeSalarie;
    }

    public void setTypeGestionnaire(String typeGestionnaire) {
        this.typeGestionnaire = typeGestionnaire;
    }
}
