/*
 * A Serializable, read-only aggregate built from the other types here: a BonusFamille, a
 * BeneficiaireSante list and an Avantage list. It also holds flags, payment text, one amount and
 * three URL strings. Getters return the stored references, so the lists are shared with callers,
 * not copied.
 */
package com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratSante.out;

import java.io.Serializable;
import java.util.List;

public class EssentielContratSante implements Serializable {

    private boolean loiMadelin;
    /**
     * These are primitive flags, so any flag that was never filled reads false.
     */
    private boolean afficherAideBonusFidelite;
    private boolean afficherAideBonusEnVue;
    private boolean presenceBeneficiaireTNS;

    private String modePaiement;
    private String fractionnementPaiementSante;

    /**
     * A primitive double, so an unset amount reads 0.0.
     */
    private double montantCotisationPeriode;
    private BonusFamille bonusFamille;

    /**
     * Java serialization of this object succeeds only if the List instances assigned here are
     * themselves serializable.
     */
    private List<BeneficiaireSante> listeBeneficiairesSante;
    private List<Avantage> listeAvantages;

    /**
     * The URLs are plain Strings with no format check here.
     */
    private String urlExemplesRemboursements;
    private String urlGarantiesResponsable;
    private String urlTableauGaranties;

    public BonusFamille getBonusFamille() {
        return bonusFamille;
    }

    public String getFractionnementPaiementSante() {
        return fractionnementPaiementSante;
    }

    public List<Avantage> getListeAvantages() {
        return listeAvantages;
    }

    public List<BeneficiaireSante> getListeBeneficiairesSante() {
        return listeBeneficiairesSante;
    }

    public String getModePaiement() {
        return modePaiement;
    }

    public double getMontantCotisationPeriode() {
        return montantCotisationPeriode;
    }

    public String getUrlExemplesRemboursements() {
        return urlExemplesRemboursements;
    }

    public String getUrlGarantiesResponsable() {
        return urlGarantiesResponsable;
    }

    public String getUrlTableauGaranties() {
        return urlTableauGaranties;
    }

    public boolean isAfficherAideBonusEnVue() {
        return afficherAideBonusEnVue;
    }

    public boolean isAfficherAideBonusFidelite() {
        return afficherAideBonusFidelite;
    }

    public boolean isLoiMadelin() {
        return loiMadelin;
    }

    public boolean isPresenceBeneficiaireTNS() {
        return presenceBeneficiaireTNS;
    }
}
