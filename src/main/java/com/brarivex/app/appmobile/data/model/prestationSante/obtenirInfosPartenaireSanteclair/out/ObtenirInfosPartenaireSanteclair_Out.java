/*
 * Holds a partner's details: a Horaires list of opening hours, a JourneeFermeture list of closed
 * days, and flags for free parking and reduced-mobility access. Both lists are stored and returned
 * by reference and read null until they are set, so callers must check for null before looping
 * over them.
 */
package com.brarivex.app.appmobile.data.model.prestationSante.obtenirInfosPartenaireSanteclair.out;

import java.util.List;

public class ObtenirInfosPartenaireSanteclair_Out {

    /**
     * Primitive booleans read false when never set, so a missing value looks the same as an
     * explicit "no".
     */
    private boolean gratuiteParking;
    private List<Horaires> listeHoraires; //model interne
    private List<JourneeFermeture> listeJourneesFermeture; //model interne
    private boolean mobiliteReduite;

    public List<Horaires> getListeHoraires() {
        return listeHoraires;
    }

    public List<JourneeFermeture> getListeJourneesFermeture() {
        return listeJourneesFermeture;
    }

    public boolean isGratuiteParking() {
        return gratuiteParking;
    }

    public boolean isMobiliteReduite() {
        return mobiliteReduite;
    }

    public void setGratuiteParking(boolean gratuiteParking) {
        this.gratuiteParking = gratuiteParking;
    }

    public void setListeHoraires(List<Horaires> listeHoraires) {
        this.listeHoraires = listeHoraires;
    }

    public void setListeJourneesFermeture(List<JourneeFermeture> listeJourneesFermeture) {
        this.listeJourneesFermeture = listeJourneesFermeture;
    }

    public void setMobiliteReduite(boolean mobiliteReduite) {
        this.mobiliteReduite = mobiliteReduite;
    }
}
