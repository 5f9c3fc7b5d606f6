package com.brarivex.app.appmobile.data.model.rdv.declencherCallback.out;

import java.io.Serializable;

/**
 * Answer to a callback request: code "0" when it is registered, "1" to "3" for the failures.
 */
public class DeclencherCallbackout implements Serializable {
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
