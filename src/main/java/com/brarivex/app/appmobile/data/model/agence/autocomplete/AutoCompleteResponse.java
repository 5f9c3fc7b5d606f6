/*
 * Holds a hit count and a list of Records; nhits is stored separately and is not derived from the
 * list size.
 */
package com.brarivex.app.appmobile.data.model.agence.autocomplete;

import java.util.ArrayList;

public class AutoCompleteResponse {

    private int nhits;

    private ArrayList<Records> records;

    /**
     * Primitive int, so it reads 0 when never set.
     */
    public int getNhits() {
        return nhits;
    }

    public ArrayList<Records> getRecords() {
        return records;
    }

    public void setNhits(int _nhits) {
        this.nhits = _nhits;
    }

    public void setRecords(ArrayList<Records> _records) {
        this.records = _records;
    }

}
