/*
 * Holds one driver offer for a ride request (prices, arrival estimates, car, driver and licence
 * details), filled from JSON by Gson and made Parcelable so it can travel between Android
 * components in a Bundle or Intent. writeToParcel puts the fields into the parcel in constructor
 * order, and Creator.createFromParcel reads them back in the same order, so the two lists form one
 * positional format and must change together. The two nullable Ints carry an extra presence
 * marker, and the Boolean travels as an Int. The companion CREATOR is the entry point Android uses
 * to rebuild instances.
 */
package com.welroto.model.entity

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Each SerializedName string is the exact JSON key Gson maps into the property beside it. A
 * property can be renamed freely, but changing a key string stops that value from being parsed.
 */
data class Driver (

        @SerializedName("approx_price")
        val approxPrice: Float,

        @SerializedName("arrival_distanse")
        val arrivalDistanse: Int,

        @SerializedName("arrival_time")
        val arrivalTime: Int,

        @SerializedName("auto_response")
        val autoResponse: Int,

        @SerializedName("avatar")
        val avatar: String?,

        @SerializedName("bearling")
        val bearling: String?,

        @SerializedName("cabstation_icon")
        val cabstationIcon: String?,

        @SerializedName("cabstation_name")
        val cabstationName: String?,

        @SerializedName("car_brand")
        val carBrand: String?,

        @SerializedName("car_color")
        val carColor: Int,

        @SerializedName("car_icon")
        val carIcon: String?,

        @SerializedName("car_model")
        val carModel: String?,

        @SerializedName("car_number")
        val carNumber: String?,

        @SerializedName("car_photo")
        val carPhoto: String?,

        @SerializedName("ctime")
        val time: String?,

        @SerializedName("currency")
        val currency: String?,

        @SerializedName("currency_symbol")
        val currencySymbol: String?,

        @SerializedName("driver_license_photo")
        val driverLicensePhoto: String?,

        @SerializedName("favorite")
        val favourite: Int?,

        @SerializedName("free_waiting")
        val freeWaiting: Int?,

        @SerializedName("id_driver")
        val idDriver: Long,

        @SerializedName("id_request")
        val idRequest: Long,

        @SerializedName("include_distance")
        val includeDistance: Int,

        @SerializedName("include_time")
        val includeTime: Int,

        @SerializedName("latitude")
        val latitude: String?,

        @SerializedName("longitude")
        val longtitude: String?,

        @SerializedName("manufacture_year")
        val manufactureYear: Int,

        @SerializedName("message")
        val message: String?,

        @SerializedName("min_price")
        val minPrice: String?,

        @SerializedName("name")
        val name: String?,

        @SerializedName("paid_waiting")
        val paidWaiting: String?,

        @SerializedName("phone")
        val phone: String?,

        @SerializedName("price_boarding")
        val priceBoarding: String?,

        @SerializedName("price_distance")
        val priceDistance: String?,

        @SerializedName("price_time")
        val priceTime: String?,

        @SerializedName("status")
        val status: String?,

        @SerializedName("surname")
        val surname: String?,

        @SerializedName("taxi_license_photo")
        val taxiLicensePhoto: String?,

        @SerializedName("undiscounted_approx_price")
        val undiscApprixPrice: String?,

        @SerializedName("use_discount")
        val useDisc: Boolean

): Parcelable {

    // Returning 0 declares that the parcel holds no file descriptors.
    override fun describeContents() = 0

    // The parcel carries no field names, only values in sequence. Every write here pairs by
    // position with a read in createFromParcel, so inserting, removing or reordering a write
    // without the matching read shifts every later value into the wrong property. Nullable Strings
    // need no marker, because writeString records null itself.
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeFloat(approxPrice)
        writeInt(arrivalDistanse)
        writeInt(arrivalTime)
        writeInt(autoResponse)
        writeString(avatar)
        writeString(bearling)
        writeString(cabstationIcon)
        writeString(cabstationName)
        writeString(carBrand)
        writeInt(carColor)
        writeString(carIcon)
        writeString(carModel)
        writeString(carNumber)
        writeString(carPhoto)
        writeString(time)
        writeString(currency)
        writeString(currencySymbol)
        writeString(driverLicensePhoto)
        // A nullable Int is stored as a marker Int followed by the value only when one exists. For
        // example, favourite = 3 writes 1 and then 3, taking two slots, while null writes just 0,
        // taking one slot.
        if (favourite != null) {
            writeInt(1) // Write 1 if the value is not null
            writeInt(favourite)
        } else {
            writeInt(0) // Write 0 if the value is null
        }
        if (freeWaiting != null) {
            writeInt(1) // Write 1 if the value is not null
            writeInt(freeWaiting)
        } else {
            writeInt(0) // Write 0 if the value is null
        }
        writeLong(idDriver)
        writeLong(idRequest)
        writeInt(includeDistance)
        writeInt(includeTime)
        writeString(latitude)
        writeString(longtitude)
        writeInt(manufactureYear)
        writeString(message)
        writeString(minPrice)
        writeString(name)
        writeString(paidWaiting)
        writeString(phone)
        writeString(priceBoarding)
        writeString(priceDistance)
        writeString(priceTime)
        writeString(status)
        writeString(surname)
        writeString(taxiLicensePhoto)
        writeString(undiscApprixPrice)
        // Parcel has no plain boolean writer here, so the flag is stored as an Int that
        // createFromParcel turns back into a Boolean with != 0.
        writeInt(if (useDisc) 1 else 0)  // Write true as 1 and false as 0
    }

    // Builds Driver by passing constructor arguments in declaration order. Kotlin evaluates
    // arguments left to right, and that is what keeps the reads in the same sequence as the
    // writes.
    class Creator : Parcelable.Creator<Driver> {
        /**
         * For the nullable Ints, the marker is read first. The value is read only when the marker
         * is non-zero, which matches the one-slot or two-slot layout written by writeToParcel.
         */
        override fun createFromParcel(source: Parcel): Driver = Driver(
                source.readFloat(),
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readInt(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                if (source.readInt() != 0) source.readInt() else null, // Read Integer after checking with readInt
                if (source.readInt() != 0) source.readInt() else null, // Read Integer after checking with readInt
                source.readLong(),
                source.readLong(),
                source.readInt(),
                source.readInt(),
                source.readString(),
                source.readString(),
                source.readInt(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readInt() != 0  // Read boolean as Int
        )

        /**
         * This gives the framework a correctly typed array of the requested size with every slot
         * null, for unparcelling arrays of Driver.
         */
        override fun newArray(size: Int): Array<Driver?> = arrayOfNulls(size)
    }

    // JvmField exposes CREATOR as a plain static field on Driver, which is where Android's Parcel
    // looks for it. Without JvmField, the field would sit behind the companion object and
    // unparcelling would fail.
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Driver> = Creator()
    }

}
