/*
 * Two account kinds, IARD and SANTE; Java enums are serializable even without the clause.
 */
package com.brarivex.app.appmobile.data.model.compte.initialiserModifPaiement;

import java.io.Serializable;

public enum ComptePaiement implements Serializable {
    IARD,
    SANTE
}
