/*
 * Holds ten descriptive fields about one person, nine strings and one list, with plain accessors
 * that store and return values unchanged. Societaire uses this type for both infosPersonnelles and
 * conjoint, so a change to it affects both. toString gives a short summary instead of the full
 * field set.
 */
package com.brarivex.app.appmobile.data.model.personne.consulterInformationsPersonnelles.out;

import java.io.Serializable;
import java.util.ArrayList;

public class PersonnePhysique implements Serializable {
    private String              categorieSocioProf;
    private String              civilitePersonne;
    /**
     * dateNaissancePersonnePhysique is an unparsed string, so no format or range check happens
     * here.
     */
    private String              dateNaissancePersonnePhysique;
    /**
     * Unlike the other fields, this one has a getter but no setter, so it is null on a new
     * instance. The getter hands out the stored ArrayList itself, so edits to it change this
     * object.
     */
    private ArrayList<String>   listeCategoriesJuridique;
    /**
     * nomNaissancePersonnePhysique and nomPersonnePhysique are separate fields that may differ,
     * and neither is filled from the other.
     */
    private String              nomNaissancePersonnePhysique;
    private String              nomPersonnePhysique;
    private String              prenomPersonnePhysique;
    private String              profession;
    private String              situationFamille;
    private String              sousCategorieSocioProf;

    public String getCategorieSocioProf() {
        return categorieSocioProf;
    }

    public String getCivilitePersonne() {
        return civilitePersonne;
    }

    public String getDateNaissancePersonnePhysique() {
        return dateNaissancePersonnePhysique;
    }

    public ArrayList<String> getListeCategoriesJuridique() {
        return listeCategoriesJuridique;
    }

    public String getNomNaissancePersonnePhysique() {
        return nomNaissancePersonnePhysique;
    }

    public String getNomPersonnePhysique() {
        return nomPersonnePhysique;
    }

    public String getPrenomPersonnePhysique() {
        return prenomPersonnePhysique;
    }

    public String getProfession() {
        return profession;
    }

    public String getSituationFamille() {
        return situationFamille;
    }

    public String getSousCategorieSocioProf() {
        return sousCategorieSocioProf;
    }

    public void setCategorieSocioProf(String categorieSocioProf) {
        this.categorieSocioProf = categorieSocioProf;
    }

    public void setCivilitePersonne(String civilitePersonne) {
        this.civilitePersonne = civilitePersonne;
    }

    public void setDateNaissancePersonnePhysique(String dateNaissancePersonnePhysique) {
        this.dateNaissancePersonnePhysique = dateNaissancePersonnePhysique;
    }

    public void setNomNaissancePersonnePhysique(String nomNaissancePersonnePhysique) {
        this.nomNaissancePersonnePhysique = nomNaissancePersonnePhysique;
    }

    public void setNomPersonnePhysique(String nomPersonnePhysique) {
        this.nomPersonnePhysique = nomPersonnePhysique;
    }

    public void setPrenomPersonnePhysique(String prenomPersonnePhysique) {
        this.prenomPersonnePhysique = prenomPersonnePhysique;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setSituationFamille(String situationFamille) {
        this.situationFamille = situationFamille;
    }

    public void setSousCategorieSocioProf(String sousCategorieSocioProf) {
        this.sousCategorieSocioProf = sousCategorieSocioProf;
    }

    /**
     * Prints only prenomPersonnePhysique, nomPersonnePhysique, profession, categorieSocioProf and
     * sousCategorieSocioProf, and a null field shows as 'null' inside its quotes. A person with
     * only nomPersonnePhysique set to X prints PersonnePhysique{prenomPersonnePhysique='null',
     * nomPersonnePhysique='X', profession='null', ...}.
     */
    @Override
    public String toString() {
        return "PersonnePhysique{" +
                "prenomPersonnePhysique='" + prenomPersonnePhysique + '\'' +
                ", nomPersonnePhysique='" + nomPersonnePhysique + '\'' +
                ", profession='" + profession + '\'' +
                ", categorieSocioProf='" + categorieSocioProf + '\'' +
                ", sousCategorieSocioProf='" + sousCategorieSocioProf + '\'' +
                '}';
    }
}
