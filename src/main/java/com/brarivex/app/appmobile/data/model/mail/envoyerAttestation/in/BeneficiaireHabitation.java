package com.brarivex.app.appmobile.data.model.mail.envoyerAttestation.in;

/** Le bénéficiaire du contrat de l'habitation */
public class BeneficiaireHabitation extends Beneficiaire {}
