/*
 * Kinds of payment change, whose names match the values allowed by the comment on ModifPaiement's
 * typeModification.
 */
package com.brarivex.app.appmobile.data.model.compte.initialiserModifPaiement;

import java.io.Serializable;

public enum TypeModification implements Serializable {

    SOUSCRIPTION_PA,
    MODIFICATION_DB,
    MODIFICATION_FRACTIONNEMENT,
    MODIFICATION_JOUR_PRELEVEMENT
}
