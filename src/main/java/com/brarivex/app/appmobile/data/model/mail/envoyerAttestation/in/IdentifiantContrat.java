package com.brarivex.app.appmobile.data.model.mail.envoyerAttestation.in;

/** L'identifiant contrat du mail pour envoyer une attestation */
public class IdentifiantContrat {

    /** La branche du contrat */
    private String brancheContrat;
    /** La formule du contrat */
    private String formuleContrat;
    /** La lettre clé du contrat */
    private String lettreCle;
    /** Le numéro d'ordre du contrat */
    private String numeroOrdre;
    /** L'objet du risque du contrat */
    private String objetDeRisque;
    /** Le produit du contrat */
    private String produitContrat;
    /** Le produit technique du contrat */
    private String produitTechnique;

    /**
     * Récupérer la branche du contrat.
     *
     * @return la branche du contrat
     */
    public String getBrancheContrat() {
        return brancheContrat;
    }

    /**
     * Récupérer la formule du contrat.
     *
     * @return la formule du contrat
     */
    public String getFormuleContrat() {
        // Unlike the FAQ models, this class does not implement Serializable.
        return formuleContrat;
    }

    /**
     * Récupérer la lettre clé du contrat.
     *
     * @return la lettre clé du contrat
     */
    public String getLettreCle() {
        // The key letter is a String, not a char; nothing limits it to one character.
        return lettreCle;
    }

    /**
     * Récupérer le numéro d'ordre du contrat.
     *
     * @return le numéro d'ordre du contrat
     */
    public String getNumeroOrdre() {
        // The order number is a String, so leading zeros are kept; converting it to a number would
        // drop them, turning "007" into 7.
        return numeroOrdre;
    }

    /**
     * Récupérer l'objet du risque du contrat.
     *
     * @return l'objet du risque du contrat
     */
    public String getObjetDeRisque() {
        // Null until set, like every field here; readers must handle that.
        return objetDeRisque;
    }

    /**
     * Récupérer le produit du contrat.
     *
     * @return le produit du contrat
     */
    public String getProduitContrat() {
        return produitContrat;
    }

    /**
     * Récupérer le produit technique du contrat.
     *
     * @return le produit technique du contrat
     */
    public String getProduitTechnique() {
        // Product and technical product are two separate codes; setting one never sets the other.
        return produitTechnique;
    }

    /**
     * Définir la branche du contrat.
     *
     * @param brancheContrat La branche du contrat
     */
    public void setBrancheContrat(String brancheContrat) {
        // Every field is stored as given, with no trimming, format or null check.
        this.brancheContrat = brancheContrat;
    }

    /**
     * Définir la formule du contrat.
     *
     * @param formuleContrat La formule du contrat
     */
    public void setFormuleContrat(String formuleContrat) {
        this.formuleContrat = formuleContrat;
    }

    /**
     * Définir la lettre clé du contrat.
     *
     * @param lettreCle La lettre clé du contrat
     */
    public void setLettreCle(String lettreCle) {
        this.lettreCle = lettreCle;
    }

    /**
     * Définir le numéro d'ordre du contrat.
     *
     * @param numeroOrdre Le numéro d'ordre du contrat
     */
    public void setNumeroOrdre(String numeroOrdre) {
        this.numeroOrdre = numeroOrdre;
    }

    /**
     * Définir l'objet du risque du contrat.
     *
     * @param objetDeRisque l'objet du risque du contrat
     */
    public void setObjetDeRisque(String objetDeRisque) {
        this.objetDeRisque = objetDeRisque;
    }

    /**
     * Définir le produit du contrat.
     *
     * @param produitContrat Le produit du contrat
     */
    public void setProduitContrat(String produitContrat) {
        this.produitContrat = produitContrat;
    }

    /**
     * Définir le produit technique du contrat.
     *
     * @param produitTechnique Le produit technique du contrat
     */
    public void setProduitTechnique(String produitTechnique) {
        this.produitTechnique = produitTechnique;
    }
}
