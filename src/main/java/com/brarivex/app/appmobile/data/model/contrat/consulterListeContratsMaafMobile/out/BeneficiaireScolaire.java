package com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out;

/**
 * Un bénéficiaire d'un contrat scolaire.
 */
public class BeneficiaireScolaire extends Beneficiaire {

}
