/*
 * Four constants, PRIS through PASSE; ordinals run 0 to 3.
 */
package com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out;

public enum EtatRendezVous {
    PRIS, MODIFIE, ANNULE, PASSE;
}
