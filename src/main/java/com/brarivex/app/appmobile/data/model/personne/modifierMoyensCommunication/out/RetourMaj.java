/*
 * Response bean for an update request carrying a message and two separate status strings; all
 * three start null and are filled through setters, with no link enforced between statut and
 * statutModification.
 */
package com.brarivex.app.appmobile.data.model.personne.modifierMoyensCommunication.out;

/**
 * Bean représentant la réponse à une requête de mise à jour des infos client
 */
public class RetourMaj {

    private String message;

    private String statut;

    private String statutModification;

    public String getMessage() {
        return message;
    }

    public String getStatut() {
        return statut;
    }

    public String getStatutModification() {
        return statutModification;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatut(String statut) {
        this.statut = statut;
    }

    public void setStatutModification(String statutModification) {
        this.statutModification = statutModification;
    }
}
