package com.brarivex.app.appmobile.data.model.mail.envoyerAttestation.out;

import java.io.Serializable;

/**
 * Un fichier rendu par le service : son nom et son contenu en base64.
 */
public class Fichier implements Serializable {

    private String nom;
    private String contenu;

    public String getNom() {
        return nom;
    }

    public String getContenu() {
        return contenu;
    }
}
