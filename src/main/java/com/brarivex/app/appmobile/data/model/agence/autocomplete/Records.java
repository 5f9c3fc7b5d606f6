package com.brarivex.app.appmobile.data.model.agence.autocomplete;

/**
 * One postal-code record of an autocomplete answer.
 */
public class Records {
    private Fields fields;

    public Fields getFields() {
        return fields;
    }
}
