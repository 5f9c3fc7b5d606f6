package com.brarivex.app.appmobile.data.model.callBack.out;

import java.io.Serializable;

/**
 * Holds an immediate callback answer as two strings, a channel and a state, and is Serializable
 * like the other callback classes so it can pass through Java serialization.
 */
public class CallBackImmediat implements Serializable {

    /***** Attributs *****/
    private String canal;
    private String etat;

    /***** Getters / Setters *****/
    public String getCanal() { return canal; }

    public String getEtat() { return etat; }

    public void setCanal(String canal) { this.canal = canal; }

    public void setEtat(String etat) { this.etat = etat; }
}
