package com.brarivex.app.appmobile.data.model.mail.envoyerAttestation.in;

/** Le bénéficiaire du contrat jeune */
public class BeneficiaireJeune extends Beneficiaire {}
