/*
 * Holds the contract's end date as text and the list of its insured loans. Both are only read, and
 * the list stays null if never filled.
 */
package com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratAssEmprunteur.out;

import java.util.List;

/**
 * L'essentiel d'un contrat assurance emprunteur : ses prêts assurés.
 */
public class EssentielContratAssEmprunteur {

    private String dateFinEffetContrat;
    private List<EmpruntAssure> listeEmpruntsAssures;

    public String getDateFinEffetContrat() {
        return dateFinEffetContrat;
    }

    public List<EmpruntAssure> getListeEmpruntsAssures() {
        return listeEmpruntsAssures;
    }
}
