/*
 * Describes one opening half-day as three strings: a day-and-period code, an opening time and a
 * closing time. The mapper builds it through the constructor, with codes such as LUNDI_MATIN or
 * LUNDI_APRES_MIDI and times such as "8:30". Nothing here checks the format of the times or their
 * order.
 */
package com.brarivex.app.appmobile.data.model.bravaFen.consulterReparateursPreconises.out;

import java.io.Serializable;

public class DemiJourneeOuverte implements Serializable {

    /**
     * ATTRIBUTES
     */

    private String demieJourneeSemaine;
    private String heureOuverture;
    private String heureFermeture;

    /**
     * CONSTRUCTOR
     */

    public DemiJourneeOuverte(String demieJourneeSemaine, String heureOuverture, String heureFermeture) {
        // Values are stored as given; a closing time earlier than the opening time is accepted.
        this.demieJourneeSemaine = demieJourneeSemaine;
        this.heureOuverture = heureOuverture;
        this.heureFermeture = heureFermeture;
    }

    /**
     * GETTERS
     */

    public String getDemieJourneeSemaine() {
        return demieJourneeSemaine;
    }

    public String getHeureFermeture() {
        return heureFermeture;
    }

    public String getHeureOuverture() {
        return heureOuverture;
    }

    /**
     * Setters
     */

    public void setDemieJourneeSemaine(String demieJourneeSemaine) {
        this.demieJourneeSemaine = demieJourneeSemaine;
    }

    public void setHeureFermeture(String heureFermeture) {
        this.heureFermeture = heureFermeture;
    }

    public void setHeureOuverture(String heureOuverture) {
        this.heureOuverture = heureOuverture;
    }

    /**
     * to string
     */

    @Override
    public String toString() {
        // The first field is printed under the label codeDemieJourneeSemaine, not under its field
        // name, so searches in logs must use that label.
        return "DemiJourneeOuverte{" +
                "codeDemieJourneeSemaine='" + demieJourneeSemaine + '\'' +
                ", heureOuverture='" + heureOuverture + '\'' +
                ", heureFermeture='" + heureFermeture + '\'' +
                '}';
    }
}
