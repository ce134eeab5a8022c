/*
 * Describes one delivery order in a route: its address, timing, lateness and status as received in
 * JSON. It can pass between Android components as a parcel. Gson fills the fields by their
 * serialized names, and the parcel constructor reads the fields in exactly the order writeToParcel
 * writes them. getIdRequest derives a request id from the delivery id.
 */
package com.welroto.model.entity.network

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class OrderPriorityPayload(
    @SerializedName("address") val address: String,
    @SerializedName("admin_name") val adminName: String,
    @SerializedName("business_name") val businessName: String,
    @SerializedName("done_time") val doneTime: String?,
    @SerializedName("id_delivery") val idDelivery: Long,
    @SerializedName("late_min") val lateMin: Int,
    @SerializedName("logo") val logoShop: String?,
    @SerializedName("num") val numInRoute: Int,
    @SerializedName("prediction_late_min") val predictionLateMin: Int,
    @SerializedName("prediction_time") val predictionTime: String,
    @SerializedName("sla_time") val slaTime: String,
    @SerializedName("status") val status: String
) : Parcelable {

    /**
     * Only doneTime and logoShop may come back null; a null in any other string field throws here.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    /**
     * Delivery ids below 1000000000 are shifted up by that amount, so 42 becomes 1000000042, while
     * 1000000042 itself is returned unchanged.
     */
    fun getIdRequest(): Long {
        return if (idDelivery < 1000000000L) {
            idDelivery + 1000000000L
        } else {
            idDelivery
        }
    }

    /**
     * Values are written in declaration order, which is the same order the parcel constructor
     * reads them.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(address)
            writeString(adminName)
            writeString(businessName)
            writeString(doneTime)
            writeLong(idDelivery)
            writeInt(lateMin)
            writeString(logoShop)
            writeInt(numInRoute)
            writeInt(predictionLateMin)
            writeString(predictionTime)
            writeString(slaTime)
            writeString(status)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OrderPriorityPayload> {
        override fun createFromParcel(parcel: Parcel): OrderPriorityPayload {
            return OrderPriorityPayload(parcel)
        }

        override fun newArray(size: Int): Array<OrderPriorityPayload?> {
            return arrayOfNulls(size)
        }
    }

}
