/*
 * Holds the full detail of one claim as an immutable data class that can travel either by Java
 * serialization or through an Android Parcel. The secondary constructor rebuilds an instance by
 * reading values in exactly the order writeToParcel writes them, and the CREATOR companion is the
 * entry point Android uses to call that constructor. Each nullable list is written as a presence
 * flag (0 for null, 1 for present), then its size, then its elements. Expert and Reparateur
 * elements go through their own Parcelable code, while every other element type is written as a
 * Serializable. Nullable Booleans are written as a presence flag followed by 0 or 1, so any added,
 * removed or reordered field must be changed in both the constructor and writeToParcel at once.
 */
package com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable
import java.util.ArrayList
import java.util.Date

/**
 * Détail d'un sinistre
 */
data class SinistreDetailNew(

        /**
         * Code branche du contrat
         */
        val codeBrancheContrat: String,
        /**
         * Code produit technique
         */
        val codeProduitTechnique: String,
        /**
         * Date de survenance du sinistre
         */
        val dateSurvenanceSinistre: Date,
        /**
         * Domaine du sinistre
         */
        val domaineSinistre: String,
        /**
         * Libellé de l'évènement client
         */
        val libelleEvenementClient: String,
        /**
         * Etat du sinistre
         */
        val etatSinistre: String,
        /**
         * Désignation du risque
         */
        val designationDuRisque: String,
        /**
         * Libellé contrat
         */
        val libelleContrat: String,
        /**
         * Adresse 1ere du risque
         */
        val adresse1Risque: String?,
        /**
         * Adresse 2eme du risque
         */
        val adresse2Risque: String?,
        /**
         * Adresse 3eme du risque
         */
        val adresse3Risque: String?,
        /**
         * Adresse 4eme du risque
         */
        val adresse4Risque: String?,
        /**
         * Code catégorie d'évènement
         */
        val codeCategorie: String?,
        /**
         * Code évènement
         */
        val codeEvenement: String?,
        /**
         * Code postal du risque
         */
        val codePostalRisque: String?,
        /**
         * Conseiller attitré
         */
        val conseiller: Conseiller?,
        /**
         * Liste des documents
         */
        val documents: List<Document>?,
        /**
         * Dommages déclarés
         */
        val dommagesDeclares: List<DommageExpert>?,
        /**
         * Dommages declarés non representes
         */
        val dommagesDeclaresNonRepresentes: List<DommageExpert>?,
        /**
         * Liste des experts dans le sinistre sélectionné
         */
        val experts: List<Expert>?,
        /**
         * Liste des garanties
         */
        val garanties: List<Garantie>?,
        /**
         * Indicateur de contrat de responsabilité civile
         */
        val indicateurContratRC: Boolean?,
        /**
         * Libellé du bonus
         */
        val libelleBonus: String?,
        /**
         * Libellé de l'évènement
         */
        val libelleEvenementCirconstanceClient: String?,
        /**
         * Libelle de responsabilité
         */
        val libelleResponsabilite: String?,
        /**
         * Localité du risque
         */
        val localiteRisque: String?,
        /**
         * Marque véhicule
         */
        val marque: String?,
        /**
         * Modèle véhicule
         */
        val modele: String?,
        /**
         * Immatriculation véhicule
         */
        val numeroImmatriculation: String?,
        /**
         * Liste des réglements
         */
        val reglements: List<Reglement>?,
        /**
         * Liste des réparateurs
         */
        val reparateurs: List<Reparateur>?,
        /**
         * Liste des actions et tâches
         */
        val actionsTaches: List<TacheBO>?,
        /**
         * Service GED indisponible
         */
        val serviceGEDIndisponible: Boolean?,
        /**
         * Taux de responsabilité droit commun
         */
        val tauxResponsabiliteDroitCommun: String?,
        /**
         * La liste des justificatifs demandés
         */
        val demandeDeJustificatifs : List<DemandeJustificatif>?,
        /**
         * La liste des propositions d'indemnisations
         */
        val propositionsIndemnisation: List<PropositionIndemnisation>?
) : Serializable, Parcelable {
    // Reads fields strictly in writeToParcel order, because a Parcel has no field names and any
    // mismatch shifts every later read. Non-null String fields fall back to "" when the parcel
    // holds null. The Date and element casts are unchecked, so a wrong type in the stream fails
    // here with a ClassCastException.
    constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readSerializable() as Date,
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readSerializable() as Conseiller?,
            if (parcel.readInt() == 0) {
                // A flag of 0 means the list was null when written, which keeps null apart from an
                // empty list: an empty list is written as flag 1 followed by size 0.
                null
            } else {
                // The size comes right after the flag. For example, two documents appear in the
                // stream as 1, 2, then the two serialized documents.
                val size = parcel.readInt()
                // The ArrayList is created with the known size as its capacity, so adding the
                // elements never needs to grow it.
                val data = ArrayList<Document>(size)
                (0 until size).forEach {
                    data.add(parcel.readSerializable() as Document)
                }
                data
            },
            if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                val data = ArrayList<DommageExpert>(size)
                (0 until size).forEach {
                    data.add(parcel.readSerializable() as DommageExpert)
                }
                data
            },
            if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                val data = ArrayList<DommageExpert>(size)
                (0 until size).forEach {
                    data.add(parcel.readSerializable() as DommageExpert)
                }
                data
            },
            if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                val data = ArrayList<Expert>(size)
                (0 until size).forEach {
                    // Experts are read with Expert.CREATOR because writeToParcel writes them
                    // through their own writeToParcel and not as Serializable, so using
                    // readSerializable here would misread the stream.
                    data.add(Expert.CREATOR.createFromParcel(parcel))
                }
                data
            },
            if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                val data = ArrayList<Garantie>(size)
                (0 until size).forEach {
                    data.add(parcel.readSerializable() as Garantie)
                }
                data
            },
            if (parcel.readInt() == 0) {
                null
            } else {
                // For the nullable Boolean indicateurContratRC, a value of false is written as 1
                // then 0 and read back as false. A null value is written as a single 0, so no
                // second int is read.
                parcel.readInt() != 0
            },
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                val data = ArrayList<Reglement>(size)
                (0 until size).forEach {
                    data.add(parcel.readSerializable() as Reglement)
                }
                data
            },
            if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                val data = ArrayList<Reparateur>(size)
                (0 until size).forEach {
                    // Repairers, like experts, are rebuilt with their own Parcelable creator to
                    // match the way they are written.
                    data.add(Reparateur.CREATOR.createFromParcel(parcel))
                }
                data
            },
        if (parcel.readInt() == 0) {
            null
        } else {
            val size = parcel.readInt()
            val data = ArrayList<TacheBO>(size)
            (0 until size).forEach {
                data.add(parcel.readSerializable() as TacheBO)
            }
            data
        },
        if (parcel.readInt() == 0) {
            null
        } else {
            // serviceGEDIndisponible is decoded the same way as indicateurContratRC: a flag first,
            // then 1 meaning true and 0 meaning false.
            parcel.readInt() != 0
        },
            parcel.readString(),
            if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                val data = ArrayList<DemandeJustificatif>(size)
                (0 until size).forEach {
                    data.add(parcel.readSerializable() as DemandeJustificatif)
                }
                data
            },
            if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                val data = ArrayList<PropositionIndemnisation>(size)
                (0 until size).forEach {
                    data.add(parcel.readSerializable() as PropositionIndemnisation)
                }
                data
            }
)

    // The write order here is the reading contract for the Parcel constructor. The flags are
    // passed on unchanged to the nested Expert and Reparateur writes.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(codeBrancheContrat)
        parcel.writeString(codeProduitTechnique)
        // The date is written as a Serializable, which is why the constructor reads it back with
        // readSerializable and casts it to Date.
        parcel.writeSerializable(dateSurvenanceSinistre)
        parcel.writeString(domaineSinistre)
        parcel.writeString(libelleEvenementClient)
        parcel.writeString(etatSinistre)
        parcel.writeString(designationDuRisque)
        parcel.writeString(libelleContrat)
        // writeString accepts null and readString returns that null, so the nullable address
        // fields need no presence flag.
        parcel.writeString(adresse1Risque)
        parcel.writeString(adresse2Risque)
        parcel.writeString(adresse3Risque)
        parcel.writeString(adresse4Risque)
        parcel.writeString(codeCategorie)
        parcel.writeString(codeEvenement)
        parcel.writeString(codePostalRisque)
        // A null conseiller is written as a null Serializable, and the constructor's cast to
        // Conseiller? keeps it as null.
        parcel.writeSerializable(conseiller)
        // also returns the non-null list it was called on, so the elvis branch that writes a
        // single 0 runs only when documents is null.
        documents?.also {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach {
                parcel.writeSerializable(it)
            }
        } ?: parcel.writeInt(0)
        dommagesDeclares?.also {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach {
                parcel.writeSerializable(it)
            }
        } ?: parcel.writeInt(0)
        dommagesDeclaresNonRepresentes?.also {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach {
                parcel.writeSerializable(it)
            }
        } ?: parcel.writeInt(0)
        // Experts are written with their own writeToParcel, unlike the Serializable lists around
        // them, and this must stay the same as the CREATOR read in the constructor.
        experts?.also {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach {
                it.writeToParcel(parcel, flags)
            }
        } ?: parcel.writeInt(0)
        garanties?.also {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach {
                parcel.writeSerializable(it)
            }
        } ?: parcel.writeInt(0)
        // The presence flag comes first and is then followed by the Boolean encoded as 1 or 0. A
        // null value writes only the flag 0.
        indicateurContratRC?.also {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
        parcel.writeString(libelleBonus)
        parcel.writeString(libelleEvenementCirconstanceClient)
        parcel.writeString(libelleResponsabilite)
        parcel.writeString(localiteRisque)
        parcel.writeString(marque)
        parcel.writeString(modele)
        parcel.writeString(numeroImmatriculation)
        reglements?.also {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach {
                parcel.writeSerializable(it)
            }
        } ?: parcel.writeInt(0)
        // Repairers are also written through their Parcelable code, each one writing its own
        // fields directly after the size.
        reparateurs?.also {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach {
                it.writeToParcel(parcel, flags)
            }
        } ?: parcel.writeInt(0)
        actionsTaches?.also {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach {
                parcel.writeSerializable(it)
            }
        } ?: parcel.writeInt(0)
        // This uses the same two-int encoding as indicateurContratRC, placed between actionsTaches
        // and tauxResponsabiliteDroitCommun to match the read order.
        serviceGEDIndisponible?.also {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
        parcel.writeString(tauxResponsabiliteDroitCommun)
        demandeDeJustificatifs?.also {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach {
                parcel.writeSerializable(it)
            }
        } ?: parcel.writeInt(0)
        // propositionsIndemnisation is the last value in the stream, so it must also be the last
        // value the constructor reads.
        propositionsIndemnisation?.also {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach {
                parcel.writeSerializable(it)
            }
        } ?: parcel.writeInt(0)
    }

    // Returning 0 states that the parcel contents include no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Naming the companion CREATOR makes it a static CREATOR field on the class, which is where
    // Android looks for the factory when unparcelling.
    companion object CREATOR : Parcelable.Creator<SinistreDetailNew> {
        override fun createFromParcel(parcelable: Parcel): SinistreDetailNew {
            return SinistreDetailNew(parcelable)
        }

        /**
         * This returns an array of the requested length with every slot set to null, to be filled
         * by the caller.
         */
        override fun newArray(size: Int): Array<SinistreDetailNew?> {
            return arrayOfNulls(size)
        }
    }
}
