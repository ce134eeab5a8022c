/*
 * Domain message that can travel through Android Parcels. writeToParcel writes the url, the
 * message id, a receiver presence flag followed by the size and each receiver, and then the
 * command. Creator.createFromParcel must read these fields in exactly that order. Each receiver is
 * written and read in WspMessageReceiverDomain's own parcel format.
 */
package com.welroto.modules.wsp.domain

import android.os.Parcel
import android.os.Parcelable

data class WspMessageDomain(
        val url: String,
        var messageId: String? = null,
        val receivers: List<WspMessageReceiverDomain>? = null,
        val command: String? = null
) : Parcelable {


    class Creator : Parcelable.Creator<WspMessageDomain> {
            override fun createFromParcel(parcel: Parcel): WspMessageDomain {
                // url is non-null in the constructor, so a null read here throws instead of
                // building a message without a url.
                val url = parcel.readString()!!
                val messageId = parcel.readString()

                // Flag 0 restores null and any other value restores a list; for example, two
                // receivers are stored as 1, then 2, then two receiver records.
                val receivers: MutableList<WspMessageReceiverDomain>? = if(parcel.readInt() != 0) {
                    val recSize = parcel.readInt()
                    ArrayList<WspMessageReceiverDomain>(recSize).apply {
                        for (i in 0 until recSize) {
                            add(WspMessageReceiverDomain.CREATOR.createFromParcel(parcel))
                        }
                    }
                } else {
                    null
                }

                val command = parcel.readString()

                return WspMessageDomain(url, messageId, receivers, command)
            }

            override fun newArray(size: Int): Array<WspMessageDomain?> =
                    arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WspMessageDomain> = Creator()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
        dest.writeString(messageId)

        if(receivers != null) {
            dest.writeInt(1)
            dest.writeInt(receivers.size)
            receivers.forEach { it.writeToParcel(dest, 0) }
        } else {
            dest.writeInt(0)
        }

        dest.writeString(command)
    }

    override fun describeContents(): Int = 0
}
