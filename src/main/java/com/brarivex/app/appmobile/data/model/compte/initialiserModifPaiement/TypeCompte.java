/*
 * Two account roles, PAIEMENT and REMBOURSEMENT, as serializable enum constants.
 */
package com.brarivex.app.appmobile.data.model.compte.initialiserModifPaiement;

import java.io.Serializable;

public enum TypeCompte implements Serializable {
    PAIEMENT,
    REMBOURSEMENT
}
