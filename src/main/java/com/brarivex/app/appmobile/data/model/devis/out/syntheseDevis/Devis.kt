/*
 * Holds one quote summary as a serializable value: mostly nullable strings, six non-null Boolean
 * flags, and nested DetailGarantie, EncartBonusDuo, EncartPromo and Beneficiaire objects, where
 * data-class equality compares every property, nested list included.
 */
package com.brarivex.app.appmobile.data.model.devis.out.syntheseDevis

import com.brarivex.app.appmobile.data.model.devis.out.Beneficiaire
import java.io.Serializable

/**
 * Java serialization also writes the nested objects, so a non-null nested value whose type lacks
 * Serializable makes writeObject throw NotSerializableException.
 */
data class Devis (
  val numeroDevis: String?,
  val libelleRealisationDevis: String?,
  val tarifDevis: String?,
  val url: String?,
  val encartBonusDuo: EncartBonusDuo?,
  val encartPromo: EncartPromo?,
  val devisExclu: Boolean,
  val presentDansPanier: Boolean,
  val visible: Boolean,
  val evolutionParcours: Boolean,
  val panierUuid: String?,
  val scoreVADOK: Boolean,
  val typeDevis: String?,
  val libelleProduit: String?,
  val libelleRisque: String?,
  val libelleMarqueModele: String?,
  val numeroImmat: String?,
  val libelleTypeHabitation: String?,
  val libelleFamille: String?,
  val libelleFormule: String?,
  val libelleRemplacementVehicule: String?,
  val detailGarantie: DetailGarantie?,
  val libelleNbBeneficiaire: String?,
  val listeBeneficiaires: List<Beneficiaire>?,
  val presenceClauseVSUP: Boolean,
) : Serializable
