/*
 * Read-only Serializable repairer for an auto claim: address, contact, name, an approval flag and
 * opening slots. Unlike SoReparateurIRD, it has the approval flag and no setters, so its values
 * are only those placed in it from outside the class.
 */
package com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings({ "CanBeFinal", "SpellCheckingInspection" })
public class SoReparateur implements Serializable {

    private SoAdresse adresse;
    private SoContact contact;
    private boolean indicateurReparateurAgree;
    private String nomReparateur;
    private List<SoPlagesHorairesOuverture> plagesHorairesOuverture;

    public SoAdresse getAdresse() {
        return adresse;
    }

    public SoContact getContact() {
        return contact;
    }

    public String getNomReparateur() {
        return nomReparateur;
    }

    public List<SoPlagesHorairesOuverture> getPlagesHorairesOuverture() {
        return plagesHorairesOuverture;
    }

    public boolean isIndicateurReparateurAgree() {
        return indicateurReparateurAgree;
    }

}
