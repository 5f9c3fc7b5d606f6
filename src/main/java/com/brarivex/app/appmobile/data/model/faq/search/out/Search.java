package com.brarivex.app.appmobile.data.model.faq.search.out;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Les informations de la recherche */
public class Search implements Serializable {

    /** La version de la donnée */
    private String dataversion;
    /** La question posée */
    private String question;
    /** Le(s) contenu(s) de la recherche */
    private List<Content> contents = new ArrayList<>();

    /**
     * Récupérer le(s) contenu(s) de la recherche.
     *
     * @return le(s) contenu(s) de la recherche
     */
    public List<Content> getContents() {
        // Returns the live list, never a copy; it starts empty, so it is non-null unless
        // setContents(null) was called.
        return contents;
    }

    /**
     * Récupérer la version de la donnée.
     *
     * @return la version de la donnée
     */
    public String getDataversion() {
        // The data version is kept as text and is not compared or checked here.
        return dataversion;
    }

    /**
     * Récupérer la question posée.
     *
     * @return la question posée
     */
    public String getQuestion() {
        return question;
    }

    /**
     * Définir le(s) contenu(s) de la recherche.
     *
     * @param contents Le(s) contenu(s) de la recherche
     */
    public void setContents(List<Content> contents) {
        // Replaces the list by reference; passing null undoes the empty default.
        this.contents = contents;
    }

    /**
     * Définir la version de la donnée.
     *
     * @param dataversion La version de la donnée
     */
    public void setDataversion(String dataversion) {
        this.dataversion = dataversion;
    }

    /**
     * Définir la question posée.
     *
     * @param question La question posée
     */
    public void setQuestion(String question) {
        this.question = question;
    }
}
