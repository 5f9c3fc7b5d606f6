/*
 * Holds the result of a version check: a map of string parameters and a flag for an incompatible
 * version.
 */
package com.brarivex.app.appmobile.data.model.authentification.verifierVersion.out;

import java.util.Map;

public class ParamOutVerifierVersion {
    private Map<String, String> parametres;
    /**
     * Defaults to false when never set, so the version then reads as compatible.
     */
    private boolean versionIncompatible;

    public Map<String, String> getParametres() { return parametres; }
    public boolean isVersionIncompatible() { return this.versionIncompatible; }

    public void setVersionIncompatible(boolean versionIncompatible) { this.versionIncompatible = versionIncompatible; }
}
