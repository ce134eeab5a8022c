/*
 * Describes one payment card entry: a numeric id, a pan string and a type. @SerializedName lets
 * Gson fill id from the JSON key "n_card" and cardType from "type". getFormatedPan produces a
 * masked display form, and the Parcel methods copy all three fields in the same order.
 */
package com.welroto.model.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class PayCardItem implements Parcelable {
    @SerializedName("n_card")
    private int id;
    private String pan;
    @SerializedName("type")
    private String cardType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPan() {
        return pan;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    /**
     * Keeps only the last four characters after a "**** " prefix; shorter values are kept whole.
     * Example: "4111111111111111" gives "**** 1111", "12" gives "**** 12", and null or empty gives
     * "".
     */
    public String getFormatedPan() {
        if (!TextUtils.isEmpty(pan)) {
            return String.format("**** %s", pan.length() > 4 ? pan.substring(pan.length() - 4) : pan);
        }
        return "";
    }

    public static final Parcelable.Creator<PayCardItem> CREATOR = new Parcelable.Creator<PayCardItem>() {
        @Override
        public PayCardItem createFromParcel(Parcel source) {
            return new PayCardItem(source);
        }

        @Override
        public PayCardItem[] newArray(int size) {
            return new PayCardItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.pan);
        dest.writeString(this.cardType);
    }

    public PayCardItem() {
    }

    protected PayCardItem(Parcel in) {
        this.id = in.readInt();
        this.pan = in.readString();
        this.cardType = in.readString();
    }
}
