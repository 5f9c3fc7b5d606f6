/*
 * Gives the opening hours of one day: an integer day value and two time strings. No range or
 * format rule is enforced, so jour reads 0 and both strings read null when they are never set.
 */
package com.brarivex.app.appmobile.data.model.prestationSante.obtenirInfosPartenaireSanteclair.out;

public class Horaires {

    private String horaire1;
    private String horaire2;
    private int jour;

    public String getHoraire1() {
        return horaire1;
    }

    public String getHoraire2() {
        return horaire2;
    }

    public int getJour() {
        return jour;
    }

    public void setHoraire1(String horaire1) {
        this.horaire1 = horaire1;
    }

    public void setHoraire2(String horaire2) {
        this.horaire2 = horaire2;
    }

    public void setJour(int jour) {
        this.jour = jour;
    }
}
