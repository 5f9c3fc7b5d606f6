package com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out;

/**
 * Un bénéficiaire d'un contrat jeune.
 */
public class BeneficiaireJeune extends Beneficiaire {

}
