/*
 * Document line within a calendar, holding a date, a document id and display labels as plain
 * strings. Only libelleInformation, titre and type can change through setters; the other four
 * fields are read-only.
 */
package com.brarivex.app.appmobile.data.model.compte.consulterComptesClient.out;

import java.io.Serializable;

/**
 * Serializable because Calendrier holds it as ixveLia.
 */
public class LigneDocument implements Serializable {
    /**
     * Kept as a String; nothing here parses it.
     */
    private String date;
    private String idDocument;
    private String libelleEnvoiCourrier;
    private String libelleIndispo;
    private String libelleInformation;
    private String titre;

    /**
     * A String, separate from the int type code in
     * LigneEcheanceOrLigneModificationOrLigneRestantDu, where initType assigns 6 when a
     * LigneDocument is present.
     */
    private String type;

    public String getDate() {
        return this.date;
    }

    public String getIdDocument() {
        return this.idDocument;
    }

    public String getLibelleEnvoiCourrier() {
        return this.libelleEnvoiCourrier;
    }

    public String getLibelleIndispo() {
        return this.libelleIndispo;
    }

    public String getLibelleInformation() {
        return this.libelleInformation;
    }

    public String getTitre() {
        return this.titre;
    }

    public String getType() {
        return type;
    }

    public void setLibelleInformation(String libelleInformation) {
        this.libelleInformation = libelleInformation;
    }

    public void setTitre(String titre) {
        this.titre = titre;
    }

    public void setType(String type) {
        this.type = type;
    }
}
