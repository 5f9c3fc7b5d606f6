/*
 * Mutable holder for two string identifiers of one person. Values are written through the setters
 * and read back unchanged, with no checks, and each reads null until set.
 */
package com.brarivex.app.appmobile.data.model.espaceClient.in;

public class EspaceClientIn {
private String identifiantPersonneSI;

private String identifiantTechnique;

public String getIdentifiantPersonneSI() {
    return identifiantPersonneSI;
}

public String getIdentifiantTechnique() {
    return identifiantTechnique;
}

public void setIdentifiantPersonneSI(String identifiantPersonneSI) {
    this.identifiantPersonneSI = identifiantPersonneSI;
}

public void setIdentifiantTechnique(String identifiantTechnique) {
    this.identifiantTechnique = identifiantTechnique;
}
}
