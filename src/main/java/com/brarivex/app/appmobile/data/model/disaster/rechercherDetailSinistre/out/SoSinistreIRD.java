/*
 * Property-side part of a claim, reached through SoSinistre.getSinistreIRD: four address lines,
 * the postal code and locality of the risk, two labels, and a list of SoMissionIRD. Every field
 * except libelleIndemnisation has a setter, so that label only holds a value placed in it from
 * outside the class, while the rest can be set field by field.
 */
package com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings({ "CanBeFinal", "SpellCheckingInspection" })
public class SoSinistreIRD implements Serializable {

    // The address is split into four free lines plus postal code and locality; nothing here joins
    // or checks them, so a caller building a display address must skip null lines itself.
    private String adresse1Risque;
    private String adresse2Risque;
    private String adresse3Risque;
    private String adresse4Risque;
    private String codePostalRisque;
    private String libelleIndemnisation;
    private String libelleObjetDeRisque;
    private String localiteRisque;
    // Each SoMissionIRD pairs one expert with one repairer, so several missions mean several such
    // pairs; setMissions stores the list reference as given.
    private List <SoMissionIRD> missions;


    public String getAdresse1Risque() {
        return adresse1Risque;
    }

    public String getAdresse2Risque() {
        return adresse2Risque;
    }

    public String getAdresse3Risque() {
        return adresse3Risque;
    }

    public String getAdresse4Risque() {
        return adresse4Risque;
    }

    public String getCodePostalRisque() {
        return codePostalRisque;
    }

    public String getLibelleIndemnisation() {
        return libelleIndemnisation;
    }

    public String getLibelleObjetDeRisque() {
        return libelleObjetDeRisque;
    }

    public String getLocaliteRisque() {
        return localiteRisque;
    }

    public List<SoMissionIRD> getMissions() {
        return missions;
    }

    public void setAdresse1Risque(String adresse1Risque) {
        this.adresse1Risque = adresse1Risque;
    }

    public void setAdresse2Risque(String adresse2Risque) {
        this.adresse2Risque = adresse2Risque;
    }

    public void setAdresse3Risque(String adresse3Risque) {
        this.adresse3Risque = adresse3Risque;
    }

    public void setAdresse4Risque(String adresse4Risque) {
        this.adresse4Risque = adresse4Risque;
    }

    public void setCodePostalRisque(String codePostalRisque) {
        this.codePostalRisque = codePostalRisque;
    }

    public void setLibelleObjetDeRisque(String libelleObjetDeRisque) {
        this.libelleObjetDeRisque = libelleObjetDeRisque;
    }

    public void setLocaliteRisque(String localiteRisque) {
        this.localiteRisque = localiteRisque;
    }

    public void setMissions(List<SoMissionIRD> missions) {
        this.missions = missions;
    }

}
