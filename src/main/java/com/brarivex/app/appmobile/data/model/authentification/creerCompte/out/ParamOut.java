package com.brarivex.app.appmobile.data.model.authentification.creerCompte.out;

/**
 * Classe representant un reponse d'alerte dans la creation d'un compte.
 *
 * <ul><li>{@link ParamOut#codeRetour} : Le codeRetour</li>
 * <li>{@link ParamOut#statut} : le Statut</li></ul>
 *
 */
public class ParamOut {
    /* Le codeRetour */
    private int codeRetour;
    /* le Statut */
    private boolean statut;

    /**
     * Getter
     * @return
     */
    public int getCodeRetour() {
        // Defaults to 0 until set, so an unset code cannot be told apart from a real 0.
        return codeRetour;
    }

    /**
     * Setter
     * @param codeRetour
     */
    public void setCodeRetour(int codeRetour) {
        this.codeRetour = codeRetour;
    }

    /**
     * isStatut
     * @return
     */
    public boolean isStatut() {
        // Likewise false when never set.
        return statut;
    }

    /**
     * Setter
     * @param statut
     */
    public void setStatut(boolean statut) {
        this.statut = statut;
    }
}
