/*
 * Bundles the inputs of an attestation request: a type string, optional contract and beneficiary
 * objects, period and employer text, and an optional address. Every field is nullable and has a
 * default, so a caller can pass only the named arguments it needs.
 */
package com.brarivex.app.appmobile.data.model.mail.envoyerAttestation.`in`

import com.brarivex.app.appmobile.data.model.contrat.BeneficiaryCertificate
import com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out.AttestationsPourCeContrat

data class DemandeAttestationData(
    val certificateType: String? = "",
    val attestationPourCeContrat: AttestationsPourCeContrat? = null,
    val beneficiaryCertificate: BeneficiaryCertificate? = null,
    val exercice: String? = "",
    val nameEmployeur: String? = "",
    val message: String? = "",
    val periodDuMadelin: String? = "",
    val periodAuMadelin: String? = "",
    val year: Int? = 0,
    val dateDebutPeriode: String? = "",
    val dateFinPeriode: String? = "",
    val adresse: Adresse? = null
)
