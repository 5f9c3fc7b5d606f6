/*
 * Auto-specific part of a claim, reached through SoSinistre.getSinistreAUTO: the declaration, the
 * declared damage points, one SoMissionDArva and the vehicle.
 */
package com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings({ "CanBeFinal", "SpellCheckingInspection" })
public class SoSinistreAUTO implements Serializable {

    private SoDeclarationSinistreAUTO declarationSinistreAuto;
    // Holds SoPointChoc items, whose equals compares codes only, so lookups in this list ignore
    // label and type.
    private List<SoPointChoc> dommagesDeclares;
    private SoMissionDArva mission;
    private SoVehicule vehicule;

    public SoDeclarationSinistreAUTO getDeclarationSinistreAuto() {
        return declarationSinistreAuto;
    }

    public List<SoPointChoc> getDommagesDeclares() {
        return dommagesDeclares;
    }

    public SoMissionDArva getMission() {
        return mission;
    }

    public SoVehicule getVehicule() {
        return vehicule;
    }

}
