package com.brarivex.app.appmobile.data.model.authentification;

import java.io.Serializable;

/**
 * Error body of the account services: {"code": "..."}; the code tells which rule failed.
 */
public class Retour implements Serializable {
    private String code;

    public String getCode() {
        return code;
    }
}
