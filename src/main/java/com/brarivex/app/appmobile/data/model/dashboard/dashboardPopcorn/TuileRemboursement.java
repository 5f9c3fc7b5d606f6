/*
 * Reimbursement tile that wraps one Remboursement object, stored as given, on top of the base tile
 * fields. The object is null until set.
 */
package com.brarivex.app.appmobile.data.model.dashboard.dashboardPopcorn;

import com.brarivex.app.appmobile.data.model.dashboard.consulterContrats.out.Remboursement;

import java.io.Serializable;

public class TuileRemboursement extends Tuile implements Serializable {
    private Remboursement remboursement;

    public Remboursement getRemboursement() {
        return remboursement;
    }

    public void setRemboursement ( Remboursement remboursement ) {
        this.remboursement = remboursement;
    }
}
