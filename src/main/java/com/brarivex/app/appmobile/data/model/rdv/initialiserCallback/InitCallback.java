/*
 * Serializable result holding a return code, two state strings and a list of JourRDV. All four
 * fields are plain strings or references, stored and returned without parsing, so interpreting the
 * codes is left to the caller.
 */
package com.brarivex.app.appmobile.data.model.rdv.initialiserCallback;

import java.io.Serializable;
import java.util.ArrayList;

public class InitCallback implements Serializable {
    private String codeRetour;
    private String etatCBDeffere;
    private String etatCBImmediat;
    /**
     * Typed as ArrayList rather than List, which requires callers to pass that concrete class.
     * ArrayList itself is Serializable, so the list never blocks serialization.
     */
    private ArrayList<JourRDV> listeJourRDV;

    public String getCodeRetour() {
        return codeRetour;
    }

    public String getEtatCBDeffere() {
        return etatCBDeffere;
    }

    public String getEtatCBImmediat() {
        return etatCBImmediat;
    }

    public ArrayList<JourRDV> getListeJourRDV() {
        return listeJourRDV;
    }

    public void setCodeRetour(String codeRetour) {
        this.codeRetour = codeRetour;
    }

    public void setEtatCBDeffere(String etatCBDeffere) {
        this.etatCBDeffere = etatCBDeffere;
    }

    public void setEtatCBImmediat(String etatCBImmediat) {
        this.etatCBImmediat = etatCBImmediat;
    }

    public void setListeJourRDV(ArrayList<JourRDV> listeJourRDV) {
        this.listeJourRDV = listeJourRDV;
    }
}
