package com.brarivex.app.appmobile.data.model.authentification.authentifier.out;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;

/**
 * Classe representant un reponse liste d'alerte.
 *
 * <ul><li>{@link ListeAlerte#alerte} : liste des alertes</li></ul>
 *
 */
public class ListeAlerte {
    /**
     * Starts as an empty list, so getAlerte returns no elements rather than null unless
     * setAlerte(null) is called.
     */
    @Expose
    private List<Alerte> alerte = new ArrayList<>();

    /**
     * Getter
     * @return
     */
    public List<Alerte> getAlerte() {
        return alerte;
    }

    /**
     * Setter
     * @param alerte
     */
    public void setAlerte(List<Alerte> alerte) {
        this.alerte = alerte;
    }
}
