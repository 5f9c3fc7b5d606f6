/*
 * Read-only check result; getValiditeDeclaration returns null unless the field is assigned.
 */
package com.brarivex.app.appmobile.data.model.disaster.pelsaDex.verifierdecla.out;

public class VerifierDeclarationOut {

    private String validiteDeclaration;

    public String getValiditeDeclaration() {
        return validiteDeclaration;
    }
}
