/*
 * Wraps the eligibility result as a list of InfosContratCGO entries; the list stays null until
 * set, and the getter returns that same list.
 */
package com.brarivex.app.appmobile.data.model.welteLin.eligibiliteSaisirKm.out;

import java.io.Serializable;
import java.util.List;

public class EligSaisirKmCGO implements Serializable {
    private List<InfosContratCGO> listeInfosContrats;

    public List<InfosContratCGO> getListeInfosContrats() {
        return listeInfosContrats;
    }

    public void setListeInfosContrats(List<InfosContratCGO> listeInfosContrats) {
        this.listeInfosContrats = listeInfosContrats;
    }
}
