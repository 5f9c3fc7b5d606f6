/*
 * Holds the client's own identity, family situation and occupation as nine string fields behind
 * getters and setters that store and return values unchanged. The fields mirror Conjoint's, with
 * nomClient and prenomClient in place of the spouse names and an added situationFam. The two
 * classes share no supertype, so code that handles both must read each one separately.
 */
package com.brarivex.app.appmobile.data.model.personne.modifierInformationsPersonnelles.in;

public class IdentiteClient {
    private String categorieSocioProf;
    private String civilite;
    /**
     * No date parsing happens here; the string keeps whatever format the caller provides.
     */
    private String dateDeNaissance;
    private String nomClient;
    private String nomJeuneFille;
    private String prenomClient;
    private String profession;
    /**
     * situationFam is a free string; the class does not link it to whether InfosPerso also carries
     * a Conjoint.
     */
    private String situationFam;
    private String sousCategorieSocioProf;

    public String getCategorieSocioProf() {
        return this.categorieSocioProf;
    }

    public String getCivilite() {
        return this.civilite;
    }

    public String getDateDeNaissance() {
        return this.dateDeNaissance;
    }

    public String getNomClient() {
        return this.nomClient;
    }

    public String getNomJeuneFille() {
        return this.nomJeuneFille;
    }

    public String getPrenomClient() {
        return this.prenomClient;
    }

    public String getProfession() {
        return this.profession;
    }

    public String getSituationFam() {
        return this.situationFam;
    }

    public String getSousCategorieSocioProf() {
        return this.sousCategorieSocioProf;
    }

    public void setCategorieSocioProf(String categorieSocioProf) {
        this.categorieSocioProf = categorieSocioProf;
    }

    public void setCivilite(String civilite) {
        this.civilite = civilite;
    }

    public void setDateDeNaissance(String dateDeNaissance) {
        this.dateDeNaissance = dateDeNaissance;
    }

    public void setNomClient(String nomClient) {
        this.nomClient = nomClient;
    }

    public void setNomJeuneFille(String nomJeuneFille) {
        this.nomJeuneFille = nomJeuneFille;
    }

    public void setPrenomClient(String prenomClient) {
        this.prenomClient = prenomClient;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setSituationFam(String situationFam) {
        this.situationFam = situationFam;
    }

    public void setSousCategorieSocioProf(String sousCategorieSocioProf) {
        this.sousCategorieSocioProf = sousCategorieSocioProf;
    }
}
