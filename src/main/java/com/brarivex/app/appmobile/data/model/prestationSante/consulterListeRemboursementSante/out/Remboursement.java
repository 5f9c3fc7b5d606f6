/*
 * Holds one reimbursement: a date kept as "dd/MM/yyyy" text and two double values, an identifier
 * and an amount. Its natural ordering compares the parsed dates so that later dates come first,
 * which lets a list of these be sorted newest first.
 */
package com.brarivex.app.appmobile.data.model.prestationSante.consulterListeRemboursementSante.out;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@SuppressWarnings("FieldCanBeLocal")
public class Remboursement implements Comparable<Remboursement> {

    private String dateDuRemboursement;
    private double identifiantRemboursement;
    private double montantDuRemboursement;

    /**
     * Parses both dates on every call, so sorting n entries repeats the parsing many times.
     */
    @Override
    public int compareTo(Remboursement o) {
        try{
            // A new formatter is created on each call, so no SimpleDateFormat instance is shared
            // between calls.
            DateFormat dataFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.FRANCE);
            Date date1 = null;
            Date date2= null;

            // When this date is null the result is -1, even if the other date is also null. When
            // only the other date is null the result is 1.
            if(getDateDuRemboursement() != null){
                date1 = dataFormat.parse(getDateDuRemboursement());
                if(o.getDateDuRemboursement() != null){
                    date2 = dataFormat.parse(o.getDateDuRemboursement());
                }else{
                    return 1;
                }
            }else{
                return -1;
            }
            // Descending order: comparing "05/03/2021" with "10/01/2021" makes date1 the later
            // date, so compareTo is positive and -1 is returned, which places the March entry
            // first.
            if (date1.compareTo(date2) == 0) {
                return 0;
            } else if (date1.compareTo(date2) < 0) {
                return 1;
            } else {
                return -1;
            }

        } catch (Exception e){
            // Any text that cannot be parsed makes the pair count as equal.
            return 0;
        }
    }

    public String getDateDuRemboursement() {
        return dateDuRemboursement;
    }

    public double getIdentifiantRemboursement() {
        return identifiantRemboursement;
    }

    public double getMontantDuRemboursement() {
        return montantDuRemboursement;
    }

    public void setDateDuRemboursement(String dateDuRemboursement) {
        this.dateDuRemboursement = dateDuRemboursement;
    }

    public void setIdentifiantRemboursement(double identifiantRemboursement) {
        this.identifiantRemboursement = identifiantRemboursement;
    }

    public void setMontantDuRemboursement(double montantDuRemboursement) {
        this.montantDuRemboursement = montantDuRemboursement;
    }
}
