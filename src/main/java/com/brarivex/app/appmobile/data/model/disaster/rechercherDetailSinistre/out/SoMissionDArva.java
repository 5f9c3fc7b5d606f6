/*
 * Pairs a SoExpert with a SoReparateur for the mission held by SoSinistreAUTO. Both fields start
 * null and can be filled through the setters after construction.
 */
package com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out;

import java.io.Serializable;

@SuppressWarnings({ "CanBeFinal", "SpellCheckingInspection" })
public class SoMissionDArva implements Serializable {

    private SoExpert expert;
    private SoReparateur reparateur;

    public SoExpert getExpert() {
        return expert;
    }

    public SoReparateur getReparateur() {
        return reparateur;
    }

    public void setExpert(SoExpert expert) {
        this.expert = expert;
    }

    public void setReparateur(SoReparateur reparateur) {
        this.reparateur = reparateur;
    }

}
