package com.brarivex.app.appmobile.data.model.devis.out;

import java.io.Serializable;

/**
 * A guarantee of a quote's beneficiary, shown by its label.
 */
public class Garantie implements Serializable {

    private String libelle;

    public String getLibelle() {
        return libelle;
    }
}
