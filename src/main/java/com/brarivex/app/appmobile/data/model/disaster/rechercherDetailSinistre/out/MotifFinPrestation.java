/*
 * Four constants; valueOf throws IllegalArgumentException for any other name.
 */
package com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out;

public enum MotifFinPrestation {
    ABANDON, INJOIGNABLE, CLOTURE_DOSSIER, AUTRE;
}
