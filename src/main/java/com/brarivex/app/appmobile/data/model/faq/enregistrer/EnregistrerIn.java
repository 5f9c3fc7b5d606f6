package com.brarivex.app.appmobile.data.model.faq.enregistrer;

import java.io.Serializable;

/**
 * An event recorded on a FAQ answer: a "click" (the answer was opened) or a "rate" (value "1"
 * useful, "2" not useful), with the answer's code for that event.
 */
public class EnregistrerIn implements Serializable {

    private String numeroClient;
    private String type;
    private String code;
    private String value;

    public String getNumeroClient() {
        return numeroClient;
    }

    public void setNumeroClient(String numeroClient) {
        this.numeroClient = numeroClient;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
