package com.brarivex.app.appmobile.data.model.mail.envoyerAttestation.in;

/** Le bénéficiaire du contrat de la responsabilité civile */
public class BeneficiaireResponsabiliteCivile extends Beneficiaire {}
