/*
 * Serializable, read-only pair of a fractionnement value and its message text; it has no setters,
 * so Java code cannot fill it.
 */
package com.brarivex.app.appmobile.data.model.compte.initialiserModifPaiement.out;

import java.io.Serializable;

public class MessageFractionnement  implements Serializable {
    private String fractionnement;
    private String message;

    public String getFractionnement() {
        return fractionnement;
    }

    public String getMessage() {
        return message;
    }
}
