package com.brarivex.app.appmobile.data.model.authentification.authentifier.out;

/**
 * <ul><li>{@link Contexte_old#uId} : L'identifiant</li>
 * <li>{@link Contexte_old#authentifie} : Authentifie</li>
 * <li>{@link Contexte_old#personne}: Les information de la personne</li>
 * <li>{@link Contexte_old#cookieVolatile}: Le cookie</li></ul>
 *
 */
public class Contexte_old {
    /* L'identifiant */
    private String uId;

    /* Authentifie */
    private boolean authentifie;

    /* Les information de la personne */
    private Personne personne;

    /* Le cookie */
    private CookieVolatile cookieVolatile;

    /**
     * Getter
     * @return
     */
    public String getuId() {
        return uId;
    }

    /**
     * Setter
     * @param uId
     */
    public void setuId(String uId) {
        this.uId = uId;
    }

    /**
     * isAuthentifie
     * @return
     */
    public boolean isAuthentifie() {
        // Defaults to false until setAuthentifie(true) is called, so an unset value reads as not
        // authenticated.
        return authentifie;
    }

    /**
     * Setter
     * @param authentifie
     */
    public void setAuthentifie(boolean authentifie) {
        this.authentifie = authentifie;
    }

    /**
     * Getter
     * @return
     */
    public Personne getPersonne() {
        // Returns the stored Personne itself, so changes made through it are seen here. Null until
        // set.
        return personne;
    }

    /**
     * Setter
     * @param personne
     */
    public void setPersonne(Personne personne) {
        this.personne = personne;
    }

    /**
     * Getter
     * @return
     */
    public CookieVolatile getCookieVolatile() {
        // Null until setCookieVolatile is called.
        return cookieVolatile;
    }

    /**
     * Setter
     * @param cookieVolatile
     */
    public void setCookieVolatile(CookieVolatile cookieVolatile) {
        this.cookieVolatile = cookieVolatile;
    }
}
