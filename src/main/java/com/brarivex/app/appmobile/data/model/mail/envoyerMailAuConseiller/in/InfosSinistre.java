package com.brarivex.app.appmobile.data.model.mail.envoyerMailAuConseiller.in;

import java.io.Serializable;

/**
 * The claim a mail to the advisor is about (theme "039"), by its 14-digit number.
 */
public class InfosSinistre implements Serializable {

    private String numeroSinistre;

    public String getNumeroSinistre() {
        return numeroSinistre;
    }

    public void setNumeroSinistre(String numeroSinistre) {
        this.numeroSinistre = numeroSinistre;
    }
}
