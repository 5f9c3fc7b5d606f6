/*
 * One opening slot of a repairer, used by SoReparateur and SoReparateurIRD through their
 * plagesHorairesOuverture lists; every field has a setter.
 */
package com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out;

import java.io.Serializable;

@SuppressWarnings({ "CanBeFinal", "SpellCheckingInspection" })
public class SoPlagesHorairesOuverture implements Serializable {

    // The slot code and both hours are raw Strings that nothing here parses or checks, so
    // comparing times is left to the caller, and an opening later than the closing is accepted.
    private String codeDemieJourneeSemaine;
    private String heureFermeture;
    private String heureOuverture;

    public String getCodeDemieJourneeSemaine() {
        return codeDemieJourneeSemaine;
    }

    public String getHeureFermeture() {
        return heureFermeture;
    }

    public String getHeureOuverture() {
        return heureOuverture;
    }

    public void setCodeDemieJourneeSemaine(String codeDemieJourneeSemaine) {
        this.codeDemieJourneeSemaine = codeDemieJourneeSemaine;
    }

    public void setHeureFermeture(String heureFermeture) {
        this.heureFermeture = heureFermeture;
    }

    public void setHeureOuverture(String heureOuverture) {
        this.heureOuverture = heureOuverture;
    }

}
