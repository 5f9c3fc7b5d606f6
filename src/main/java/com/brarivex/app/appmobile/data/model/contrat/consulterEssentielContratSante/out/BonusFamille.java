/*
 * A Serializable, read-only holder of a DetailBonus list and two presence flags. With no setters,
 * the flags stay false and the list stays null unless filled by reflection or deserialization.
 */
package com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratSante.out;

import java.io.Serializable;
import java.util.List;

public class BonusFamille implements Serializable {

    private List<DetailBonus> listeDetailsBonus ;

    private boolean presenceConjoint ;
    private boolean presenceEnfant ;

    public List<DetailBonus> getListeDetailsBonus() {
        return listeDetailsBonus;
    }

    public boolean isPresenceConjoint() {
        return presenceConjoint;
    }

    public boolean isPresenceEnfant() {
        return presenceEnfant;
    }
}
