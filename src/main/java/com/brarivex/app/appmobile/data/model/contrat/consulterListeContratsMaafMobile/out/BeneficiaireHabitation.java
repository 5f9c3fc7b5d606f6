package com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out;

/**
 * Un bénéficiaire d'un contrat habitation.
 */
public class BeneficiaireHabitation extends Beneficiaire {

}
