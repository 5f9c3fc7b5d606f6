/*
 * Pairs a contract type string with an int ID for its pictogram, both fixed at construction.
 */
package com.brarivex.app.appmobile.data.model.contrat;

public class PictoContract {
    private String type;
    private int picto;

    public PictoContract(String type, int picto) {
        this.type = type;
        this.picto = picto;
    }

    public int getPicto() {
        return picto;
    }

    public String getType() {
        return type;
    }
}
