/*
 * Holds a repairer's contact details, opening hours, mission and mission start date, and can be
 * passed either as Java Serializable or as an Android Parcelable. writeToParcel writes the fields
 * in a fixed order, and CREATOR.createFromParcel reads them back in exactly that order. Adding,
 * removing or reordering a field therefore means changing both methods the same way. The nullable
 * opening-hours list is framed by a presence flag and a count, so null and empty lists stay
 * distinct.
 */
package com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable
import java.util.Date

/**
 * Détail du réparateur.
 */
data class Reparateur(
        /**
         * Code postal.
         */
        val codePostal: String,
        /**
         * Dénomination.
         */
        val denomination: String?,
        /**
         * Email.
         */
        val email: String?,
        /**
         * Indique si le réparateur est agréé.
         */
        val indicateurReparateurAgree: Boolean,
        /**
         * Ligne adresse 1.
         */
        val ligneAdresse1: String?,
        /**
         * Ligne adresse 2.
         */
        val ligneAdresse2: String?,
        /**
         * Ligne adresse 3.
         */
        val ligneAdresse3: String?,
        /**
         * Ligne adresse 4.
         */
        val ligneAdresse4: String?,
        /**
         * Localité.
         */
        val localite: String?,
        /**
         * Numéro de téléphone.
         */
        val numeroTelephone: String?,
        /**
         * Plages horaires d'ouverture.
         */
        val plagesHorairesOuverture: List<PlageHorairesOuverture>?,
        /**
         * Mission
         */
        val mission: Mission?,
        /**
         * Date de début de la mission
         */
        val dateDebutMission: Date?) : Serializable, Parcelable {
    /**
     * Returning 0 reports no special content, such as file descriptors, in the flattened object.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(codePostal)
        out.writeString(denomination)
        out.writeString(email)
        // The boolean travels as an int, 1 or 0, and is read back with != 0, so any non-zero value
        // means agreed.
        out.writeInt(if (indicateurReparateurAgree) 1 else 0)
        out.writeString(ligneAdresse1)
        out.writeString(ligneAdresse2)
        out.writeString(ligneAdresse3)
        out.writeString(ligneAdresse4)
        out.writeString(localite)
        out.writeString(numeroTelephone)
        // Layout is 0 for a null list, or 1 followed by the count and each element as
        // Serializable. For example, two slots give 1, 2, slot, slot, and an empty list gives 1,
        // 0.
        if (plagesHorairesOuverture == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(plagesHorairesOuverture.count())
            plagesHorairesOuverture.forEach { p ->
                out.writeSerializable(p)
            }
        }
        // The mission is nested as a Parcelable and is read back using the class loader of
        // Reparateur.
        out.writeParcelable(mission, flags)
        out.writeSerializable(dateDebutMission)
    }

    companion object CREATOR : Parcelable.Creator<Reparateur> {
        override fun createFromParcel(parcel: Parcel): Reparateur {
            // The postal code is read as nullable but asserted non-null with !! when the object is
            // built, so a null here throws NullPointerException.
            val codePostal = parcel.readString()
            val denomination = parcel.readString()
            val email = parcel.readString()
            val indicateurReparateurAgree = parcel.readInt() != 0
            val ligneAdresse1 = parcel.readString()
            val ligneAdresse2 = parcel.readString()
            val ligneAdresse3 = parcel.readString()
            val ligneAdresse4 = parcel.readString()
            val localite = parcel.readString()
            val numeroTelephone = parcel.readString()
            // This mirrors the presence flag written above and must consume the same number of
            // ints before the elements.
            val plagesHorairesOuverture = if (parcel.readInt() == 0) {
                null
            } else {
                val count = parcel.readInt()
                // The list is presized to the stored count and filled by reading exactly that many
                // serialized elements.
                ArrayList<PlageHorairesOuverture>(count).apply {
                    for (i in 0 until count) {
                        add(parcel.readSerializable() as PlageHorairesOuverture)
                    }
                }
            }
            val mission = parcel.readParcelable<Mission>(Reparateur::class.java.classLoader)
            // The date may have been written as null, so it is cast to the nullable Date? type.
            val dateDebutMission = parcel.readSerializable() as Date?
            return Reparateur(
                    codePostal = codePostal!!,
                    denomination = denomination,
                    email = email,
                    indicateurReparateurAgree = indicateurReparateurAgree,
                    ligneAdresse1 = ligneAdresse1,
                    ligneAdresse2 = ligneAdresse2,
                    ligneAdresse3 = ligneAdresse3,
                    ligneAdresse4 = ligneAdresse4,
                    localite = localite,
                    numeroTelephone = numeroTelephone,
                    plagesHorairesOuverture = plagesHorairesOuverture,
                    mission = mission,
                    dateDebutMission = dateDebutMission
            )
        }

        /**
         * Arrays start filled with nulls, as the Parcelable.Creator contract expects.
         */
        override fun newArray(size: Int): Array<Reparateur?> {
            return arrayOfNulls(size)
        }
    }
}
