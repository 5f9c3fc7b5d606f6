package com.brarivex.app.appmobile.data.model.authentification.indispoIMS.out;

import java.io.Serializable;

/**
 * The services' availability: state "INDISPO" with the message to show when they are down.
 */
public class Indispo implements Serializable {

    private String state;
    private String message;

    public String getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }
}
