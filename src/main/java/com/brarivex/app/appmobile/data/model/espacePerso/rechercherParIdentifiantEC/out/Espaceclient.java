/*
 * Groups one client-space record: status strings, a Client, identifiers, a Retour, password and
 * validation-code objects, and a remember-me flag. Each accessor only reads or writes its own
 * field, so nothing keeps the fields consistent with one another. Object fields start null and
 * rememberMe starts false.
 */
package com.brarivex.app.appmobile.data.model.espacePerso.rechercherParIdentifiantEC.out;

import com.brarivex.app.appmobile.data.model.authentification.Retour;
import com.brarivex.app.appmobile.data.model.authentification.rechercherIdentifiant.out.MoyensCom;

public class Espaceclient {

    private String statut;
    private Client client;
    private MoyensCom moyensCom;
    private String identifiantTechnique;
    private Retour retour;
    private String identifiant;
    private String statutOTP;

    /**
     * Declared as Motdepasse, so a Codevalidation instance can be stored here as well.
     */
    private Motdepasse motDePasse;

    /**
     * Typed as the Codevalidation subclass, so only Codevalidation instances or null fit here,
     * which is narrower than motDePasse.
     */
    private Codevalidation codeValidation;
    /**
     * Primitive flag that is false by default and can never be null.
     */
    private boolean rememberMe;
    private String expuid;
    /**
     * Contact also has a numeroPersonne field; the two are separate, and nothing here keeps them
     * in step.
     */
    private String numeroPersonne;

    public Client getClient() {
        return client;
    }

    public Codevalidation getCodeValidation() {
        return codeValidation;
    }

    public String getExpuid() {
        return expuid;
    }

    public String getIdentifiant() {
        return identifiant;
    }

    public String getIdentifiantTechnique() {
        return identifiantTechnique;
    }

    public Motdepasse getMotDePasse() {
        return motDePasse;
    }

    public String getNumeroPersonne() {
        return numeroPersonne;
    }

    public Retour getRetour() {
        return retour;
    }

    public String getStatut() {
        return statut;
    }

    public String getStatutOTP() {
        return statutOTP;
    }

    public boolean isRememberMe() {
        return rememberMe;
    }

    public void setClient(Client client) {
        this.client = client;
    }

    public void setCodeValidation(Codevalidation codeValidation) {
        this.codeValidation = codeValidation;
    }

    public void setExpuid(String expuid) {
        this.expuid = expuid;
    }

    public void setIdentifiant(String identifiant) {
        this.identifiant = identifiant;
    }

    public void setIdentifiantTechnique(String identifiantTechnique) {
        this.identifiantTechnique = identifiantTechnique;
    }

    public void setMotDePasse(Motdepasse motDePasse) {
        this.motDePasse = motDePasse;
    }

    public void setNumeroPersonne(String numeroPersonne) {
        this.numeroPersonne = numeroPersonne;
    }

    public void setRememberMe(boolean rememberMe) {
        this.rememberMe = rememberMe;
    }

    public void setRetour(Retour retour) {
        this.retour = retour;
    }

    public void setStatut(String statut) {
        this.statut = statut;
    }

    public void setStatutOTP(String statutOTP) {
        this.statutOTP = statutOTP;
    }

}
