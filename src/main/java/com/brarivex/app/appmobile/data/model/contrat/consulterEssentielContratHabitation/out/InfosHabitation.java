/*
 * Dwelling details attached to EssentielContratHabitation. Surfaces and the room count are
 * Strings, presence indicators are nullable Booleans, and an insert flag is also kept. Only the
 * String fields and insert have setters; the indicators are read-only here.
 */
package com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratHabitation.out;

import java.io.Serializable;

public class InfosHabitation implements Serializable{

    /**
     * Surfaces are text, so no unit, range or numeric check applies; code that parses them must
     * handle null, empty or non-numeric content.
     */
    private String surfaceHabitable;
    private String nombrePieces;
    private String surfaceTerrain;
    private String surfaceDependances;
    private String surfaceVerenda;
    /**
     * A boxed Boolean gives three states: true, false, or null when unset. Unboxing a null into a
     * boolean throws NullPointerException, so compare against Boolean.TRUE.
     */
    private Boolean indicPresCaveGarage;
    private Boolean indicPresDependance;
    private Boolean indicPresTerrain;
    private Boolean indicPresPiscine;
    private Boolean indicPresVeranda;
    /**
     * Being primitive, this flag defaults to false and is never null, unlike the indicators above.
     */
    private boolean insert;

    public Boolean getIndicPresCaveGarage() {
        return indicPresCaveGarage;
    }

    public Boolean getIndicPresDependance() {
        return indicPresDependance;
    }

    public Boolean getIndicPresPiscine() {
        return indicPresPiscine;
    }

    public Boolean getIndicPresTerrain() {
        return indicPresTerrain;
    }

    public Boolean getIndicPresVeranda() {
        return indicPresVeranda;
    }

    public String getNombrePieces() {
        return nombrePieces;
    }

    public String getSurfaceDependances() {
        return surfaceDependances;
    }

    public String getSurfaceHabitable() {
        return surfaceHabitable;
    }

    public String getSurfaceTerrain() {
        return surfaceTerrain;
    }

    public String getSurfaceVerenda() {
        return surfaceVerenda;
    }

    public void setNombrePieces(String nombrePieces) {
        this.nombrePieces = nombrePieces;
    }

    public void setSurfaceDependances(String surfaceDependances) {
        this.surfaceDependances = surfaceDependances;
    }

    public void setSurfaceHabitable(String surfaceHabitable) {
        this.surfaceHabitable = surfaceHabitable;
    }

    public void setSurfaceTerrain(String surfaceTerrain) {
        this.surfaceTerrain = surfaceTerrain;
    }

    public void setSurfaceVerenda(String surfaceVerenda) {
        this.surfaceVerenda = surfaceVerenda;
    }

    public boolean isInsert() {
        return insert;
    }

    public void setInsert(boolean insert) {
        this.insert = insert;
    }
}
