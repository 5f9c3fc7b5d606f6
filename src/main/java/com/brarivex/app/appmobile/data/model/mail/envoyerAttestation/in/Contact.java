package com.brarivex.app.appmobile.data.model.mail.envoyerAttestation.in;

import java.util.Date;

public class Contact {

    /** La date du contact */
    private Date dateContactEtape;
    /** Le numéro du contact */
    private String numContactEtape;

    /**
     * Récupérer la date du contact.
     *
     * @return la date du contact
     */
    public Date getDateContactEtape() {
        // Returns a copy so callers cannot change the stored date; throws NullPointerException if
        // no date was ever set.
        return new Date(dateContactEtape.getTime());
    }

    /**
     * Récupérer le numéro du contact.
     *
     * @return le numéro du contact
     */
    public String getNumContactEtape() {
        return numContactEtape;
    }

    /**
     * Définir la date du contact.
     *
     * @param dateContactEtape La date du contact.
     */
    public void setDateContactEtape(Date dateContactEtape) {
        // Stores a copy, so later changes to the caller's Date do not leak in; a null argument
        // throws NullPointerException.
        this.dateContactEtape = new Date(dateContactEtape.getTime());
    }

    /**
     * Définir le numéro du contact.
     *
     * @param numContactEtape Le numéro du contact.
     */
    public void setNumContactEtape(String numContactEtape) {
        this.numContactEtape = numContactEtape;
    }
}
