/*
 * Carries a mission's type, its events as raw JSON elements and an optional deductible, sent
 * either by Java serialization or as a Parcel. writeToParcel and the Parcel constructor handle
 * three values in one fixed order, and the events pass as a Gson JSON string.
 */
package com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.reflect.TypeToken
import com.google.gson.Gson
import com.google.gson.JsonElement
import java.io.Serializable

data class Mission(
    val type: String,
    val evenements: List<JsonElement>?,
    val montantFranchise: Double?
) : Serializable, Parcelable {
    /**
     * Reads values in the exact order writeToParcel wrote them. A missing type becomes an empty
     * string.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        CREATOR.readJsonElementList(parcel.readString()),
        parcel.readValue(Double::class.java.classLoader) as? Double
    ) {
    }

    /**
     * Flatten the object into a Parcel; the event list is written as JSON.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(type)
            // Gson writes a null list as the text null, which reads back as a null list.
            writeString(writeJsonElementList(evenements))
            writeValue(montantFranchise)
        }
    }


    companion object CREATOR : Parcelable.Creator<Mission> {

        private fun readJsonElementList(value: String?): List<JsonElement>? {
            // The TypeToken keeps the generic element type, so Gson builds JsonElement items.
            val type = object : TypeToken<List<JsonElement>?>() {}.type
            return Gson().fromJson(value, type)
        }

        private fun writeJsonElementList(value: List<JsonElement>?): String {
            return Gson().toJson(value)
        }

        override fun createFromParcel(parcel: Parcel): Mission {
            return Mission(parcel)
        }

        override fun newArray(size: Int): Array<Mission?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
