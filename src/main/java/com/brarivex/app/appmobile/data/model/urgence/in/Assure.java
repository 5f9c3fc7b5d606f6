/*
 * Holds a pair of String identifiers for the insured party. The constructor takes them in the
 * order CONTRA, then NUMSOC. Both are Strings, so swapping them still compiles.
 */
package com.brarivex.app.appmobile.data.model.urgence.in;

public class Assure {

    private String CONTRA;
    private String NUMSOC;

    public Assure(String CONTRA, String NUMSOC) {
        this.CONTRA = CONTRA;
        this.NUMSOC = NUMSOC;
    }

    public String getCONTRA() {
        return CONTRA;
    }

    public String getNUMSOC() {
        return NUMSOC;
    }

    public void setCONTRA(String CONTRA) {
        this.CONTRA = CONTRA;
    }

    public void setNUMSOC(String NUMSOC) {
        this.NUMSOC = NUMSOC;
    }
}
