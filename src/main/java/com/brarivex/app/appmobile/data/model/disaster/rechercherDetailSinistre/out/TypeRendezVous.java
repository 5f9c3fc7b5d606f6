/*
 * Three rendez-vous modes: SITE, VISIO and TELEPHONIQUE; valueOf on any other string throws
 * IllegalArgumentException.
 */
package com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out;

public enum TypeRendezVous {
    SITE,
    VISIO,
    TELEPHONIQUE
}
