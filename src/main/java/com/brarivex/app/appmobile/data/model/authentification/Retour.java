package com.brarivex.app.appmobile.data.model.authentification;

import java.io.Serializable;

/**
 * Error body of the account services: {"code": "...", "message": "..."}; the code tells which rule
 * failed, the message (when given) is meant for the user.
 */
public class Retour implements Serializable {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
