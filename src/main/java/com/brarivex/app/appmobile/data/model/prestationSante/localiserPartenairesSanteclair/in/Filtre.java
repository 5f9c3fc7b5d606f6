/*
 * Wraps one integer filter code, given to the constructor and changeable later, for use as an
 * element of a partner search request's filter list.
 */
package com.brarivex.app.appmobile.data.model.prestationSante.localiserPartenairesSanteclair.in;

public class Filtre {
    private int codeFiltre;

    public Filtre(int codeFiltre){
        this.codeFiltre = codeFiltre;
    }

    public int getCodeFiltre() {
        return codeFiltre;
    }

    public void setCodeFiltre(int codeFiltre) {
        this.codeFiltre = codeFiltre;
    }
}
