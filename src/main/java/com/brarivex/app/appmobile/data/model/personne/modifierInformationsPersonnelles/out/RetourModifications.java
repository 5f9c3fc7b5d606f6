package com.brarivex.app.appmobile.data.model.personne.modifierInformationsPersonnelles.out;

/**
 * Bean récupérant la chaine de résultats i.e. "statut"
 */
public class RetourModifications {

    /**
     * Read-only here: there is no setter, so nothing in this class assigns it.
     */
    private String statut;

    public String getStatut() {
        return statut;
    }
}
