package com.brarivex.app.appmobile.data.model.authentification.authentifier.out;

/**
 * <ul><li>{@link IdentifiantsMails#traitementReussi} : Le traitement</li>
 * <li>{@link IdentifiantsMails#identifiantMail} : L'identifiant mail</li></ul>
 *
 */
public class IdentifiantsMails {
    /* Le traitement */
    private boolean traitementReussi;

    /* L'identifiant mail */
    private String identifiantMail;

    /**
     * Getter
     * @return
     */
    public boolean isTraitementReussi() {
        // False by default, so an object whose setter was never called reads as a failed
        // treatment.
        return traitementReussi;
    }

    /**
     * Setter
     * @param traitementReussi
     */
    public void setTraitementReussi(boolean traitementReussi) {
        this.traitementReussi = traitementReussi;
    }

    /**
     * Getter
     * @return
     */
    public String getIdentifiantMail() {
        // May be null even when traitementReussi is true. Nothing here links the two fields.
        return identifiantMail;
    }

    /**
     * Setter
     * @param identifiantMail
     */
    public void setIdentifiantMail(String identifiantMail) {
        this.identifiantMail = identifiantMail;
    }
}
