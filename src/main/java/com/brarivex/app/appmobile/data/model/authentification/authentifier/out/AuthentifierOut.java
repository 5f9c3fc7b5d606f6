package com.brarivex.app.appmobile.data.model.authentification.authentifier.out;

import java.util.List;

/**
 * Classe representant la reponse de l'authentification
 *
 * <ul><li>{@link AuthentifierOut#contexte} : Le contexte</li>
 * <li>{@link AuthentifierOut#idAccount} : L'identifiant du compte</li>
 * <li>{@link AuthentifierOut#notifications} : Liste des notifications </li>
 * </ul>
 *
 */
public class AuthentifierOut {

    /* Le contexte */
    private Contexte contexte;

    /* L'identifiant du compte */
    private String idAccount;


    /* Liste des notifications */
    private List<String> notifications;

    /**
     * Getter
     * @return
     */
    public Contexte getContexte() {
        return contexte;
    }

    /**
     * Setter
     * @param contexte
     */
    public void setContexte(Contexte contexte) {
        this.contexte = contexte;
    }

    /**
     * Getter
     * @return
     */
    public String getIdAccount() {
        return idAccount;
    }

    /**
     * Setter
     * @param idAccount
     */
    public void setIdAccount(String idAccount) {
        this.idAccount = idAccount;
    }

    /**
     * Getter
     * @return
     */
    public List<String> getNotifications() {
        // Returns the stored list itself, so changes made by the caller show up here. Null until
        // setNotifications is called.
        return notifications;
    }

    /**
     * Setter
     * @param notifications
     */
    public void setNotifications(List<String> notifications) {
        // Keeps the caller's list by reference, not a copy. Null is accepted and later returned as
        // is.
        this.notifications = notifications;
    }
}
