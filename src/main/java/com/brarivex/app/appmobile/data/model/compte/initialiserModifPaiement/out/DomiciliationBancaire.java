/*
 * Serializable bank details: BIC, account, institution, IBAN, holder and account type, all as
 * strings.
 */
package com.brarivex.app.appmobile.data.model.compte.initialiserModifPaiement.out;

import java.io.Serializable;

public class DomiciliationBancaire implements Serializable {
    private String bic;
    private String compte;
    private String etablissement;
    private String iban;
    private String titulaire;
    private String typeCompte;


    /**
     * The only constructor takes the holder, so the class has no no-argument constructor, and with
     * no setters the other five fields stay null for objects built here.
     */
    public DomiciliationBancaire(String titulaire){
        this.titulaire=titulaire;
    }

    public String getBic() {
        return bic;
    }

    public String getCompte() {
        return compte;
    }

    public String getEtablissement() {
        return etablissement;
    }

    public String getIban() {
        return iban;
    }

    public String getTitulaire() {
        return titulaire;
    }

    public String getTypeCompte() {
        return typeCompte;
    }


}
