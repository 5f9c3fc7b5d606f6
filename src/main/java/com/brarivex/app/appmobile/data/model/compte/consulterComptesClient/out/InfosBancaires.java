package com.brarivex.app.appmobile.data.model.compte.consulterComptesClient.out;

import java.io.Serializable;
import java.util.Objects;

public class InfosBancaires implements Serializable {
    private String bic;
    private String etablissement;
    private String iban;
    private String titulaire;

    /**
     * Two values are equal when titulaire, iban, bic and etablissement all match (both null, or equal by String.equals),
     * checked in that order. Null gives false, the same reference gives true, and other types give
     * false.
     */
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (object == this) {
            return true;
        }
        // instanceof also accepts subclasses of InfosBancaires.
        if (!(object instanceof InfosBancaires)) {
            return false;
        }
        InfosBancaires infosBancaires = (InfosBancaires) object;
        if (Objects.equals(getTitulaire(), infosBancaires.getTitulaire()) && Objects.equals(getIban(), infosBancaires.getIban()) && Objects.equals(getBic(), infosBancaires.getBic()) && Objects.equals(getEtablissement(), infosBancaires.getEtablissement())) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        return super.hashCode();
    }

    public String getBic() {
        return this.bic;
    }

    public String getEtablissement() {
        return this.etablissement;
    }

    public String getIban() {
        return this.iban;
    }

    public String getTitulaire() {
        return this.titulaire;
    }

    public void setBic(String bic) {
        this.bic = bic;
    }

    public void setEtablissement(String etablissement) {
        this.etablissement = etablissement;
    }

    public void setIban(String iban) {
        this.iban = iban;
    }

    public void setTitulaire(String titulaire) {
        this.titulaire = titulaire;
    }
}
