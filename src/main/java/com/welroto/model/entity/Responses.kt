/*
 * Carries a list of cab station names and a list of drivers, and moves them between Android
 * components as a parcel. Writing puts the station names first, then the driver count, then each
 * driver's data. The parcel constructor must read them back in that same order.
 */
package com.welroto.model.entity

import android.os.Parcel
import android.os.Parcelable

data class Responses(
    val cabstations: List<String>,
    val drivers: List<Driver>
) : Parcelable {

    /**
     * A null station list read from the parcel throws here because of the non-null assertion.
     */
    constructor(parcel: Parcel) : this(
        parcel.createStringArrayList()!!,
        ArrayList<Driver>().apply {
            // Drivers are stored as a count followed by each driver's own parcel data
            repeat(parcel.readInt()) {
                add(Driver.CREATOR.createFromParcel(parcel))
            }
        }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(cabstations)
        parcel.writeInt(drivers.size)
        drivers.forEach {
            it.writeToParcel(parcel, 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Supplies the factory Android uses to rebuild a Responses from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<Responses> {
        override fun createFromParcel(parcel: Parcel): Responses {
            return Responses(parcel)
        }

        override fun newArray(size: Int): Array<Responses?> {
            return arrayOfNulls(size)
        }
    }
}
