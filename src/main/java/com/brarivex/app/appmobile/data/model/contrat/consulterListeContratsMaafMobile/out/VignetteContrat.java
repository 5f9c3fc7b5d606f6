/*
 * Display labels for a contract tile: the full and short contract names and two further lines. Its
 * nomContrat is separate from the nomContrat held directly in SyntheseContrat, and no code keeps
 * the two in step.
 */
package com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out;

import java.io.Serializable;

/**
 * Les libellés de la vignette d'un contrat dans les listes.
 */
public class VignetteContrat implements Serializable {

    private String nomContrat;
    private String nomContratCourt;
    private String ligne2;
    private String ligne3;

    public String getNomContrat() {
        return nomContrat;
    }

    public String getNomContratCourt() {
        return nomContratCourt;
    }

    public String getLigne2() {
        return ligne2;
    }

    public String getLigne3() {
        return ligne3;
    }
}
