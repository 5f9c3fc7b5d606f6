/*
 * Read-only holder for one URL string; no constructor or setter in the class assigns it, so
 * getEkey_url returns null until the field is set some other way.
 */
package com.brarivex.app.appmobile.data.model.disaster.covisioto.out;

public class ResponseCovisioto {

    private String ekey_url;



    public String getEkey_url() {
        return ekey_url;
    }
}
