/*
 * Read-only Serializable vehicle attached to an auto claim through SoSinistreAUTO: category code,
 * brand label, model and registration number. All four are Strings with no setters, so each getter
 * returns whatever was placed in its field, possibly null.
 */
package com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out;

import java.io.Serializable;

@SuppressWarnings({ "CanBeFinal", "SpellCheckingInspection" })
public class SoVehicule implements Serializable {

    private String codeCategorie;
    private String libelleMarque;
    private String modele;
    private String numeroImmatriculation;

    public String getCodeCategorie() {
        return codeCategorie;
    }

    public String getLibelleMarque() {
        return libelleMarque;
    }

    public String getModele() {
        return modele;
    }

    public String getNumeroImmatriculation() {
        return numeroImmatriculation;
    }

}
