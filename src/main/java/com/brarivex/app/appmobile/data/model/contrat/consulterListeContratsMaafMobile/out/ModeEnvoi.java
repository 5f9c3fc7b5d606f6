package com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out;

import java.io.Serializable;

/**
 * Un mode d'envoi offert pour une attestation : IMMEDIAT, POSTAL_DIFFERE_PAR_AGENCE ou POSTAL_DIFFERE_AUTOMATIQUE.
 */
public class ModeEnvoi implements Serializable {

    private String modeEnvoiDisponible;

    public String getModeEnvoiDisponible() {
        return modeEnvoiDisponible;
    }
}
