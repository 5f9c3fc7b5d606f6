/*
 * Three expertise kinds; valueOf needs the exact constant name and throws IllegalArgumentException
 * for any other string.
 */
package com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out;

public enum TypeExpertise {
    PRESTATION_FIN,
    CONCLUSION_INFO,
    COMPTE_RENDU;
}
