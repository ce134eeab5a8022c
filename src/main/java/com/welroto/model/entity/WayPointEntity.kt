/*
 * Holds one route waypoint (its address, its coordinates and whether it has been passed) and lets
 * it travel in a parcel. The write order in writeToParcel must match the reads in the parcel
 * constructor exactly, or later fields come back shifted.
 */
package com.welroto.model.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng

/**
 * Сущность точки пути
 * [address] адрес на карте
 * [pointLocation] географические координаты точки
 * [isPassed] была ли пройдена точка
 * */
data class WayPointEntity(
    val address: String,
    val pointLocation: LatLng,
    val isPassed: Boolean
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        LatLng.CREATOR.createFromParcel(parcel),
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(address)
        // LatLng writes its own coordinates, so reading goes through LatLng.CREATOR, between the
        // address and the flag.
        pointLocation.writeToParcel(parcel, 0)
        // The flag is stored as an int, 1 or 0, and on reading any nonzero value counts as passed.
        parcel.writeInt(if (isPassed) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WayPointEntity> {
        override fun createFromParcel(parcel: Parcel): WayPointEntity {
            return WayPointEntity(parcel)
        }

        override fun newArray(size: Int): Array<WayPointEntity?> {
            return arrayOfNulls(size)
        }
    }
}
