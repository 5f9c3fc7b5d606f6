/*
 * One autocomplete record, whose data sits in a single Fields object.
 */
package com.brarivex.app.appmobile.data.model.agence.autocomplete;

import java.io.Serializable;

public class Records implements Serializable {
    private Fields fields;

    public Fields getFields() {
        return fields;
    }
}
