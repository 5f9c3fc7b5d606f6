/*
 * Carries the input for a check on login email identifiers: a list of identifiers, a person number
 * and a profile, held as mutable fields with plain getters and setters.
 */
package com.brarivex.app.appmobile.data.model.authentification.verifierValiditeIdentifiantsMailsConnexion;

import java.util.ArrayList;
import java.util.List;

public class ParamInVerifierValiditeIdentifiantsMailsConnexion {
    private List<String> listeIdentifiantsMails;
    private String numeroPersonne;
    private String profil;

    /**
     * Starts the list empty rather than null, so a caller can add identifiers through the getter
     * at once; setListeIdentifiantsMails can still replace it with any list, including null.
     */
    public ParamInVerifierValiditeIdentifiantsMailsConnexion() {
        this.listeIdentifiantsMails = new ArrayList<String>();
    }

    /**
     * Hands back the stored list itself, not a copy, so adding to it changes this object.
     */
    public List<String> getListeIdentifiantsMails() { return this.listeIdentifiantsMails; }
    public String getNumeroPersonne() { return this.numeroPersonne; }
    public String getProfil() { return this.profil; }

    public void setListeIdentifiantsMails(List<String> listeIdentifiantsMails) { this.listeIdentifiantsMails = listeIdentifiantsMails; }
    public void setNumeroPersonne(String numeroPersonne) { this.numeroPersonne = numeroPersonne; }
    public void setProfil(String profil) { this.profil = profil; }
}
