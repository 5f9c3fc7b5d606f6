/*
 * Enumerates four vehicle types as bare constants with no fields or methods.
 */
package com.brarivex.app.appmobile.data.model.bravaFen.consulterReparateursPreconises.in;

public enum TypeVehicule {

    AUTOMOBILE,
    MOTOCYCLETTE,
    CYCLOMOTEUR,
    CAMPING_CAR
}
