/*
 * Describes one partner returned by a search: an Adresse, a domain code, a distance, an integer
 * identifier, a name, a specialty and a phone number. It is Serializable, and because
 * serialization writes the nested Adresse and its coordinates along with it, every object in that
 * chain must be serializable or null.
 */
package com.brarivex.app.appmobile.data.model.prestationSante.localiserPartenairesSanteclair.out;

import java.io.Serializable;

public class Partenaire implements Serializable {

    private Adresse adresse; //model interne
    private String codeDomaine;
    /**
     * A primitive, so a partner with no distance set reads 0.0.
     */
    private double distance;
    /**
     * Has the same int type as idPs in the request that asks for a partner's details.
     */
    private int identifiant;
    private String nom;
    private String specialite;
    private String telephone;

    public Adresse getAdresse() {
        return adresse;
    }

    public String getCodeDomaine() {
        return codeDomaine;
    }

    public double getDistance() {
        return distance;
    }

    public int getIdentifiant() {
        return identifiant;
    }

    public String getNom() {
        return nom;
    }

    public String getSpecialite() {
        return specialite;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setAdresse(Adresse adresse) {
        this.adresse = adresse;
    }

    public void setCodeDomaine(String codeDomaine) {
        this.codeDomaine = codeDomaine;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setIdentifiant(int identifiant) {
        this.identifiant = identifiant;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }

    public void setSpecialite(String specialite) {
        this.specialite = specialite;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }
}
