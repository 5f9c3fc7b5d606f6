/*
 * Describes a vehicle by four String values. The full constructor fills all four, while the
 * registration-only constructor sets IMMAT and leaves CODVEH, CODCARBU and AUTOMAT null. Setters
 * let a partly built instance be completed later.
 */
package com.brarivex.app.appmobile.data.model.urgence.in;

public class Vehicule {

    private String IMMAT;
    private String CODVEH;
    private String CODCARBU;
    private String AUTOMAT;

    /** Pass all DATA **/
    public Vehicule(String CODVEH, String CODCARBU, String IMMAT, String AUTOMAT) {
        // The parameter order (CODVEH, CODCARBU, IMMAT, AUTOMAT) differs from the field
        // declaration order, where IMMAT comes first. All four are Strings, so passing them in
        // field order would compile and store them under the wrong fields.
        this.CODVEH   = CODVEH;
        this.CODCARBU = CODCARBU;
        this.IMMAT    = IMMAT;
        this.AUTOMAT  = AUTOMAT;
    }

    /** Just immat **/
    public Vehicule(String IMMAT) {
        // After this constructor, getCODVEH, getCODCARBU and getAUTOMAT return null until their
        // setters are called.
        this.IMMAT    = IMMAT;
    }

    public String getAUTOMAT() {
        return AUTOMAT;
    }

    public String getCODCARBU() {
        return CODCARBU;
    }

    public String getCODVEH() {
        return CODVEH;
    }

    public String getIMMAT() {
        return IMMAT;
    }

    public void setAUTOMAT(String AUTOMAT) {
        this.AUTOMAT = AUTOMAT;
    }

    public void setCODCARBU(String CODCARBU) {
        this.CODCARBU = CODCARBU;
    }

    public void setCODVEH(String CODVEH) {
        this.CODVEH = CODVEH;
    }

    public void setIMMAT(String IMMAT) {
        this.IMMAT = IMMAT;
    }
}
