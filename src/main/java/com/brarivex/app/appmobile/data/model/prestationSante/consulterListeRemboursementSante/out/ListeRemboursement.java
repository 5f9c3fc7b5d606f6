/*
 * Carries a reimbursement list result: two string flags, the list of Remboursement entries and the
 * ModeRemboursement payment details. There are no setters or constructor, so these fields get
 * values only from code that writes private fields directly; otherwise every getter returns null.
 */
package com.brarivex.app.appmobile.data.model.prestationSante.consulterListeRemboursementSante.out;

import java.util.List;

public class ListeRemboursement {
    private String accordDemat;
    private String dispoChat;
    private List<Remboursement> listeRemboursements; //list de model interne remboursement
    private ModeRemboursement modeRemboursement; //model interne

    public String getAccordDemat() {
        return accordDemat;
    }

    public String getDispoChat() {
        return dispoChat;
    }

    /**
     * Returns the stored list itself, so sorting it in place reorders the data held here.
     */
    public List<Remboursement> getListeRemboursements() {
        return listeRemboursements;
    }

    public ModeRemboursement getModeRemboursement() {
        return modeRemboursement;
    }
}
