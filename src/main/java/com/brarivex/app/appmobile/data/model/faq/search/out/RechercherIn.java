package com.brarivex.app.appmobile.data.model.faq.search.out;

/**
 * Search request holding the client number and the query text. Unlike the response models, it does
 * not implement Serializable, and neither field is checked here.
 */
public class RechercherIn {

    /** Le numéro client */
    private String numeroClient;
    /** La question à poser */
    private String query;

    /**
     * Récupérer le numéro client.
     *
     * @return le numéro client
     */
    public String getNumeroClient() {
        return numeroClient;
    }

    /**
     * Récupérer la question à poser.
     *
     * @return la question à poser
     */
    public String getQuery() {
        return query;
    }

    /**
     * Définir le numéro client.
     *
     * @param numeroClient Le numéro client
     */
    public void setNumeroClient(String numeroClient) {
        this.numeroClient = numeroClient;
    }

    /**
     * Définir la question à poser.
     *
     * @param query La question à poser
     */
    public void setQuery(String query) {
        this.query = query;
    }
}
