/*
 * Wraps one calendar line that can hold any of nine line kinds, each in its own field. initType
 * turns whichever field is set into an int code stored in type, and getType then tells which
 * getter holds the line. The other getters return null unless several fields are set.
 */
package com.brarivex.app.appmobile.data.model.compte.consulterComptesClient.out;

import java.io.Serializable;

public class LigneEcheanceOrLigneModificationOrLigneRestantDu implements Serializable {
    /**
     * LigneDocument and LigneRattrapageTaxe are fields named exactly like their types, and are
     * read through getLigneDocument and getLigneRattrapageTaxe.
     */
    private LigneDocument LigneDocument;
    private LigneRattrapageTaxe LigneRattrapageTaxe;
    private LigneEcheanceEnAttente ligneEcheanceEnAttente;
    private LigneEcheanceFuture ligneEcheanceFuture;
    private LigneEcheanceImpayee ligneEcheanceImpayee;
    private LigneEcheanceReglee ligneEcheanceReglee;
    private LigneEcheanceRemboursee ligneEcheanceRemboursee;
    private LigneModification ligneModification;
    private LigneRestantDu ligneRestantDu;
    /**
     * Stays 0 until initType finds a set field; nothing else in this class assigns it.
     */
    private int type;

    public LigneEcheanceEnAttente getLigneEcheanceEnAttente() {
        return this.ligneEcheanceEnAttente;
    }

    public LigneEcheanceFuture getLigneEcheanceFuture() {
        return this.ligneEcheanceFuture;
    }

    public LigneModification getLigneModification() {
        return this.ligneModification;
    }

    public LigneRestantDu getLigneRestantDu() {
        return this.ligneRestantDu;
    }

    public int getType() {
        return this.type;
    }

    public LigneDocument getLigneDocument() {
        return this.LigneDocument;
    }

    public LigneEcheanceImpayee getLigneEcheanceImpayee() {
        return this.ligneEcheanceImpayee;
    }

    public LigneEcheanceReglee getLigneEcheanceReglee() {
        return this.ligneEcheanceReglee;
    }

    public LigneEcheanceRemboursee getLigneEcheanceRemboursee() {
        return this.ligneEcheanceRemboursee;
    }

    public LigneRattrapageTaxe getLigneRattrapageTaxe() {
        return this.LigneRattrapageTaxe;
    }

    /**
     * Checks fields in a fixed order and keeps the first match, so the codes follow check order
     * rather than numeric order: EnAttente 1, Future 2, RestantDu 5, Modification 4, Reglee 3,
     * Remboursee 7, LigneDocument 6, Impayee 8, LigneRattrapageTaxe 9. With both ligneRestantDu
     * and ligneModification set, type becomes 5. With every field null, type keeps its previous
     * value, which is 0 by default.
     */
    public void initType() {
        if (this.ligneEcheanceEnAttente != null) {
            this.type = 1;
        } else if (this.ligneEcheanceFuture != null) {
            this.type = 2;
        } else if (this.ligneRestantDu != null) {
            this.type = 5;
        } else if (this.ligneModification != null) {
            this.type = 4;
        } else if (this.ligneEcheanceReglee != null) {
            this.type = 3;
        } else if (this.ligneEcheanceRemboursee != null) {
            this.type = 7;
        } else if (this.LigneDocument != null) {
            this.type = 6;
        } else if (this.ligneEcheanceImpayee != null) {
            this.type = 8;
        } else if (this.LigneRattrapageTaxe != null) {
            this.type = 9;
        }
    }
}
