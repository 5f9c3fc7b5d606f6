/*
 * Holds three time ranges of an agency as strings, p1 to p3. With no setters, the fields are only
 * read.
 */
package com.brarivex.app.appmobile.data.model.agence;

import java.io.Serializable;

public class PlageHoraire implements Serializable {
    private String p1;
    private String p2;
    private String p3;

    public String getP1() {
        return p1;
    }

    public String getP2() {
        return p2;
    }

    public String getP3() {
        return p3;
    }
}
