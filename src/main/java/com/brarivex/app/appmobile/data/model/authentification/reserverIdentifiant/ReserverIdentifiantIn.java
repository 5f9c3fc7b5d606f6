/*
 * Holds a List of MoyenCom, the same element type that MoyensCom wraps, and stores and returns it
 * by reference without making a copy.
 */
package com.brarivex.app.appmobile.data.model.authentification.reserverIdentifiant;

import com.brarivex.app.appmobile.data.model.authentification.rechercherIdentifiant.out.MoyenCom;

import java.util.List;

public class ReserverIdentifiantIn {
    private List<MoyenCom> moyensCom;

    public List<MoyenCom> getMoyensCom() {
        return moyensCom;
    }

    public void setMoyensCom(List<MoyenCom> moyensCom) {
        this.moyensCom = moyensCom;
    }
}
