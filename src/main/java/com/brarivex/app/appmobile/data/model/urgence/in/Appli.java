/*
 * Identifies the calling application by a String id and a double version. The class has only this
 * two-argument constructor, so every instance must be given both values when it is created.
 */
package com.brarivex.app.appmobile.data.model.urgence.in;

public class Appli {

    private String IDAPPLI;
    /**
     * The version is a double, so a value such as 1.10 is stored as 1.1.
     */
    private double VERSION;

    public Appli(String IDAPPLI, double VERSION) {
        this.IDAPPLI = IDAPPLI;
        this.VERSION = VERSION;
    }

    public String getIDAPPLI() {
        return IDAPPLI;
    }

    public double getVERSION() {
        return VERSION;
    }

    public void setIDAPPLI(String IDAPPLI) {
        this.IDAPPLI = IDAPPLI;
    }

    public void setVERSION(double VERSION) {
        this.VERSION = VERSION;
    }
}
