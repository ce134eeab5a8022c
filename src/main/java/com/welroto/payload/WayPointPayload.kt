/*
 * Holds one waypoint address from the history JSON and parcels it as a single string.
 * HistoryPayload writes and reads one such record for each point in its list.
 */
package com.welroto.payload

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/***
 * Pojo for waypoint
 * @param address - *String* is address
 */
data class WayPointPayload(@SerializedName("address") val address: String) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(address)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WayPointPayload> = WayPointPayloadCreator()
    }

    class WayPointPayloadCreator : Parcelable.Creator<WayPointPayload> {
        override fun createFromParcel(parcel: Parcel): WayPointPayload {
            // Reads back the one string written by writeToParcel. Any field added there must also
            // be read here, or the later points in a history parcel will shift.
            return WayPointPayload(parcel.readString())
        }

        override fun newArray(size: Int): Array<WayPointPayload?> {
            return arrayOfNulls(size)
        }
    }
}
