package com.brarivex.app.appmobile.data.model.loggerErreurTechnique.in;

/**
 * Technical error report: client comment plus session, client and device details. Unlike the FAQ
 * models it does not implement Serializable; every field is a String, null until set.
 */
public class InfosErreur {

    /** Le commentaire du client */
    private String commentaire;
    /** L'identifiant de session */
    private String idSession;
    /** Le modèle du smartphone */
    private String modeleSmartphone;
    /** Le numéro du client */
    private String numeroClient;
    /** La date et l'heure de la création de l'erreur */
    private String timestamp;
    /** Le système d'exploitation */
    private String typeOS;
    /** La version du système d'exploitation */
    private String versionOS;

    /**
     * Récupérer le commentaire du client.
     *
     * @return le commentaire du client
     */
    public String getCommentaire() {
        // The comment is free text and may be null or empty.
        return commentaire;
    }

    /**
     * Récupérer l'identifiant de session.
     *
     * @return l'identifiant de session
     */
    public String getIdSession() {
        return idSession;
    }

    /**
     * Récupérer le modèle du smartphone.
     *
     * @return le modèle du smartphone
     */
    public String getModeleSmartphone() {
        return modeleSmartphone;
    }

    /**
     * Récupérer le numéro du client.
     *
     * @return le numéro du client
     */
    public String getNumeroClient() {
        // The client number is a String, so leading zeros are kept.
        return numeroClient;
    }

    /**
     * Récupérer la date et l'heure de la création de l'erreur.
     *
     * @return la date et l'heure de la création de l'erreur
     */
    public String getTimestamp() {
        // The timestamp is a plain String; no format is enforced, so producers and readers must
        // agree on one.
        return timestamp;
    }

    /**
     * Récupérer le système d'exploitation.
     *
     * @return le système d'exploitation
     */
    public String getTypeOS() {
        return typeOS;
    }

    /**
     * Récupérer la version du système d'exploitation.
     *
     * @return la version du système d'exploitation
     */
    public String getVersionOS() {
        // OS type and version are separate strings; nothing here checks that they belong together.
        return versionOS;
    }

    /**
     * Définir le commentaire du client.
     *
     * @param commentaire Le commentaire du client
     */
    public void setCommentaire(String commentaire) {
        this.commentaire = commentaire;
    }

    /**
     * Définir l'identifiant de session.
     *
     * @param idSession L'identifiant de session
     */
    public void setIdSession(String idSession) {
        this.idSession = idSession;
    }

    /**
     * Définir le modèle du smartphone.
     *
     * @param modeleSmartphone Le modèle du smartphone
     */
    public void setModeleSmartphone(String modeleSmartphone) {
        this.modeleSmartphone = modeleSmartphone;
    }

    /**
     * Définir le numéro du client.
     *
     * @param numeroClient Le numéro du client
     */
    public void setNumeroClient(String numeroClient) {
        this.numeroClient = numeroClient;
    }

    /**
     * Définir la date et l'heure de la création de l'erreur.
     *
     * @param timestamp La date et l'heure de la création de l'erreur
     */
    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Définir le système d'exploitation.
     *
     * @param typeOS Le système d'exploitation
     */
    public void setTypeOS(String typeOS) {
        this.typeOS = typeOS;
    }

    /**
     * Définir la version du système d'exploitation.
     *
     * @param versionOS La version du système d'exploitation
     */
    public void setVersionOS(String versionOS) {
        this.versionOS = versionOS;
    }
}
