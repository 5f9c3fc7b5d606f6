package com.brarivex.app.appmobile.data.model.authentification.creerCompte.in;

/**
 * <ul><li>{@link ParamInSaveAlert#numeroPersonne} : Numéro de la personne</li></ul>
 *
 */
public class ParamInSaveAlert {

    /* Numéro de la personne */
    private String numeroPersonne;

    /**
     * Getter
     * @return
     */
    public String getNumeroPersonne() {
        return numeroPersonne;
    }

    /**
     * Setter
     * @param numeroPersonne
     */
    public void setNumeroPersonne(String numeroPersonne) {
        // Stored as given with no check, so null or an empty string passes through unchanged.
        this.numeroPersonne = numeroPersonne;
    }
}
