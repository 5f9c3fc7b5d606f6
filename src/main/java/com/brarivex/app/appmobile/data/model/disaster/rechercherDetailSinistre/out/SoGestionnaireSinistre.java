/*
 * Read-only Serializable record of a claim handler: a code and type, five contact labels, and
 * nested SoEntite and SoTelephone objects. No field has a setter, so every getter returns exactly
 * what was stored there, null included.
 */
package com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out;

import java.io.Serializable;

@SuppressWarnings({ "CanBeFinal", "SpellCheckingInspection" })
public class SoGestionnaireSinistre implements Serializable {

    private String codeGestionnaire;
    private SoEntite entite;
    // The five contact labels are separate fields, not a list, so a sixth one would need a new
    // field and getter.
    private String libelleContact1;
    private String libelleContact2;
    private String libelleContact3;
    private String libelleContact4;
    private String libelleContact5;
    private SoTelephone telephone;
    private String typeGestionnaire;

    public String getCodeGestionnaire() {
        return codeGestionnaire;
    }

    public SoEntite getEntite() {
        return entite;
    }

    public String getLibelleContact1() {
        return libelleContact1;
    }

    public String getLibelleContact2() {
        return libelleContact2;
    }

    public String getLibelleContact3() {
        return libelleContact3;
    }

    public String getLibelleContact4() {
        return libelleContact4;
    }

    public String getLibelleContact5() {
        return libelleContact5;
    }

    public SoTelephone getTelephone() {
        return telephone;
    }

    public String getTypeGestionnaire() {
        return typeGestionnaire;
    }

}
