package com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out;

/**
 * Un bénéficiaire d'un contrat santé.
 */
public class BeneficiaireSante extends Beneficiaire {

}
