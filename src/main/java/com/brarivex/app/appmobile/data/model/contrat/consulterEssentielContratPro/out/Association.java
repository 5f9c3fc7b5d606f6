/*
 * Holds two member counts and an affiliation flag, each with a plain getter and setter.
 */
package com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratPro.out;

public class Association {
    /**
     * The counts are primitive ints that default to 0, so an unset count reads the same as zero
     * members. The setters accept any int, negative values included.
     */
    private int nombreMembresLicencies	;
    private int nombreMembresNonLicencies	;
    private boolean affilieeFederation	;

    public int getNombreMembresLicencies() {
        return nombreMembresLicencies;
    }

    public int getNombreMembresNonLicencies() {
        return nombreMembresNonLicencies;
    }

    public boolean isAffilieeFederation() {
        return affilieeFederation;
    }

    public void setAffilieeFederation(boolean affilieeFederation) {
        this.affilieeFederation = affilieeFederation;
    }

    public void setNombreMembresLicencies(int nombreMembresLicencies) {
        this.nombreMembresLicencies = nombreMembresLicencies;
    }

    public void setNombreMembresNonLicencies(int nombreMembresNonLicencies) {
        this.nombreMembresNonLicencies = nombreMembresNonLicencies;
    }
}
