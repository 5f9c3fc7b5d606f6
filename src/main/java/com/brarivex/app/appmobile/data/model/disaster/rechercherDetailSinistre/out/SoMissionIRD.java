/*
 * Same expert-and-repairer pairing as SoMissionDArva, but typed with SoExpertIRD and
 * SoReparateurIRD; SoSinistreIRD holds a list of these. Both fields stay null until the setters
 * assign them.
 */
package com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out;

import java.io.Serializable;

@SuppressWarnings({ "CanBeFinal", "SpellCheckingInspection" })
public class SoMissionIRD implements Serializable {

    private SoExpertIRD expert;
    private SoReparateurIRD reparateur;

    public SoExpertIRD getExpert() {
        return expert;
    }

    public SoReparateurIRD getReparateur() {
        return reparateur;
    }

    public void setExpert(SoExpertIRD expert) {
        this.expert = expert;
    }

    public void setReparateur(SoReparateurIRD reparateur) {
        this.reparateur = reparateur;
    }

}
