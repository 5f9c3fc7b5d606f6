package com.brarivex.app.appmobile.data.model.faq.init;

import java.io.Serializable;

/** La valeur de l'UI */
public class Value implements Serializable {

    /** La hauteur de l'UI */
    private String height;
    /** Le numéro de téléphone */
    private String numero;
    /** La tarif */
    private String tarif;
    /** Le type de l'image */
    private String type_image;
    /** Le type de la tarification */
    private String type_tarification;

    /**
     * Récupérer la hauteur de l'UI.
     *
     * @return la hauteur de l'UI
     */
    public String getHeight() {
        // Height is kept as text; a caller needing a number must parse it and handle null or
        // non-numeric values.
        return height;
    }

    /**
     * Récupérer le numéro de téléphone.
     *
     * @return le numéro de téléphone
     */
    public String getNumero() {
        // The phone number stays a String, so leading zeros and other formatting survive as given.
        return numero;
    }

    /**
     * Récupérer la tarif.
     *
     * @return la tarif
     */
    public String getTarif() {
        // Rate and rate type are free text; nothing here ties one to the other or checks either.
        return tarif;
    }

    /**
     * Récupérer le type de l'image.
     *
     * @return le type de l'image
     */
    public String getType_image() {
        return type_image;
    }

    /**
     * Récupérer le type de la tarification.
     *
     * @return le type de la tarification
     */
    public String getType_tarification() {
        return type_tarification;
    }

    /**
     * Définir la hauteur de l'UI.
     *
     * @param height La hauteur de l'UI
     */
    public void setHeight(String height) {
        this.height = height;
    }

    /**
     * Définir le numéro de téléphone.
     *
     * @param numero Le numéro de téléphone
     */
    public void setNumero(String numero) {
        this.numero = numero;
    }

    /**
     * Définir la tarif.
     *
     * @param tarif La tarif
     */
    public void setTarif(String tarif) {
        this.tarif = tarif;
    }

    /**
     * Définir le type de l'image.
     *
     * @param type_image Le type de l'image
     */
    public void setType_image(String type_image) {
        this.type_image = type_image;
    }

    /**
     * Définir le type de la tarification.
     *
     * @param type_tarification Le type de la tarification
     */
    public void setType_tarification(String type_tarification) {
        this.type_tarification = type_tarification;
    }
}
