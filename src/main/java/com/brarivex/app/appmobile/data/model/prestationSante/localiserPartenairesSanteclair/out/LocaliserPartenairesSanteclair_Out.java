package com.brarivex.app.appmobile.data.model.prestationSante.localiserPartenairesSanteclair.out;

import java.io.Serializable;
import java.util.List;

/**
 * The health partners found around a place. Serializable because the result screen receives it in
 * its arguments.
 */
public class LocaliserPartenairesSanteclair_Out implements Serializable {
    private List<Partenaire> listePartenaires;

    public List<Partenaire> getListePartenaires() {
        return listePartenaires;
    }
}
