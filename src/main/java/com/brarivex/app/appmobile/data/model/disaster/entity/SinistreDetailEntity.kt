/*
 * Pairs a claim detail with its reference and makes the pair Parcelable. The detail's fields are
 * written and read by SinistreDetailNew's own parcel code. Both sides follow one order: the detail
 * first, then the reference string.
 */
package com.brarivex.app.appmobile.data.model.disaster.entity

import android.os.Parcel
import android.os.Parcelable

import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.SinistreDetailNew

import java.io.Serializable

data class SinistreDetailEntity(val sinistreDetailNew: SinistreDetailNew, val refSinistre: String) : Serializable, Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        // The detail's fields go first, so createFromParcel must read them before refSinistre.
        sinistreDetailNew.writeToParcel(out, flags)
        out.writeString(refSinistre)

    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<SinistreDetailEntity> {

        override fun createFromParcel(source: Parcel): SinistreDetailEntity {
            val sinistreDetailNew = SinistreDetailNew.CREATOR.createFromParcel(source)
            // writeToParcel always writes the non-null refSinistre here, so !! only throws if the
            // parcel was built another way.
            val refSinistre = source.readString()!!
            return SinistreDetailEntity(sinistreDetailNew, refSinistre)
        }

        override fun newArray(size: Int): Array<SinistreDetailEntity?> {
            return arrayOfNulls<SinistreDetailEntity>(size)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<SinistreDetailEntity> = Creator()
    }
}
