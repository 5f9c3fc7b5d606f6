/*
 * Pairs a commune name with a postal code, gives value-based equals and hashCode over both fields,
 * and formats them for display.
 */
package com.brarivex.app.appmobile.data.model.agence.autocomplete;

import java.util.Objects;

public class Commune {

    public Commune(String _name, String _codeP) {
        this.name = _name;
        this.codePostal = _codeP;
    }

    // NOM DE LA COMMUNE
    private String name;

    // CODE POSTAL
    private String codePostal;

    /**
     * Overriding equals() to compare two Commune objects
     *
     * @param obj
     * @return boolean returns true/false based on the equality of the object passed
     */
    @Override
    public boolean equals(Object obj) {
        // Another Commune is equal only if its name is non-null and both fields match; a null
        // postal code matches only null, and a Commune with a null name equals only itself.
        if (obj == null) {
            return false;
        }

        if (obj == this) {
            return true;
        }

        if (!(obj instanceof Commune)) {
            return false;
        }

        Commune comm = (Commune)obj;
        return (comm.getName() != null && comm.getName().equals(getName())
                && Objects.equals(comm.getCodePostal(), getCodePostal()));
    }

    public String getCodePostal() {
        return codePostal;
    }

    public String getName() {
        return name;
    }

    @Override
    public int hashCode() {
        // Equal objects hash alike; with both fields null the result is 0.
        return 31 * (name != null ? name.hashCode() : 0) + (codePostal != null ? codePostal.hashCode() : 0);
    }

    public void setCodePostal(String codePostal) {
        this.codePostal = codePostal;
    }

    public void setName(String name) {
        this.name = name;
    }


    @Override
    public String toString() {
        // Picks the first case that fits: both set gives "75001 - Paris", only one set gives that
        // field alone, neither gives an empty string.
        return (this.codePostal != null && this.name != null) ? this.codePostal + " - " + this.name : (this.name != null) ? this.name : (this.codePostal != null) ? this.codePostal : "";
    }
}
