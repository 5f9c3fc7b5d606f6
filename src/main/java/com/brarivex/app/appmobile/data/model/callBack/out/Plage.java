/*
 * Models one time range of a callback day with a channel, a date and a period, all kept as
 * strings.
 */
package com.brarivex.app.appmobile.data.model.callBack.out;

import java.io.Serializable;

public class Plage implements Serializable {

    /***** Attributs *****/
    private String canal;
    /**
     * Kept as a string; this class neither parses nor checks its format.
     */
    private String date;
    /**
     * This is what toString returns, so a Plage prints as its period alone, without channel or
     * date, and toString returns null when unset.
     */
    private String periode;

    /***** Getters / Setters *****/
    public String getCanal() { return canal; }

    public String getDate() { return date; }

    public String getPeriode() { return periode; }

    public void setCanal(String canal) { this.canal = canal; }

    public void setDate(String date) { this.date = date; }

    public void setPeriode(String periode) { this.periode = periode; }

    /***** Méthodes *****/
    @Override
    public String toString() { return this.getPeriode(); }
}
