/*
 * Holds the content of a promo insert as an immutable, Java-serializable value. It carries texts,
 * an optional popin, eligible combinations, campaign data and pricing fields, and gets equals,
 * hashCode and copy from being a data class.
 */
package com.brarivex.app.appmobile.data.model.devis.out.syntheseDevis

import java.io.Serializable

/**
 * Only the two Boolean indicators are non-null; every other field may be null. The tarif and
 * montant fields are Strings, so callers must parse them before doing arithmetic.
 */
data class EncartPromo(val popinPromo: PopinPromo?,
                       val composantJahia: String?,
                       val texte: String?,
                       val texteCondition: String?,
                       val texteLabel: String?,
                       val titre: String?,
                       val listeCombinaisonsMultiequipementEligibles: List<MultiEquipement>?,
                       val idCampagne: String?,
                       val indicateurCampagneMultiEquipement: Boolean,
                       val tarif: String?,
                       val indicateurBonusDuo: Boolean,
                       val typeImpactTarifaire: String?,
                       val quantiteImpactTarifaire: String?,
                       val montantAvecBonusDuo: String?,
                       val montantSansClauseVSUP: String?,
                       val montantMaxRemise: String?): Serializable
