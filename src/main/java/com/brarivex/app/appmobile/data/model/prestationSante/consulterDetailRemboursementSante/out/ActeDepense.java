package com.brarivex.app.appmobile.data.model.prestationSante.consulterDetailRemboursementSante.out;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Bean représentant un acte de dépense
 */
public class ActeDepense implements Comparable<ActeDepense> {

    /**
     * Détail du remboursement - Base de remboursement du régime obligatoire
     */
    private double baseRemboursementRO;

    /**
     * Détail du remboursement - Date du soin
     */
    private String dateDuSoin;

    /**
     * Détail du remboursement - Indicateur de bonification
     */
    private boolean indicateurBonification;

    /**
     * Détail du remboursement - Libellé du bonus inclus
     */
    private String libelleBonusInclus;

    /**
     * Détail du remboursement - Montant du bonus inclus
     */
    private double montantBonusInclus;

    /**
     * Détail du remboursement - Montant de la dépense soin
     */
    private double montantDepenseSoin;

    /**
     * Détail du remboursement - Montant de remboursement RC
     */
    private double montantRemboursementRC;

    /**
     * Détail du remboursement - Montant de remboursement RO
     */
    private double montantRemboursementRO;

    /**
     * Détail du remboursement - Nature de la prestation
     */
    private String naturePrestation;

    /**
     * Détail du remboursement - Prénom du bénéficiaire concerné
     */
    private String prenomBeneficiaireConcerne;

    /**
     * Détail du remboursement - Taux de remboursement du régime obligatoire
     */
    private double tauxRemboursementRO;

    /**
     * Détail du remboursement - Total du remboursement RO/RC
     */
    private double totalRemboursementRORC;

    /**
     * Orders acts by care date, most recent first, then by naturePrestation on the same date.
     * Identical acts never compare as 0, so a sorted set keeps all of them.
     */
    @Override
    public int compareTo(ActeDepense acteDepense) {
        // On trie par date de soin décroissante
        try {
            // A new format object is made on each call because SimpleDateFormat is not
            // thread-safe. Dates are read as day/month/year with a four-digit year.
            DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.FRANCE);

            if (getDateDuSoin() != null) {
                Date dateDuSoinActeDepenseLocal = dateFormat.parse(getDateDuSoin());

                if (acteDepense.getDateDuSoin() != null) {
                    Date dateDuSoinActeDepenseSignataire = dateFormat.parse(acteDepense.getDateDuSoin());

                    //Dates égales
                    if (dateDuSoinActeDepenseLocal.compareTo(dateDuSoinActeDepenseSignataire) == 0) {
                        //Si les natures de prestation sont égales
                        if (this.naturePrestation.equals(acteDepense.getNaturePrestation())) {
                            //Les actes identiques ne sont pas considérés comme égaux
                            return Integer.compare(System.identityHashCode(this), System.identityHashCode(acteDepense));
                        }

                        // Si elles sont différentes on les distingue
                        return this.naturePrestation.compareTo(acteDepense.getNaturePrestation());
                    }


                    //Si la date de l'acte courant est antérieure à la date de l'autre acte
                    if (dateDuSoinActeDepenseLocal.compareTo(dateDuSoinActeDepenseSignataire) < 0) {
                        // An earlier care date sorts after a later one, which puts the newest acts
                        // first.
                        return 1;
                    }
                    //Si la date de l'autre acte est antérieure à la date de l'acte courant
                    return -1;
                }
                // This act has a date and the other does not, so this one sorts after it.
                return 1;
            }
            // This act has no date, so it sorts before a dated act; two undated acts are told apart
            // the same way as identical acts.
            if (acteDepense.getDateDuSoin() == null) {
                return Integer.compare(System.identityHashCode(this), System.identityHashCode(acteDepense));
            }
            return -1;


        } catch (Exception e) {
            // A date that fails to parse, or a null naturePrestation on equal dates, makes the two
            // acts compare as 0.
            return 0;
        }
    }

    public double getBaseRemboursementRO() {
        return baseRemboursementRO;
    }

    public String getDateDuSoin() {
        return dateDuSoin;
    }

    public String getLibelleBonusInclus() {
        return libelleBonusInclus;
    }

    public double getMontantBonusInclus() {
        return montantBonusInclus;
    }

    public double getMontantDepenseSoin() {
        return montantDepenseSoin;
    }

    public double getMontantRemboursementRC() {
        return montantRemboursementRC;
    }

    public double getMontantRemboursementRO() {
        return montantRemboursementRO;
    }

    public String getNaturePrestation() {
        return naturePrestation;
    }

    public String getPrenomBeneficiaireConcerne() {
        return prenomBeneficiaireConcerne;
    }

    public double getTauxRemboursementRO() {
        return tauxRemboursementRO;
    }

    public double getTotalRemboursementRORC() {
        return totalRemboursementRORC;
    }

    public boolean isIndicateurBonification() {
        return indicateurBonification;
    }

    public void setBaseRemboursementRO(double baseRemboursementRO) {
        this.baseRemboursementRO = baseRemboursementRO;
    }

    public void setDateDuSoin(String dateDuSoin) {
        this.dateDuSoin = dateDuSoin;
    }

    public void setIndicateurBonification(boolean indicateurBonification) {
        this.indicateurBonification = indicateurBonification;
    }

    public void setLibelleBonusInclus(String libelleBonusInclus) {
        this.libelleBonusInclus = libelleBonusInclus;
    }

    public void setMontantBonusInclus(double montantBonusInclus) {
        this.montantBonusInclus = montantBonusInclus;
    }

    public void setMontantDepenseSoin(double montantDepenseSoin) {
        this.montantDepenseSoin = montantDepenseSoin;
    }

    public void setMontantRemboursementRC(double montantRemboursementRC) {
        this.montantRemboursementRC = montantRemboursementRC;
    }

    public void setMontantRemboursementRO(double montantRemboursementRO) {
        this.montantRemboursementRO = montantRemboursementRO;
    }

    public void setNaturePrestation(String naturePrestation) {
        this.naturePrestation = naturePrestation;
    }

    public void setPrenomBeneficiaireConcerne(String prenomBeneficiaireConcerne) {
        this.prenomBeneficiaireConcerne = prenomBeneficiaireConcerne;
    }

    public void setTauxRemboursementRO(double tauxRemboursementRO) {
        this.tauxRemboursementRO = tauxRemboursementRO;
    }

    public void setTotalRemboursementRORC(double totalRemboursementRORC) {
        this.totalRemboursementRORC = totalRemboursementRORC;
    }
}
