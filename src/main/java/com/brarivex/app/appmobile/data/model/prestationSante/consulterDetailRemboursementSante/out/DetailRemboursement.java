/*
 * Holds the ActeDepense list of a reimbursement detail as given, without copying it or sorting it
 * by ActeDepense.compareTo.
 */
package com.brarivex.app.appmobile.data.model.prestationSante.consulterDetailRemboursementSante.out;

import java.util.List;

public class DetailRemboursement {
    private List<ActeDepense> acteDepense;

    public List<ActeDepense> getActeDepense() {
        return acteDepense;
    }

    public void setActeDepense(List<ActeDepense> acteDepense) {
        this.acteDepense = acteDepense;
    }
}
