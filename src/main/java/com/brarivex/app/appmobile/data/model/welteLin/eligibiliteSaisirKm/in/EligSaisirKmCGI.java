/*
 * Input for the mileage-entry eligibility check, holding a single client number as a string.
 */
package com.brarivex.app.appmobile.data.model.welteLin.eligibiliteSaisirKm.in;

public class EligSaisirKmCGI {
    private String numClient;

    public String getNumClient() {
        return numClient;
    }

    public void setNumClient(String numClient) {
        this.numClient = numClient;
    }
}
