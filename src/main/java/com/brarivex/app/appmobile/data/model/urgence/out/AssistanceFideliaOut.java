/*
 * Holds the reply to an assistance request: a list of Integer error codes and a status string.
 * Both stay null until set.
 */
package com.brarivex.app.appmobile.data.model.urgence.out;

import java.util.List;

public class AssistanceFideliaOut {
    private List<Integer> Erreurs;
    private String Statut;

    public List<Integer> getErreurs() {
        return Erreurs;
    }

    public String getStatut() {
        return Statut;
    }

    public void setErreurs(List<Integer> erreurs) {
        // The field is capitalised while the parameter is lower-case, so this assignment reaches
        // the field without needing this.
        Erreurs = erreurs;
    }

    public void setStatut(String statut) {
        Statut = statut;
    }
}
