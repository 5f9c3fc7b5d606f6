package com.brarivex.app.appmobile.data.model.faq.search.out;

import java.io.Serializable;
import java.util.List;

/**
 * One search result. Every field is null until set except hasRelated, which defaults to false; the
 * lists have no initial value, unlike the contents of Search.
 */
public class Resultat implements Serializable {

    /** La catégorie du résultat */
    private String categorie;
    /** Le code du clic */
    private String clickCode;
    /** Le type de contenu du résultat */
    private String contentType;
    /** Le(s) contenu(s) de la recherche */
    private List<Content> contents;
    /** Les identifiants du cross-sell */
    private List<String> crossSellId;
    /** Le type du document */
    private String docType;
    /** Si le résultat a des articles liés */
    private boolean hasRelated;
    /** L'identifiant produit */
    private String productId;
    /** Le code de la note */
    private String rateCode;
    /** Le score du cross-sell */
    private String score;
    /** Le sous-thème de la réponse */
    private String sousTheme;
    /** Le thème du résultat */
    private String theme;
    /** Le titre du résultat */
    private String title;
    /** Les identifiants de la vidéo */
    private List<String> videoIds;

    /**
     * Récupérer la catégorie du résultat.
     *
     * @return la catégorie du résultat
     */
    public String getCategorie() {
        return categorie;
    }

    /**
     * Récupérer le code du clic.
     *
     * @return le code du clic
     */
    public String getClickCode() {
        return clickCode;
    }

    /**
     * Récupérer le type de contenu du résultat.
     *
     * @return le type de contenu du résultat
     */
    public String getContentType() {
        return contentType;
    }

    /**
     * Récupérer le(s) contenu(s) de la recherche.
     *
     * @return le(s) contenu(s) de la recherche
     */
    public List<Content> getContents() {
        // Returns the stored list itself, not a copy, or null when it was never set.
        return contents;
    }

    /**
     * Récupérer les identifiants du cross-sell.
     *
     * @return les identifiants du cross-sell
     */
    public List<String> getCrossSellId() {
        // Returns the stored list, or null if never set; callers iterating it must check first.
        return crossSellId;
    }

    /**
     * Récupérer le type du document.
     *
     * @return le type du document
     */
    public String getDocType() {
        return docType;
    }

    /**
     * Récupérer l'identifiant produit.
     *
     * @return l'identifiant produit
     */
    public String getProductId() {
        return productId;
    }

    /**
     * Récupérer le code de la note.
     *
     * @return le code de la note
     */
    public String getRateCode() {
        return rateCode;
    }

    /**
     * Récupérer le score du cross-sell.
     *
     * @return le score du cross-sell
     */
    public String getScore() {
        // The score is kept as text, so sorting by it needs parsing: as strings, "9" sorts after
        // "10".
        return score;
    }

    /**
     * Récupérer le sous-thème de la réponse.
     *
     * @return le sous-thème de la réponse
     */
    public String getSousTheme() {
        return sousTheme;
    }

    /**
     * Récupérer le thème du résultat.
     *
     * @return le thème du résultat
     */
    public String getTheme() {
        return theme;
    }

    /**
     * Récupérer le titre du résultat.
     *
     * @return le titre du résultat
     */
    public String getTitle() {
        return title;
    }

    /**
     * Récupérer les identifiants de la vidéo.
     *
     * @return les identifiants de la vidéo
     */
    public List<String> getVideoIds() {
        // Same rule as the cross-sell ids: the stored reference, or null if never set.
        return videoIds;
    }

    /**
     * Récupérer si le résultat a des articles liés.
     *
     * @return si le résultat a des articles liés
     */
    public boolean isHasRelated() {
        // A primitive boolean, so an unset value reads as false and cannot be told apart from an
        // explicit false.
        return hasRelated;
    }

    /**
     * Définir la catégorie du résultat.
     *
     * @param categorie La catégorie du résultat
     */
    public void setCategorie(String categorie) {
        this.categorie = categorie;
    }

    /**
     * Définir le code du clic.
     *
     * @param clickCode Le code du clic
     */
    public void setClickCode(String clickCode) {
        this.clickCode = clickCode;
    }

    /**
     * Définir le type de contenu du résultat.
     *
     * @param contentType Le type de contenu du résultat
     */
    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * Définir le(s) contenu(s) de la recherche.
     *
     * @param contents Le(s) contenu(s) de la recherche
     */
    public void setContents(List<Content> contents) {
        // Stores the caller's list by reference; later changes to it show in this result.
        this.contents = contents;
    }

    /**
     * Définir les identifiants du cross-sell.
     *
     * @param crossSellId Les identifiants du cross-sell
     */
    public void setCrossSellId(List<String> crossSellId) {
        this.crossSellId = crossSellId;
    }

    /**
     * Définir le type du document.
     *
     * @param docType Le type du document
     */
    public void setDocType(String docType) {
        this.docType = docType;
    }

    /**
     * Définir si le résultat a des articles liés.
     *
     * @param hasRelated Si le résultat a des articles liés
     */
    public void setHasRelated(boolean hasRelated) {
        this.hasRelated = hasRelated;
    }

    /**
     * Définir l'identifiant produit.
     *
     * @param productId L'identifiant produit
     */
    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * Définir le code de la note.
     *
     * @param rateCode Le code de la note
     */
    public void setRateCode(String rateCode) {
        this.rateCode = rateCode;
    }

    /**
     * Définir le score du cross-sell.
     *
     * @param score Le score du cross-sell
     */
    public void setScore(String score) {
        this.score = score;
    }

    /**
     * Définir le sous-thème de la réponse.
     *
     * @param sousTheme Le sous-thème de la réponse
     */
    public void setSousTheme(String sousTheme) {
        this.sousTheme = sousTheme;
    }

    /**
     * Définir le thème du résultat.
     *
     * @param theme Le thème du résultat
     */
    public void setTheme(String theme) {
        this.theme = theme;
    }

    /**
     * Définir le titre du résultat.
     *
     * @param title Le titre du résultat
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Définir les identifiants de la vidéo.
     *
     * @param videoIds Les identifiants de la vidéo
     */
    public void setVideoIds(List<String> videoIds) {
        this.videoIds = videoIds;
    }
}
