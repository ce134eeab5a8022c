/*
 * Wraps a feature identifier string so it can be passed through Android Parcels. writeToParcel
 * writes the one string and the creator reads it back, so the two must change together.
 */
package com.welroto.feature

import android.os.Parcel
import android.os.Parcelable

/**
 * Идентификатор фичи
 */
data class FeatureIndentifier(private val identifier: String) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(identifier)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FeatureIndentifier> = FeatureIndentifierCreator()
    }

    class FeatureIndentifierCreator : Parcelable.Creator<FeatureIndentifier> {
        override fun createFromParcel(parcel: Parcel): FeatureIndentifier {
            // Reads the single string that writeToParcel wrote, in the same position.
            return FeatureIndentifier(parcel.readString())
        }

        override fun newArray(size: Int): Array<FeatureIndentifier?> {
            return arrayOfNulls(size)
        }
    }
}
