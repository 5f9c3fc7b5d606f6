package com.brarivex.app.appmobile.data.model.faq.init;

import java.io.Serializable;
import java.util.List;

/** Les informations de la page FAQ */
public class InitResponse implements Serializable {

    /** Les informations de la FAQ */
    private List<ExtraInfosResponse> extraInfosResponseList;
    /** Le token de la session */
    private String sessionToken;

    /**
     * Récupérer les informations de la FAQ.
     *
     * @return les informations de la FAQ
     */
    public List<ExtraInfosResponse> getExtraInfosResponseList() {
        // Returns the stored list itself, not a copy; it is null until set, so check before
        // iterating.
        return extraInfosResponseList;
    }

    /**
     * Récupérer le token de la session.
     *
     * @return le token de la session
     */
    public String getSessionToken() {
        return sessionToken;
    }

    /**
     * Définir les informations de la FAQ.
     *
     * @param extraInfosResponseList Les informations de la FAQ
     */
    public void setExtraInfosResponseList(List<ExtraInfosResponse> extraInfosResponseList) {
        // Keeps the caller's list by reference; later changes to that list show here.
        this.extraInfosResponseList = extraInfosResponseList;
    }

    /**
     * Définir le token de la session.
     *
     * @param sessionToken Le token de la session
     */
    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }
}
