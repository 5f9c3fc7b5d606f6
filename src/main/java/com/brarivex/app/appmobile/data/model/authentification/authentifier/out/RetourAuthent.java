package com.brarivex.app.appmobile.data.model.authentification.authentifier.out;

/**
 * <ul><li>{@link RetourAuthent#contexte} : Le contexte</li>
 * <li>{@link RetourAuthent#identifiantsMails} : Les identifiants mails</li>
 * <li>{@link RetourAuthent#listeAlertes}: Liste d'alerte</li></ul>
 *
 */
public class RetourAuthent {
    /* Le contexte */
    private Contexte contexte;
    /* Les identifiants mails */
    private IdentifiantsMails identifiantsMails;
    /* Liste d'alerte */
    private ListeAlerte listeAlertes;

    /**
     * Getter
     * @return
     */
    public Contexte getContexte() {
        return contexte;
    }

    /**
     * Setter
     * @param contexte
     */
    public void setContexte(Contexte contexte) {
        this.contexte = contexte;
    }

    /**
     * Getter
     * @return
     */
    public IdentifiantsMails getIdentifiantsMails() {
        return identifiantsMails;
    }

    /**
     * Setter
     * @param identifiantsMails
     */
    public void setIdentifiantsMails(IdentifiantsMails identifiantsMails) {
        this.identifiantsMails = identifiantsMails;
    }

    /**
     * Getter
     * @return
     */
    public ListeAlerte getListeAlertes() {
        // Null until setListeAlertes is called, even though a ListeAlerte itself starts with an
        // empty list.
        return listeAlertes;
    }

    /**
     * Setter
     * @param listeAlertes
     */
    public void setListeAlertes(ListeAlerte listeAlertes) {
        this.listeAlertes = listeAlertes;
    }

}
