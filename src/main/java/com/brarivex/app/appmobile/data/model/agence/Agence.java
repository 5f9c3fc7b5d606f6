/*
 * Holds one agency's data as plain mutable fields: five address lines, entity code, postal code,
 * town, label, phone, coordinates, two distances, a director and weekly opening hours. Each setter
 * stores its argument unchecked and each getter returns the stored value, so nothing is validated,
 * trimmed or derived inside the class. It implements Serializable, so serializing an Agence also
 * writes its Directeur and Horaires objects, which must be serializable themselves or
 * serialization fails with NotSerializableException.
 */
package com.brarivex.app.appmobile.data.model.agence;

import java.io.Serializable;

/**
 * Instances are mutable and unsynchronized, so an Agence shared between threads needs outside
 * coordination.
 */
public class Agence implements Serializable {

    // Adresse 1
    private String adresse;

    // Adresse 2
    private String adresse2;

    // Adresse 3
    private String adresse3;

    // Adresse 4
    private String adresse4;

    // Adresse 5
    private String adresse5;

    // Code entité
    private String codeEntite;

    // Code Postal
    private String codePostal;

    // Directeur
    private Directeur directeur;

    // Distance
    private String distance;

    // Distance Calculée
    private String distanceCalculee;

    // Horaires
    private Horaires horaires;

    // Latitude
    private Float latitude;

    // Libelle
    private String libelle;

    // Longitude
    private Float longitude;

    // Téléphone
    private String telephone;

    // Ville
    private String ville;

    // Virtuelle
    private String virtuelle;


    public String getAdresse() {
        return adresse;
    }

    public String getAdresse2() {
        return adresse2;
    }

    public String getAdresse3() {
        return adresse3;
    }

    public String getAdresse4() {
        return adresse4;
    }

    public String getAdresse5() {
        return adresse5;
    }

    public String getCodeEntite() {
        return codeEntite;
    }

    public String getCodePostal() {
        return codePostal;
    }

    /**
     * Returns the stored reference, not a copy, so changes made through the returned Directeur
     * show in this Agence too.
     */
    public Directeur getDirecteur() {
        return directeur;
    }

    /**
     * Distance is kept as a String, not a number, so ordering by it is textual unless the caller
     * parses it, e.g. "10" sorts before "9".
     */
    public String getDistance() {
        return distance;
    }

    /**
     * Set independently of distance; neither value is computed from the other or from latitude and
     * longitude in this class.
     */
    public String getDistanceCalculee() {
        return distanceCalculee;
    }

    public Horaires getHoraires() {
        return horaires;
    }

    /**
     * Latitude and longitude are boxed Float, so either can be null when unset, and unboxing a
     * null into a float throws NullPointerException.
     */
    public Float getLatitude() {
        return latitude;
    }

    public String getLibelle() {
        return libelle;
    }

    public Float getLongitude() {
        return longitude;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getVille() {
        return ville;
    }

    /**
     * Virtuelle is a String, not a boolean, so it returns whatever text was set, with no
     * conversion.
     */
    public String getVirtuelle() {
        return virtuelle;
    }

    // setAdresse
    public void setAdresse(String _adresse) {
        this.adresse = _adresse;
    }

    // setAdresse2
    public void setAdresse2(String _adr2) {
        this.adresse2 = _adr2;
    }

    // setAdresse3
    public void setAdresse3(String _adr3) {
        this.adresse3 = _adr3;
    }

    // setAdresse4
    public void setAdresse4(String _adr4) {
        this.adresse4 = _adr4;
    }

    // setAdresse5
    public void setAdresse5(String _adr5) {
        this.adresse5 = _adr5;
    }

    // setCodeEntite
    public void setCodeEntite(String _entite) {
        this.codeEntite = _entite;
    }

    // setCodePostal
    public void setCodePostal(String _cp) {
        this.codePostal = _cp;
    }

    // setDirecteur
    public void setDirecteur(Directeur _directeur) {
        this.directeur = _directeur;
    }

    public void setDistance(String _distance) {
        this.distance = _distance;
    }

    public void setDistanceCalculee(String _distance) {
        this.distanceCalculee = _distance;
    }

    // setHoraires
    public void setHoraires(Horaires _horaires) {
        this.horaires = _horaires;
    }

    public void setLatitude(Float _latitude) {
        this.latitude = _latitude;
    }

    public void setLibelle(String _libelle) {
        this.libelle = _libelle;
    }

    public void setLongitude(Float _longitude) {
        this.longitude = _longitude;
    }

    // setTelephone
    public void setTelephone(String _telephone) {
        this.telephone = _telephone;
    }

    // setVille
    public void setVille(String _ville) {
        this.ville = _ville;
    }

    public void setVirtuelle(String _virtuelle) {
        this.virtuelle = _virtuelle;
    }
}
