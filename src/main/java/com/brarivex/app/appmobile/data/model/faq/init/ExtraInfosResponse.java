package com.brarivex.app.appmobile.data.model.faq.init;

import java.io.Serializable;

/** Les informations de la FAQ */
public class ExtraInfosResponse implements Serializable {

    /** Le nom du groupe */
    private String groupe_name;
    /** Le nom de l'UI */
    private String name;
    /** La valeur de l'UI */
    private Value value;

    /**
     * Récupérer le nom du groupe.
     *
     * @return le nom du groupe
     */
    public String getGroupe_name() {
        return groupe_name;
    }

    /**
     * Récupérer le nom de l'UI.
     *
     * @return le nom de l'UI
     */
    public String getName() {
        return name;
    }

    /**
     * Récupérer la valeur de l'UI.
     *
     * @return la valeur de l'UI
     */
    public Value getValue() {
        // Returns the stored Value itself, so changes made through it show in this response; null
        // until set.
        return value;
    }

    /**
     * Définir le nom du groupe.
     *
     * @param groupe_name Le nom du groupe
     */
    public void setGroupe_name(String groupe_name) {
        this.groupe_name = groupe_name;
    }

    /**
     * Définir le nom de l'UI.
     *
     * @param name Le nom de l'UI
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Définir la valeur de l'UI.
     *
     * @param value La valeur de l'UI
     */
    public void setValue(Value value) {
        // Value must stay Serializable, or serializing this response with a non-null value fails.
        this.value = value;
    }
}
