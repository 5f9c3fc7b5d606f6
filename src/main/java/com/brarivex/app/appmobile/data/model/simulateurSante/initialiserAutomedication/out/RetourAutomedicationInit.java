/*
 * Holds a single url string that getUrl returns; nothing in this class assigns it, so it stays
 * null unless the field is written from outside.
 */
package com.brarivex.app.appmobile.data.model.simulateurSante.initialiserAutomedication.out;

public class RetourAutomedicationInit {
    private String url;

    public String getUrl() {
        return url;
    }
}
