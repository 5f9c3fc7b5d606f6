/*
 * Holds one health quote result as mutable fields read and written only through getter and setter
 * pairs, with no validation or derived values. All values except the promo detail and the
 * beneficiary list are Strings, so no number or format is checked and text comes back exactly as
 * set. The beneficiary list and promo detail are stored by reference, so later changes to the
 * caller's list show through the getter.
 */
package com.brarivex.app.appmobile.data.model.devis.out;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization of an instance also writes the DetailPromo and each Beneficiaire, so those
 * types must be Serializable or writing fails with NotSerializableException.
 */
public class DevisSante implements Serializable {

    private String tarifDevis;
    private String libelleRealisationDevis;
    private String numeroDevis;
    private DetailPromo detailPromo;
    private String url;

    private String libelleNbBeneficiaire;
    private ArrayList<Beneficiaire> listeBeneficiaires;

    public DetailPromo getDetailPromo() {
        return detailPromo;
    }

    public String getLibelleNbBeneficiaire() {
        return libelleNbBeneficiaire;
    }

    public String getLibelleRealisationDevis() {
        return libelleRealisationDevis;
    }

    public ArrayList<Beneficiaire> getListeBeneficiaires() {
        return listeBeneficiaires;
    }

    public String getNumeroDevis() {
        return numeroDevis;
    }

    public String getTarifDevis() {
        return tarifDevis;
    }

    public String getUrl() {
        return url;
    }

    public void setDetailPromo(DetailPromo detailPromo) {
        this.detailPromo = detailPromo;
    }

    public void setLibelleNbBeneficiaire(String libelleNbBeneficiaire) {
        this.libelleNbBeneficiaire = libelleNbBeneficiaire;
    }

    public void setLibelleRealisationDevis(String libelleRealisationDevis) {
        this.libelleRealisationDevis = libelleRealisationDevis;
    }

    public void setListeBeneficiaires(ArrayList<Beneficiaire> listeBeneficiaires) {
        this.listeBeneficiaires = listeBeneficiaires;
    }

    public void setNumeroDevis(String numeroDevis) {
        this.numeroDevis = numeroDevis;
    }

    public void setTarifDevis(String tarifDevis) {
        this.tarifDevis = tarifDevis;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
