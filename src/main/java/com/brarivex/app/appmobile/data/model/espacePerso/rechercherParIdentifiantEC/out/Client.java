/*
 * Bean for one client: name, first name, member and client numbers, and a list of MoyenDeCom
 * entries. Every field starts null and setters store values without validation.
 */
package com.brarivex.app.appmobile.data.model.espacePerso.rechercherParIdentifiantEC.out;

import java.util.List;

public class Client {

    private String nom;
    private String prenom;
    private String numeroSocietaire;
    private String numeroClient;
    private List<MoyenDeCom> moyensDeCom;

    public List<MoyenDeCom> getMoyensDeCom() {
        return moyensDeCom;
    }

    public String getNom() {
        return nom;
    }

    public String getNumeroClient() {
        return numeroClient;
    }

    public String getNumeroSocietaire() {
        return numeroSocietaire;
    }

    public String getPrenom() {
        return prenom;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list are seen
     * through getMoyensDeCom.
     */
    public void setMoyensDeCom(List<MoyenDeCom> moyensDeCom) {
        this.moyensDeCom = moyensDeCom;
    }

    /**
     * Writes the same numeroClient field that getNumeroClient reads.
     */
    public void setNnumeroClient(String numeroClient) {
        this.numeroClient = numeroClient;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }

    public void setNumeroSocietaire(String numeroSocietaire) {
        this.numeroSocietaire = numeroSocietaire;
    }

    public void setPrenom(String prenom) {
        this.prenom = prenom;
    }

}
