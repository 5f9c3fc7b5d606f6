package com.brarivex.app.appmobile.data.model.compte.initialiserModifPaiement.out;

import java.io.Serializable;
import java.text.DateFormatSymbols;
import java.util.Locale;

/**
 * One month of a splitting calendar: the month's name and the amount due that month.
 */
public class LigneCalendrier implements Serializable {
    private String mois;
    private Double montant;

    public String getMois() {
        return mois;
    }

    public Double getMontant() {
        return montant;
    }

    /**
     * The month as 0 (janvier) to 11 (décembre), read from its French name in any case; -1 when
     * the name is no month.
     */
    public Integer getMoisInteger() {
        String[] months = new DateFormatSymbols(Locale.FRANCE).getMonths();
        for (int i = 0; i < 12; i++) {
            if (months[i].equalsIgnoreCase(mois == null ? "" : mois.trim())) {
                return i;
            }
        }
        return -1;
    }
}
