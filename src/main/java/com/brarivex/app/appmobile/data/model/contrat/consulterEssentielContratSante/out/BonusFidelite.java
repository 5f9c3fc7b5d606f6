/*
 * A Serializable wrapper around one DetailBonus list, which is returned by reference and is null
 * unless filled from outside.
 */
package com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratSante.out;

import java.io.Serializable;
import java.util.List;

public class BonusFidelite implements Serializable {
    private List<DetailBonus> listeDetailsBonus ;

    public List<DetailBonus> getListeDetailsBonus() {
        return listeDetailsBonus;
    }
}
