/*
 * Records closures for one day: an integer day value and flags for the morning and the afternoon.
 * Both flags default to false, so an object that was never filled in reports the day as open all
 * day.
 */
package com.brarivex.app.appmobile.data.model.prestationSante.obtenirInfosPartenaireSanteclair.out;

public class JourneeFermeture {

    private boolean fermeApresMidi;
    private boolean fermeMatin;
    private int jour;

    public int getJour() {
        return jour;
    }

    public boolean isFermeApresMidi() {
        return fermeApresMidi;
    }

    public boolean isFermeMatin() {
        return fermeMatin;
    }

    public void setFermeApresMidi(boolean fermeApresMidi) {
        this.fermeApresMidi = fermeApresMidi;
    }

    public void setFermeMatin(boolean fermeMatin) {
        this.fermeMatin = fermeMatin;
    }

    public void setJour(int jour) {
        this.jour = jour;
    }
}
