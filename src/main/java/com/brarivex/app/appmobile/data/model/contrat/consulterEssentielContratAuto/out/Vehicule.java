/*
 * Holds the insured vehicle's description as the server returns it: make, model, type, risk
 * object, engine size and registration. It offers getters only and is Serializable, so it can
 * travel inside serialized objects.
 */
package com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratAuto.out;

import java.io.Serializable;

/**
 * Le véhicule assuré.
 */
public class Vehicule implements Serializable {

    private String marqueVehicule;
    private String modeleVehicule;
    private String typeVehicule;
    private String objetRisque;
    /**
     * Primitive int, so an absent engine size reads as 0, the same as a real 0.
     */
    private int cylindree;
    private String numeroImmatriculationVehicule;

    public String getMarqueVehicule() {
        return marqueVehicule;
    }

    public String getModeleVehicule() {
        return modeleVehicule;
    }

    public String getTypeVehicule() {
        return typeVehicule;
    }

    public String getObjetRisque() {
        return objetRisque;
    }

    public int getCylindree() {
        return cylindree;
    }

    public String getNumeroImmatriculationVehicule() {
        return numeroImmatriculationVehicule;
    }
}
