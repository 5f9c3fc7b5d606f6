/*
 * Collects the inputs of a repairer search: damage type, vehicle type, geographic position and
 * client number, each set separately. Damage and vehicle types are plain strings, not the
 * TypeReparations or TypeVehicule enums of this package, so nothing here checks their values.
 */
package com.brarivex.app.appmobile.data.model.bravaFen.consulterReparateursPreconises.in;

public class RechercheReparateurs {

    /**
     * ATTRIBUTES
     */

    private String typeDommage;
    private String typeVehicule;
    private PositionGeographique positionGeographique;
    private String numeroClient;

    /**
     * GETTERS
     */

    public String getNumeroClient() {
        return numeroClient;
    }

    public PositionGeographique getPositionGeographique() {
        return positionGeographique;
    }

    public String getTypeDommage() {
        return typeDommage;
    }

    public String getTypeVehicule() {
        return typeVehicule;
    }

    /**
     * Setters
     */

    public void setNumeroClient(String numeroClient) {
        this.numeroClient = numeroClient;
    }

    public void setPositionGeographique(PositionGeographique positionGeographique) {
        this.positionGeographique = positionGeographique;
    }

    public void setTypeDommage(String typeDommage) {
        this.typeDommage = typeDommage;
    }

    public void setTypeVehicule(String typeVehicule) {
        this.typeVehicule = typeVehicule;
    }

    /**
     * to string
     */

    @Override
    public String toString() {
        // The position is printed through its own toString, and this package's
        // PositionGeographique does not override it, so that part shows the default Object form.
        return "RechercheReparateurs{" +
                "typeDommage='" + typeDommage + '\'' +
                ", typeVehicule='" + typeVehicule + '\'' +
                ", positionGeographique=" + positionGeographique +
                ", numeroClient='" + numeroClient + '\'' +
                '}';
    }
}
