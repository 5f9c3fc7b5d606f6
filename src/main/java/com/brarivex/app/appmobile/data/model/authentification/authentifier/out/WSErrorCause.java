package com.brarivex.app.appmobile.data.model.authentification.authentifier.out;

/**
 * Classe representant un reponse WSErrorCause.
 *
 * <ul><li>{@link WSErrorCause#type} : Type de l'erreur</li>
 * <li>{@link WSErrorCause#libelle} : Libelle de l'erreur</li>
 * <li>{@link WSErrorCause#requestid} : Identifiant de la requette</li>
 * <li>{@link WSErrorCause#sessionid} : Identifiant de la session </li></ul>
 *
 */
public class WSErrorCause {
    /* Type de l'erreur */
    private String type;

    /* Libelle de l'erreur */
    private String libelle;

    /* Identifiant de la requette */
    private String requestid;

    /* Identifiant de la session */
    private String sessionid;

    /**
     * Getter
     * @return
     */
    public String getType() {
        // All four fields are independent Strings and null until set. None is checked or derived
        // from another.
        return type;
    }

    /**
     * Setter
     * @param type
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Getter
     * @return
     */
    public String getLibelle() {
        return libelle;
    }

    /**
     * Setter
     * @param libelle
     */
    public void setLibelle(String libelle) {
        this.libelle = libelle;
    }

    /**
     * Getter
     * @return
     */
    public String getRequestid() {
        // requestid and sessionid are only stored and returned here, and their format is not
        // checked.
        return requestid;
    }

    /**
     * Setter
     * @param requestid
     */
    public void setRequestid(String requestid) {
        this.requestid = requestid;
    }

    /**
     * Getter
     * @return
     */
    public String getSessionid() {
        return sessionid;
    }

    /**
     * Setter
     * @param sessionid
     */
    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }
}
