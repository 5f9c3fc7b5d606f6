/*
 * Read-only calendar section: a title, a deplie flag, one LigneDocument and a list of mixed lines,
 * each of which reports its concrete kind through initType and getType.
 */
package com.brarivex.app.appmobile.data.model.compte.consulterComptesClient.out;

import java.io.Serializable;
import java.util.List;

public class Calendrier implements Serializable {
    private LigneDocument ixveLia;
    /**
     * Stays false unless assigned, because the class never sets it.
     */
    private boolean deplie;
    private List<LigneEcheanceOrLigneModificationOrLigneRestantDu> ligneEcheanceOrLigneModificationOrLigneRestantDu;
    private String titre;

    public LigneDocument getIxveLia() {
        return this.ixveLia;
    }

    public boolean isDeplie() {
        return this.deplie;
    }

    public List<LigneEcheanceOrLigneModificationOrLigneRestantDu> getLigneEcheanceOrLigneModificationOrLigneRestantDu() {
        return this.ligneEcheanceOrLigneModificationOrLigneRestantDu;
    }

    public String getTitre() {
        return this.titre;
    }
}
