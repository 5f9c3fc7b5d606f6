package com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out;

/**
 * Un bénéficiaire d'un contrat responsabilité civile.
 */
public class BeneficiaireResponsabiliteCivile extends Beneficiaire {

}
