/*
 * Wraps a List of MoyenCom in a Serializable holder; the getter hands back the same list
 * reference, so changes made through it alter this object.
 */
package com.brarivex.app.appmobile.data.model.authentification.rechercherIdentifiant.out;

import java.io.Serializable;
import java.util.List;

public class MoyensCom implements Serializable {
    private List<MoyenCom> moyenCom;

    public MoyensCom() {

    }

    public List<MoyenCom> getMoyenCom() {
        return moyenCom;
    }

    public void setMoyenCom(List<MoyenCom> moyenCom) {
        this.moyenCom = moyenCom;
    }
}
