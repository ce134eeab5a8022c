/*
 * Holds one order-history entry parsed from JSON by Gson and makes it Parcelable. writeToParcel
 * and HistoryPayloadCreator.createFromParcel must handle the fields in exactly the same order,
 * because a Parcel is read back by position only. nameUser has no SerializedName, so Gson maps it
 * by its field name. Nullable non-string values and the waypoint list carry extra markers so the
 * reader knows how much data follows.
 */
package com.welroto.payload

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/***
 * Pojo for order history item
 */
data class HistoryPayload(
    @SerializedName("start_time") val startDate: String,
    @SerializedName("finish_time") val finishDate: String?,
    @SerializedName("shop_name") val nameShop: String,
    @SerializedName("business_name") val businessName: String,
    @SerializedName("logo") val logoShop: String?,
    @SerializedName("id") val orderNumber: String,
    @SerializedName("ext") val externalOrderNumber: String?,
    @SerializedName("return_order") val isReturnOrder: Long?,
    private val nameUser: String?,
    @SerializedName("message") val messageOrder: String,
    @SerializedName("waypoints") val wayPointList: List<WayPointPayload>
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(startDate)
        parcel.writeString(finishDate)
        parcel.writeString(nameShop)
        parcel.writeString(businessName)
        parcel.writeString(logoShop)
        parcel.writeString(orderNumber)
        parcel.writeString(externalOrderNumber)

        // A nullable Long is written as a presence flag and then the value. For example, 5 becomes
        // 1 followed by 5, while null becomes a lone 0.
        if (isReturnOrder != null) {
            parcel.writeInt(1)
            parcel.writeLong(isReturnOrder)
        } else {
            parcel.writeInt(0)
        }

        parcel.writeString(nameUser)
        parcel.writeString(messageOrder)

        // The list is written as its size followed by each waypoint inline. Two points become 2,
        // address1, address2.
        parcel.writeInt(wayPointList.size)
        for (point in wayPointList) {
            point.writeToParcel(parcel, 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HistoryPayload> = HistoryPayloadCreator()
    }

    class HistoryPayloadCreator : Parcelable.Creator<HistoryPayload> {
        override fun createFromParcel(parcel: Parcel): HistoryPayload {
            val startDate = parcel.readString()
            val finishDate = parcel.readString()
            val nameShop = parcel.readString()
            val businessName = parcel.readString()
            val logoShop = parcel.readString()
            val orderNumber = parcel.readString()
            val externalOrderNumber = parcel.readString()

            val isReturnOrder: Long?
            if (parcel.readInt() != 0) {
                isReturnOrder = parcel.readLong()
            } else {
                isReturnOrder = null
            }

            val nameUser = parcel.readString()
            val messageOrder = parcel.readString()

            val wayPointSize = parcel.readInt()
            // The count read here decides how many waypoint records are consumed from the parcel.
            val wayPointList = ArrayList<WayPointPayload>(wayPointSize)
            for (i in 0 until wayPointSize) {
                // Each point is rebuilt by WayPointPayload's creator, which must read exactly what
                // its writeToParcel wrote so the next point starts at the right position.
                val point = WayPointPayload.CREATOR.createFromParcel(parcel)
                wayPointList.add(point)
            }

            // Arguments are passed in constructor order, which is also the order in which they
            // were read.
            return HistoryPayload(
                startDate,
                finishDate,
                nameShop,
                businessName,
                logoShop,
                orderNumber,
                externalOrderNumber,
                isReturnOrder,
                nameUser,
                messageOrder,
                wayPointList
            )
        }

        override fun newArray(size: Int): Array<HistoryPayload?> {
            return arrayOfNulls(size)
        }
    }
}
