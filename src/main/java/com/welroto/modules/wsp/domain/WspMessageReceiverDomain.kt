/*
 * Parcelable receiver made of an id and a type. writeToParcel stores the long id and then the type
 * string, and Creator reads them back in that order.
 */
package com.welroto.modules.wsp.domain

import android.os.Parcel
import android.os.Parcelable

data class WspMessageReceiverDomain(
    val id: Long,
    val type: String
) : Parcelable {
    class Creator : Parcelable.Creator<WspMessageReceiverDomain> {
        /**
         * A null type string read from the parcel becomes an empty string, because type is
         * non-nullable.
         */
        override fun createFromParcel(parcel: Parcel) =
            WspMessageReceiverDomain(
                parcel.readLong(),
                parcel.readString() ?: ""
            )

        override fun newArray(size: Int): Array<WspMessageReceiverDomain?> =
            arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WspMessageReceiverDomain> = Creator()
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(type)
    }
}
