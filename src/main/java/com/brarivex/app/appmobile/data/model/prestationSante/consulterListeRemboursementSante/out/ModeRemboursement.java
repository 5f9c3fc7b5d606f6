/*
 * Pairs a reimbursement type string with the bank domiciliation that payments go to. Both fields
 * start null and are changed only through the setters.
 */
package com.brarivex.app.appmobile.data.model.prestationSante.consulterListeRemboursementSante.out;

public class ModeRemboursement {

    private Domiciliationbancaire db; //model interne
    private String typeRemboursement;

    public Domiciliationbancaire getDb() {
        return db;
    }

    public String getTypeRemboursement() {
        return typeRemboursement;
    }

    public void setDb(Domiciliationbancaire db) {
        this.db = db;
    }

    public void setTypeRemboursement(String typeRemboursement) {
        this.typeRemboursement = typeRemboursement;
    }
}
