/*
 * Describes one promo and turns its discount into display text. A promo has a title, a
 * description, a code, and either a fixed discount in whole currency units or a proportional one.
 * getPromoDiscount picks the form by the sign of discount, and getDiscountText joins the title
 * with that text through a string resource. The object is also written to and rebuilt from a
 * Parcel, with the same field order on both sides.
 */
package com.welroto.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.welroto.BaseNabiApplication;
import com.welroto.util.CurrencyFormatter;
import com.netfi.delivery.courier.R;

import java.text.DecimalFormat;

public class PromoEntity implements Parcelable {

    /**
     * Gson maps currency_symbol onto this field; the other fields are matched by their own names.
     */
    @SerializedName("currency_symbol")
    private String currencySymbol;
    private String description;
    private int discount;
    private int id;
    private String promo;
    private float proportion;
    private String title;

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public String getDescription() {
        return description;
    }

    public int getDiscount() {
        return discount;
    }

    /**
     * Passes the title and the getPromoDiscount text as the two arguments of the
     * format_two_strings_with_comma resource, read through the application context.
     */
    public String getDiscountText() {
        return BaseNabiApplication.getAppContext().getString(R.string.format_two_strings_with_comma, getTitle(), getPromoDiscount());
    }

    public int getId() {
        return id;
    }

    /**
     * Returns the promo field, which has no setter and is filled only by deserialization or from a
     * Parcel.
     */
    public String getName() {
        return promo;
    }

    /**
     * A positive discount wins. A zero or negative discount falls back to proportion shown as a
     * percentage: proportion 0.125 gives "12.5%", and proportion 0 gives "0%".
     */
    public String getPromoDiscount() {
        if (discount > 0)
            return CurrencyFormatter.formatWholeAmount(discount, currencySymbol);
        else {
            // The pattern drops trailing zeros and keeps at most two decimals, so proportion 0.25
            // prints as "25".
            DecimalFormat decimalFormat = new DecimalFormat("###.##");
            return decimalFormat.format(proportion * 100) + "%";
        }
    }

    public float getProportion() {
        return proportion;
    }

    public String getTitle() {
        return title;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setProportion(float proportion) {
        this.proportion = proportion;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The order must match the Parcel constructor below: currency symbol, description, discount,
     * id, promo, proportion, title.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(currencySymbol);
        dest.writeString(description);
        dest.writeInt(discount);
        dest.writeInt(id);
        dest.writeString(promo);
        dest.writeFloat(proportion);
        dest.writeString(title);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    private PromoEntity(Parcel in) {
        currencySymbol = in.readString();
        description = in.readString();
        discount = in.readInt();
        id = in.readInt();
        promo = in.readString();
        proportion = in.readFloat();
        title = in.readString();
    }

    public PromoEntity() {
    }

    public static final Creator<PromoEntity> CREATOR = new Creator<PromoEntity>() {

        @Override
        public PromoEntity createFromParcel(Parcel source) {
            return new PromoEntity(source);
        }

        @Override
        public PromoEntity[] newArray(int size) {
            return new PromoEntity[size];
        }
    };
}
