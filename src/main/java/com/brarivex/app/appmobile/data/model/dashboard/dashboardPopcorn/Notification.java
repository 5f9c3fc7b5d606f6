/*
 * Describes one dashboard notification as plain fields with getters and setters. It is
 * Serializable, so a whole instance can go through Java serialization, provided the list it holds
 * is serializable too. The operation labels list is kept as the reference given, not copied.
 */
package com.brarivex.app.appmobile.data.model.dashboard.dashboardPopcorn;

import java.io.Serializable;
import java.util.List;

public class Notification implements Serializable {
    /**
     * immatriculation and titreNousContacter have getters but no setters, so code outside the
     * class cannot assign them through a method. They stay null unless they are set by reflection.
     */
    private String immatriculation;
    private String libelleBlocAide;
    private String libelleDocument;
    /**
     * Null until setLibellesOperation is called, so code that loops over the result should test
     * for null first.
     */
    private List<String> libellesOperation;
    private String numeroSinistre;
    /**
     * An int defaulting to 0 when never set. Nothing in this class sorts or compares notifications
     * by it.
     */
    private int ordreAffichage;
    /**
     * Defaults to false, so a new notification counts as unread until setRead(true) is called.
     */
    private boolean read;
    private String titre;
    private String titreNousContacter;
    private String type;
    private String urlSignature;

    public String getImmatriculation() {
        return immatriculation;
    }

    public String getLibelleBlocAide() {
        return libelleBlocAide;
    }

    public String getLibelleDocument() {
        return libelleDocument;
    }

    public List<String> getLibellesOperation() {
        return libellesOperation;
    }

    public String getNumeroSinistre() {
        return numeroSinistre;
    }

    public int getOrdreAffichage() {
        return ordreAffichage;
    }

    public String getTitre() {
        return titre;
    }

    public String getTitreNousContacter() {
        return titreNousContacter;
    }

    public String getType() {
        return type;
    }

    public String getUrlSignature() {
        return urlSignature;
    }

    public boolean isRead() {
        return read;
    }

    public void setLibelleBlocAide ( String libelleBlocAide ) {
        this.libelleBlocAide = libelleBlocAide;
    }

    public void setLibelleDocument ( String libelleDocument ) {
        this.libelleDocument = libelleDocument;
    }

    public void setLibellesOperation ( List<String> libellesOperation ) {
        this.libellesOperation = libellesOperation;
    }

    public void setNumeroSinistre ( String numeroSinistre ) {
        this.numeroSinistre = numeroSinistre;
    }

    public void setOrdreAffichage ( int ordreAffichage ) {
        this.ordreAffichage = ordreAffichage;
    }

    public void setRead ( boolean read ) {
        this.read = read;
    }

    public void setTitre ( String titre ) {
        this.titre = titre;
    }

    public void setType ( String type ) {
        this.type = type;
    }

    public void setUrlSignature ( String urlSignature ) {
        this.urlSignature = urlSignature;
    }
}
