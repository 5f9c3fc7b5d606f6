/*
 * A Serializable, read-only record for one beneficiary that nests a BonusEnVue and a BonusFidelite
 * alongside identity, date and level fields. Only getters exist, so values arrive through
 * reflection or Java deserialization. The nested types also implement Serializable, as Java
 * serialization requires for non-transient fields.
 */
package com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratSante.out;

import java.io.Serializable;
import java.util.Date;

public class BeneficiaireSante implements Serializable {

    private BonusEnVue  bonusVue;
    private BonusFidelite  bonusFidelite;
    private String civiliteBeneficiaire ;
    /**
     * The effect dates are Strings while dateNaissance is a java.util.Date, so the two kinds of
     * date need different handling when compared or formatted.
     */
    private String dateDebutEffetGarantie ;
    private String dateFinEffetGarantie ;
    private Date dateNaissance ;
    private String niveauHO ;
    private String niveauODouAP ;
    private String niveauSC ;
    private String nom ;
    private String prenom ;
    private String nomFormule ;
    private String regimeObligatoire ;
    private String sexe ;
    /**
     * This is a Boolean wrapper, unlike the primitive flags elsewhere, so getTeletransmission can
     * return null. Unboxing that null directly throws NullPointerException.
     */
    private Boolean teletransmission ;

    public BonusFidelite getBonusFidelite() {
        return bonusFidelite;
    }

    public BonusEnVue getBonusVue() {
        return bonusVue;
    }

    public String getCiviliteBeneficiaire() {
        return civiliteBeneficiaire;
    }

    public String getDateDebutEffetGarantie() {
        return dateDebutEffetGarantie;
    }

    public String getDateFinEffetGarantie() {
        return dateFinEffetGarantie;
    }

    public Date getDateNaissance() {
        return dateNaissance;
    }

    public String getNiveauHO() {
        return niveauHO;
    }

    public String getNiveauODouAP() {
        return niveauODouAP;
    }

    public String getNiveauSC() {
        return niveauSC;
    }

    public String getNom() {
        return nom;
    }

    public String getNomFormule() {
        return nomFormule;
    }

    public String getPrenom() {
        return prenom;
    }

    public String getRegimeObligatoire() {
        return regimeObligatoire;
    }

    public String getSexe() {
        return sexe;
    }

    public Boolean getTeletransmission() {
        return teletransmission;
    }
}
