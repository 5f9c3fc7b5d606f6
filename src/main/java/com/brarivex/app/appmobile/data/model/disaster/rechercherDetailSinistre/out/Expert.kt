/*
 * Holds an expert's identity, address, contact details, expertise and mission dates, two damage
 * lists and a mission, and can travel between Android components both as Serializable and as
 * Parcelable. writeToParcel flattens the fields in one fixed sequence, and the nested Creator
 * rebuilds an Expert by reading that same sequence back, so the two must stay in step field for
 * field. Each nullable damage list is framed by a presence flag and a count. The other fields rely
 * on the Parcel's own handling of null strings, serializables and parcelables. The CREATOR field
 * exposes the Creator where the framework looks for it.
 */
package com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable
import java.util.ArrayList
import java.util.Date

data class Expert(
        val codePostal : String,
        val dateExpertise : Date?,
        val denomination : String?,
        val dommagesExpert : List<DommageExpert>?,
        val dommagesExpertNonRepresentes : List<DommageExpert>?,
        val email : String?,
        val libelleEtatExpertise : String?,
        val ligneAdresse1 : String?,
        val ligneAdresse2 : String?,
        val ligneAdresse3 : String?,
        val ligneAdresse4 : String?,
        val localite : String?,
        val numeroTelephone : String?,
        val dateDebutMission : Date?,
        val dateFinMission: Date?,
        val nom: String?,
        val prenom: String?,
        val mission : Mission?
) : Serializable, Parcelable {

        /**
         * Writes fields in constructor order, and createFromParcel reads them back by position
         * only, so adding, removing or reordering a field here needs the same change there, or
         * every later value lands in the wrong slot.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(codePostal)
                parcel.writeSerializable(dateExpertise)
                parcel.writeString(denomination)
                // Framing for a nullable list: null writes only 0, otherwise 1, then the size,
                // then each element. For example, two damages give 1, 2, d1, d2, and an empty list
                // gives 1, 0, which reads back as an empty list rather than null.
                if(dommagesExpert == null){
                        parcel.writeInt(0)
                } else {
                        parcel.writeInt(1)
                        parcel.writeInt(dommagesExpert.size)
                        dommagesExpert.forEach {
                                // Each element goes through Java serialization, so DommageExpert
                                // has to be Serializable for this call to compile.
                                parcel.writeSerializable(it)
                        }
                }

                if(dommagesExpertNonRepresentes == null){
                        parcel.writeInt(0)
                } else {
                        parcel.writeInt(1)
                        parcel.writeInt(dommagesExpertNonRepresentes.size)
                        dommagesExpertNonRepresentes.forEach {
                                parcel.writeSerializable(it)
                        }
                }
                parcel.writeString(email)
                parcel.writeString(libelleEtatExpertise)
                parcel.writeString(ligneAdresse1)
                parcel.writeString(ligneAdresse2)
                parcel.writeString(ligneAdresse3)
                parcel.writeString(ligneAdresse4)
                parcel.writeString(localite)
                parcel.writeString(numeroTelephone)
                parcel.writeSerializable(dateDebutMission)
                parcel.writeSerializable(dateFinMission)
                parcel.writeString(nom)
                parcel.writeString(prenom)
                // The mission is written with its class name, which lets the reader recreate it
                // through a class loader; a null mission reads back as null.
                parcel.writeParcelable(mission, flags)
        }

        /**
         * Returning 0 tells the framework the parcel carries no special objects such as file
         * descriptors.
         */
        override fun describeContents(): Int {
                return 0
        }

        class Creator : Parcelable.Creator<Expert> {
                /**
                 * Reads strictly in write order. The first string is forced non-null with !!
                 * because codePostal is non-nullable, so a parcel without it throws here.
                 */
                override fun createFromParcel(parcel: Parcel): Expert {
                        return Expert(
                                parcel.readString()!!,
                                parcel.readSerializable() as Date?,
                                parcel.readString(),
                                if (parcel.readInt() == 0) null else parcel.readInt().let { size ->
                                        ArrayList<DommageExpert>(size).apply {
                                                // Reached only when the presence flag read just
                                                // before was 1. The count that follows bounds the
                                                // loop, and each element is cast back from its
                                                // serialized form.
                                                for (i in 0 until size){
                                                        add(parcel.readSerializable() as DommageExpert)
                                                }
                                        }
                                },
                                if (parcel.readInt() == 0) null else parcel.readInt().let { size ->
                                        ArrayList<DommageExpert>(size).apply {
                                                for (i in 0 until size){
                                                        add(parcel.readSerializable() as DommageExpert)
                                                }
                                        }
                                },
                                parcel.readString(),
                                parcel.readString(),
                                parcel.readString(),
                                parcel.readString(),
                                parcel.readString(),
                                parcel.readString(),
                                parcel.readString(),
                                parcel.readString(),
                                parcel.readSerializable() as Date?,
                                parcel.readSerializable() as Date?,
                                parcel.readString(),
                                parcel.readString(),
                                parcel.readParcelable(Expert::class.java.classLoader)
                        )
                }

                /**
                 * Lets the framework allocate typed Expert arrays, filled with nulls until entries
                 * are read.
                 */
                override fun newArray(size: Int): Array<Expert?> {
                        return arrayOfNulls(size)
                }
        }

        companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Expert> = Creator()
        }
}
