/*
 * Top-level declaration payload that groups the client number with five parts: circumstances,
 * contact, event, contract identifiers and third-party damage. Each part starts null and is
 * attached through its setter. The setters keep the passed reference rather than a copy, so
 * changes made afterwards to that part object show through this declaration.
 */
package com.brarivex.app.appmobile.data.model.disaster.pelsaDex.enregistrerDeclaration.in;

public class InfosDeclaration {
    private Circonstances circonstances;
    private Contact contact;
    private Evenement evenement;
    private InfosContrat infosContrat;
    private String numeroClient;
    private Tiers tiers;

    public Circonstances getCirconstances() {
        return circonstances;
    }

    public Contact getContact() {
        return contact;
    }

    public Evenement getEvenement() {
        return evenement;
    }

    public InfosContrat getInfosContrat() {
        return infosContrat;
    }

    public String getNumeroClient() {
        return numeroClient;
    }

    public Tiers getTiers() {
        return tiers;
    }

    /**
     * Stores the reference as given; passing null clears the part.
     */
    public void setCirconstances(Circonstances circonstances) {
        this.circonstances = circonstances;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }

    public void setEvenement(Evenement evenement) {
        this.evenement = evenement;
    }

    public void setInfosContrat(InfosContrat infosContrat) {
        this.infosContrat = infosContrat;
    }

    public void setNumeroClient(String numeroClient) {
        this.numeroClient = numeroClient;
    }

    public void setTiers(Tiers tiers) {
        this.tiers = tiers;
    }
}
