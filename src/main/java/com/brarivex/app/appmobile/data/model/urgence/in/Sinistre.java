/*
 * Describes the incident: two codes, X and Y coordinates with an accuracy value, a location
 * technique string, and two further strings. The single constructor sets all eight fields in one
 * call, and the setters allow later changes.
 */
package com.brarivex.app.appmobile.data.model.urgence.in;

public class Sinistre {

    private String CODSIN;
    private String CODMOTIF;
    private double XLOC;
    private double YLOC;
    private String TECH_LOC;
    /**
     * The accuracy is stored as given, and nothing here limits its range or ties it to the
     * coordinates.
     */
    private double ACCURACY;
    private String ONREMQ;
    private String ONHT_LIMITE;

    /**
     * Arguments are positional in this order: CODSIN, CODMOTIF, XLOC, YLOC, TECH_LOC, ACCURACY,
     * ONREMQ, ONHT_LIMITE. XLOC, YLOC and ACCURACY are all doubles, and the five remaining values
     * are all Strings, so swapping two of the same type compiles silently. For example, passing
     * YLOC before XLOC would store the coordinates the wrong way round.
     */
    public Sinistre(String CODSIN, String CODMOTIF, double XLOC, double YLOC, String TECH_LOC, double ACCURACY, String ONREMQ, String ONHT_LIMITE) {
        this.CODSIN = CODSIN;
        this.CODMOTIF = CODMOTIF;
        this.XLOC = XLOC;
        this.YLOC = YLOC;
        this.TECH_LOC = TECH_LOC;
        this.ACCURACY = ACCURACY;
        this.ONREMQ = ONREMQ;
        this.ONHT_LIMITE = ONHT_LIMITE;
    }

    public double getACCURACY() {
        return ACCURACY;
    }

    public String getCODMOTIF() {
        return CODMOTIF;
    }

    public String getCODSIN() {
        return CODSIN;
    }

    public String getONHT_LIMITE() {
        return ONHT_LIMITE;
    }

    public String getONREMQ() {
        return ONREMQ;
    }

    public String getTECH_LOC() {
        return TECH_LOC;
    }

    public double getXLOC() {
        return XLOC;
    }

    public double getYLOC() {
        return YLOC;
    }

    public void setACCURACY(double ACCURACY) {
        this.ACCURACY = ACCURACY;
    }

    public void setCODMOTIF(String CODMOTIF) {
        this.CODMOTIF = CODMOTIF;
    }

    public void setCODSIN(String CODSIN) {
        this.CODSIN = CODSIN;
    }

    public void setONHT_LIMITE(String ONHT_LIMITE) {
        this.ONHT_LIMITE = ONHT_LIMITE;
    }

    public void setONREMQ(String ONREMQ) {
        this.ONREMQ = ONREMQ;
    }

    public void setTECH_LOC(String TECH_LOC) {
        this.TECH_LOC = TECH_LOC;
    }

    public void setXLOC(double XLOC) {
        this.XLOC = XLOC;
    }

    public void setYLOC(double YLOC) {
        this.YLOC = YLOC;
    }
}
