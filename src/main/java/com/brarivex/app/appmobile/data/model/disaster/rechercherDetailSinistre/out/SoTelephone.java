/*
 * Phone number split into a zone code and the number, used by SoGestionnaireSinistre. Both are
 * unchecked Strings with setters, and joining them into one dialable string is left to the caller.
 */
package com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out;

import java.io.Serializable;

@SuppressWarnings({ "CanBeFinal", "SpellCheckingInspection" })
public class SoTelephone implements Serializable {

    private String codeZone;
    private String numero;

    public String getCodeZone() {
        return codeZone;
    }

    public String getNumero() {
        return numero;
    }

    public void setCodeZone(String codeZone) {
        this.codeZone = codeZone;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

}
