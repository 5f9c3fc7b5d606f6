/*
 * Request for a new mileage entry: the reading date, the new odometer value and the contract
 * details it applies to.
 */
package com.brarivex.app.appmobile.data.model.welteLin.saisirKmInternet.in;

/**
 * DTO correspondant à la saisie des kilomètres
 */
public class SaisirKmInternetCGI {
    private String dateReleve;
    /**
     * Null until setInfosContrat is called; the setter keeps the given object itself, so later
     * changes to it show through here.
     */
    private InfosContratCGI infosContrat;
    /**
     * Nothing ties this to infosContrat's kmCompteurPrec, so a value below the previous reading is
     * accepted by this class.
     */
    private int kmCompteur;

    public String getDateReleve() {
        return dateReleve;
    }

    public InfosContratCGI getInfosContrat() {
        return infosContrat;
    }

    public int getKmCompteur() {
        return kmCompteur;
    }

    public void setDateReleve(String dateReleve) {
        this.dateReleve = dateReleve;
    }

    public void setInfosContrat(InfosContratCGI infosContrat) {
        this.infosContrat = infosContrat;
    }

    public void setKmCompteur(int kmCompteur) {
        this.kmCompteur = kmCompteur;
    }
}
