/*
 * Holds one phone entry: a numero string, a numMoyenComm Integer, three primitive flags and two
 * Boolean flags. MoyensCommunication holds three of these slots.
 */
package com.brarivex.app.appmobile.data.model.personne.consulterInformationsPersonnelles.out;

import java.io.Serializable;

public class Tel implements Serializable {
    private boolean identifiantAutorise;
    private boolean identifiantDisponible;
    private boolean identifiantReserve;
    /**
     * numMoyenComm, optinPartenaire and prefere are wrapper types that stay null until set, unlike
     * the primitive flags above. Unboxing a null one into int or boolean throws
     * NullPointerException.
     */
    private Integer numMoyenComm;
    private String numero;
    private Boolean optinPartenaire;
    private Boolean prefere;

    public Integer getNumMoyenComm() {
        return numMoyenComm;
    }

    /**
     * Gives an empty string for a null numero so callers can format it without a check;
     * getNumeroNullable keeps null distinguishable.
     */
    public String getNumero() {
        return numero != null ? numero: "";
    }

    public String getNumeroNullable() {
        return numero;
    }

    public Boolean getOptinPartenaire() {
        return optinPartenaire;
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

    /**
     * Returns a Boolean, so a test such as if (tel.isPrefere()) throws NullPointerException when
     * prefere was never set.
     */
    public Boolean isPrefere() {
        return prefere;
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

    public void setNumMoyenComm(Integer numMoyenComm) {
        this.numMoyenComm = numMoyenComm;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public void setOptinPartenaire(Boolean optinPartenaire) {
        this.optinPartenaire = optinPartenaire;
    }

    public void setPrefere(Boolean prefere) {
        this.prefere = prefere;
    }
}
