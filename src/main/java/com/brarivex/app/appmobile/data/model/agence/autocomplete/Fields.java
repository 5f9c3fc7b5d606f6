/*
 * Stores five text values about a commune, code_commune_insee, code_postal,
 * libelle_d_acheminement, ligne_5 and nom_de_la_commune, each through a plain getter and setter.
 */
package com.brarivex.app.appmobile.data.model.agence.autocomplete;

/**
 * The field names keep their underscores and the accessors follow them, e.g. getCode_postal, so
 * any code binding by property name has to use these exact spellings; every field is null until
 * set.
 */
public class Fields {

    private String code_commune_insee;

    private String code_postal;

    private String libelle_d_acheminement;

    private String ligne_5;

    private String nom_de_la_commune;

    public String getCode_commune_insee() {
        return code_commune_insee;
    }

    public String getCode_postal() {
        return code_postal;
    }

    public String getLibelle_d_acheminement() {
        return libelle_d_acheminement;
    }

    public String getLigne_5() {
        return ligne_5;
    }

    public String getNom_de_la_commune() {
        return nom_de_la_commune;
    }

    public void setCode_commune_insee(String _codeCommuneINSEE) {
        this.code_commune_insee = _codeCommuneINSEE;
    }

    public void setCode_postal(String _codePostal) {
        this.code_postal = _codePostal;
    }

    public void setLibelle_d_acheminement(String _libelleAcheminement) {
        this.libelle_d_acheminement = _libelleAcheminement;
    }

    public void setLigne_5(String ligne_5) {
        this.ligne_5 = ligne_5;
    }

    public void setNom_de_la_commune(String _nomCommune) {
        this.nom_de_la_commune = _nomCommune;
    }
}
