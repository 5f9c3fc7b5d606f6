package com.brarivex.app.appmobile.data.model.simulateurSante.simulerRemboursement.in;

/**
 * Top-level reimbursement simulation request: one expense and one product type, both null until
 * set.
 */
public class SimulerRemboursement {
    private DepenseASimulerI depense;
    private TypeProduit typeProduit;

    public DepenseASimulerI getDepense() {
        return depense;
    }

    public TypeProduit getTypeProduit() {
        return typeProduit;
    }

    public void setDepense(DepenseASimulerI depense) {
        this.depense = depense;
    }

    public void setTypeProduit(TypeProduit typeProduit) {
        this.typeProduit = typeProduit;
    }
}
