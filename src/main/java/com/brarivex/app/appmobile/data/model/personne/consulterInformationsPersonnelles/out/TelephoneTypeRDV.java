package com.brarivex.app.appmobile.data.model.personne.consulterInformationsPersonnelles.out;

import java.io.Serializable;

/**
 * A phone number offered for an appointment and its use (MOBILE, DOMICILE, PROFESSIONNEL); the list shows the number.
 */
public class TelephoneTypeRDV implements Serializable {
    private String number;
    private String type;

    public TelephoneTypeRDV(String number, String type) {
        this.number = number;
        this.type = type;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return number;
    }
}
