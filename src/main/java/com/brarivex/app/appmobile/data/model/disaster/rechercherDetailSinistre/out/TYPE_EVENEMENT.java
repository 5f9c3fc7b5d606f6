/*
 * Eight event kinds; ordinal and compareTo follow declaration order, so reordering the constants
 * changes any sort done by them.
 */
package com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out;

public enum TYPE_EVENEMENT {
    RENDEZ_VOUS,
    EXPERTISE_EN_ATTENTE,
    EXPERTISE,
    CONCLUSION_RDF,
    DECISION,
    INDEMNISATION,
    ESTIMATION_TRAVAUX,
    TRAVAUX;
}
