/*
 * Three constants; valueOf accepts exactly EXP, REN or RDF, uppercase.
 */
package com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out;

public enum MISSION_TYPE {
    EXP, REN, RDF
}
