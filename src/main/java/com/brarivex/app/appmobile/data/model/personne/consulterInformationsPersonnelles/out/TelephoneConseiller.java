/*
 * Holds numero, mention and horaires strings, with plain accessors and a toString that prints all
 * three.
 */
package com.brarivex.app.appmobile.data.model.personne.consulterInformationsPersonnelles.out;

import java.io.Serializable;

public class TelephoneConseiller implements Serializable {
    /**
     * These fields are package-private, so other classes in this package can read or write them
     * directly without the setters.
     */
    String numero;
    String mention;
    String horaires;

    public String getHoraires() {
        return horaires;
    }

    public String getMention() {
        return mention;
    }

    public String getNumero() {
        return numero;
    }

    public void setHoraires(String horaires) {
        this.horaires = horaires;
    }

    public void setMention(String mention) {
        this.mention = mention;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    /**
     * With only numero set to N, it prints TelephoneConseiller{numero='N', mention='null',
     * horaires='null'}.
     */
    @Override
    public String toString() {
        return "TelephoneConseiller{" +
                "numero='" + numero + '\'' +
                ", mention='" + mention + '\'' +
                ", horaires='" + horaires + '\'' +
                '}';
    }
}
