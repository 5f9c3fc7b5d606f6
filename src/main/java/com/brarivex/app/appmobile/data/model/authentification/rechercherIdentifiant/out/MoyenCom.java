package com.brarivex.app.appmobile.data.model.authentification.rechercherIdentifiant.out;

import java.io.Serializable;

/**
 * One contact channel the one-time code can be sent to: the value shown to the user (a masked
 * phone number) and the key the server knows it by.
 */
public class MoyenCom implements Serializable {
    private String valeur;
    private String cleSI;

    public String getValeur() {
        return valeur;
    }

    public String getCleSI() {
        return cleSI;
    }
}
