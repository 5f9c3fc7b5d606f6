/*
 * Two constants; ordinal and compareTo follow declaration order, CLOS first.
 */
package com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out;

public enum ETATSINISTRE {
    CLOS, EN_COURS;
}
