/*
 * Holds one adresse string and four primitive flags that read false until set, with two readers
 * for adresse that differ only on null.
 */
package com.brarivex.app.appmobile.data.model.personne.consulterInformationsPersonnelles.out;

import java.io.Serializable;

public class Mail implements Serializable {
    private String      adresse;
    private boolean     identifiantAutorise;
    private boolean     identifiantDisponible;
    private boolean     identifiantReserve;
    private boolean     optinPartenaire;

    /**
     * Returns an empty string when adresse is null, so callers can call isEmpty or length without
     * a check; an unset address and an empty one then look alike.
     */
    public String getAdresse() {
        return adresse != null ? adresse : "";
    }
    /**
     * Returns the raw field, so callers that must tell an unset adresse from an empty one use this
     * getter.
     */
    public String getAdresseNullable() {
        return adresse;
    }

    public boolean isIdentifiantAutorise() {
        return identifiantAutorise;
    }

    public boolean isIdentifiantDisponible() {
        return identifiantDisponible;
    }

    public boolean isIdentifiantReserve() {
        return identifiantReserve;
    }

    public boolean isOptinPartenaire() {
        return optinPartenaire;
    }

    public void setAdresse(String adresse) {
        this.adresse = adresse;
    }

    public void setIdentifiantAutorise(boolean identifiantAutorise) {
        this.identifiantAutorise = identifiantAutorise;
    }

    public void setIdentifiantDisponible(boolean identifiantDisponible) {
        this.identifiantDisponible = identifiantDisponible;
    }

    public void setIdentifiantReserve(boolean identifiantReserve) {
        this.identifiantReserve = identifiantReserve;
    }

    public void setOptinPartenaire(boolean optinPartenaire) {
        this.optinPartenaire = optinPartenaire;
    }


}
