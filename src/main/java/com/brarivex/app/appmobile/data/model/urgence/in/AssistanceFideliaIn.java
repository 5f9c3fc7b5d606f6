/*
 * Groups the parts of an assistance request: an Appli, an Assure, a call number string, a Sinistre
 * and a Vehicule. There is only the implicit no-argument constructor, so each part stays null
 * until its setter is called. A caller usually builds each part through its own constructor first
 * and then attaches it here.
 */
package com.brarivex.app.appmobile.data.model.urgence.in;

public class AssistanceFideliaIn {
    private Appli APPLI;
    private Assure ASSURE;
    /**
     * NUMCALL is the only field held as a plain String rather than a nested object.
     */
    private String NUMCALL;
    private Sinistre SINISTRE;
    private Vehicule VEHICULE;

    public Appli getAPPLI() {
        return APPLI;
    }

    public Assure getASSURE() {
        return ASSURE;
    }

    public String getNUMCALL() {
        return NUMCALL;
    }

    public Sinistre getSINISTRE() {
        return SINISTRE;
    }

    public Vehicule getVEHICULE() {
        return VEHICULE;
    }

    public void setAPPLI(Appli APPLI) {
        this.APPLI = APPLI;
    }

    public void setASSURE(Assure ASSURE) {
        this.ASSURE = ASSURE;
    }

    public void setNUMCALL(String NUMCALL) {
        this.NUMCALL = NUMCALL;
    }

    public void setSINISTRE(Sinistre SINISTRE) {
        this.SINISTRE = SINISTRE;
    }

    public void setVEHICULE(Vehicule VEHICULE) {
        this.VEHICULE = VEHICULE;
    }
}
