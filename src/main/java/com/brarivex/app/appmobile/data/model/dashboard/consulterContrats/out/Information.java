/*
 * Holds extra contract details: habitation and school attestation counts, a child label, a home
 * address, a URL and an incitationDemat flag. Only some fields have setters. The rest keep their
 * defaults unless filled by other means.
 */
package com.brarivex.app.appmobile.data.model.dashboard.consulterContrats.out;

public class Information {

    /**
     * Both counts are primitive ints, so an unset count reads 0.
     */
    private int nbAttestationsHabitation;
    private int nbAttestationsScolaire;
    private String libelleInfoIxveLiaEnfant;
    private String adresseHabitation;
    private String urlSolroria;
    /**
     * Boxed Boolean, so it can be null. Unboxing getIncitationDemat in a condition without a null
     * check throws NullPointerException.
     */
    private Boolean incitationDemat;

    public String getAdresseHabitation() {
        return adresseHabitation;
    }

    public Boolean getIncitationDemat() {
        return incitationDemat;
    }

    public String getLibelleInfoIxveLiaEnfant() {
        return libelleInfoIxveLiaEnfant;
    }

    public int getNbAttestationsHabitation() {
        return nbAttestationsHabitation;
    }

    public int getNbAttestationsScolaire() {
        return nbAttestationsScolaire;
    }

    public String getUrlSolroria() {
        return urlSolroria;
    }

    public void setAdresseHabitation(String adresseHabitation) {
        this.adresseHabitation = adresseHabitation;
    }

    public void setLibelleInfoIxveLiaEnfant(String libelleInfoIxveLiaEnfant) {
        this.libelleInfoIxveLiaEnfant = libelleInfoIxveLiaEnfant;
    }

    public void setNbAttestationsHabitation(int nbAttestationsHabitation) {
        this.nbAttestationsHabitation = nbAttestationsHabitation;
    }

    public void setNbAttestationsScolaire(int nbAttestationsScolaire) {
        this.nbAttestationsScolaire = nbAttestationsScolaire;
    }
}
