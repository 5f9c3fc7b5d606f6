package com.brarivex.app.appmobile.data.model.rdv.initialiser.out;

import java.io.Serializable;

/**
 * A subject an appointment can be booked for; the list shows its label.
 */
public class Objet implements Serializable {
    private String code;
    private String libelle;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLibelle() {
        return libelle;
    }

    public void setLibelle(String libelle) {
        this.libelle = libelle;
    }

    @Override
    public String toString() {
        return libelle;
    }
}
