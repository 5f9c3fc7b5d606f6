/*
 * Describes one means of communication: its type, value and order number as strings, plus flags
 * for whether it is the connection email and whether it is selected.
 */
package com.brarivex.app.appmobile.data.model.espacePerso.rechercherParIdentifiantEC.out;

public class MoyenDeCom {

    /**
     * Both flags are primitives that read false until set, so an entry built without them is
     * neither the connection email nor selected.
     */
    private boolean estEmailConnexion;
    private boolean estSelectionne;
    private String valeur;
    private String type;
    /**
     * Stored as a String, so sorting by it compares text: "10" comes before "9".
     */
    private String numeroOrdre;

    public String getNumeroOrdre() {
        return numeroOrdre;
    }

    public String getType() {
        return type;
    }

    public String getValeur() {
        return valeur;
    }

    public boolean isEstEmailConnexion() {
        return estEmailConnexion;
    }

    public boolean isEstSelectionne() {
        return estSelectionne;
    }

    public void setEstEmailConnexion(boolean estEmailConnexion) {
        this.estEmailConnexion = estEmailConnexion;
    }

    public void setEstSelectionne(boolean estSelectionne) {
        this.estSelectionne = estSelectionne;
    }

    public void setNumeroOrdre(String numeroOrdre) {
        this.numeroOrdre = numeroOrdre;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValeur(String valeur) {
        this.valeur = valeur;
    }

}
