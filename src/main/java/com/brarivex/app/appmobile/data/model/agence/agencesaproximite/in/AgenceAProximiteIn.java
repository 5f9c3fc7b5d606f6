/*
 * Carries five input values, f, nb, ref, x and y, each stored by its setter as given and returned
 * by its getter unchanged.
 */
package com.brarivex.app.appmobile.data.model.agence.agencesaproximite.in;

public class AgenceAProximiteIn {

    private String f;

    private Integer nb;

    private String ref;

    private Float x;

    private Float y;

    public String getF() {
        return f;
    }

    /**
     * nb is a boxed Integer, so it is null when never set, and unboxing it then throws
     * NullPointerException.
     */
    public Integer getNb() {
        return nb;
    }

    public String getRef() {
        return ref;
    }

    public Float getX() {
        return x;
    }

    public Float getY() {
        return y;
    }

    public void setF(String _f) {
        this.f = _f;
    }

    public void setNb(Integer _nb) {
        this.nb = _nb;
    }

    public void setRef(String _ref) {
        this.ref = _ref;
    }

    public void setX(Float _x) {
        this.x = _x;
    }

    public void setY(Float _y) {
        this.y = _y;
    }
}
