/*
 * Holds the money, time and distance totals for a finished trip and moves them between Android
 * components as a Parcelable. The currency code and symbol are stored as plain strings and
 * combined into a CurrencyEntity on demand, which the generate methods use to turn commission
 * values into text through PriceEntity. writeToParcel and the Parcel constructor share one field
 * order, so a new field must be added to both at the same position.
 */
package com.welroto.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class EndTripEntity implements Parcelable {
    private float price;
    private float unDiscountedPrice;
    private float transitWaitingPrice;
    private float cabStationCommission;
    private float referralCommission;
    private float royalties;
    private int time;
    private int distance;
    private int transitWaiting;
    private String currency;
    private String currencySymbol;
    private boolean isPaid;
    private float surcharges;

    /**
     * Leaves every number at 0, isPaid false and both currency strings null until the setters run.
     */
    public EndTripEntity() {

    }

    /**
     * Builds a new CurrencyEntity from the current code and symbol on each call, so later
     * setCurrency or setCurrencySymbol calls are picked up; either string may be null.
     */
    private CurrencyEntity generateCurrency() {
        return new CurrencyEntity(getCurrency(), getCurrencySymbol());
    }

    /**
     * Wraps cabStationCommission in a PriceEntity with this trip's currency; the returned text is
     * whatever PriceEntity.toString produces.
     */
    public String generateCabStationCommission() {
        PriceEntity priceEntity = new PriceEntity(getCabStationCommission());
        priceEntity.setCurrency(generateCurrency());
        return priceEntity.toString();
    }

    /**
     * Same path as generateCabStationCommission, applied to referralCommission.
     */
    public String generateReferralCommission() {
        PriceEntity priceEntity = new PriceEntity(getReferralCommission());
        priceEntity.setCurrency(generateCurrency());
        return priceEntity.toString();
    }

    /**
     * Scales royalties by 100 and rounds to the nearest whole number, with no sign or symbol
     * added. Example: 0.125 becomes 12.5, Math.round gives 13, and the result is "13"; 0 gives
     * "0".
     */
    public String generateRoyalties() {
        return String.valueOf(Math.round(getRoyalties() * 100F));
    }

    public float getPrice() {
        return price;
    }

    public float getUnDiscountedPrice() {
        return unDiscountedPrice;
    }

    public float getTransitWaitingPrice() {
        return transitWaitingPrice;
    }

    public float getReferralCommission() {
        return referralCommission;
    }

    public float getRoyalties() {
        return royalties;
    }

    public int getTime() {
        return time;
    }

    public int getDistance() {
        return distance;
    }

    public int getTransitWaiting() {
        return transitWaiting;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public boolean isPaid() {
        return isPaid;
    }

    public float getSurcharges() {
        return surcharges;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setUnDiscountedPrice(float unDiscountedPrice) {
        this.unDiscountedPrice = unDiscountedPrice;
    }

    public void setTransitWaitingPrice(float transitWaitingPrice) {
        this.transitWaitingPrice = transitWaitingPrice;
    }

    public void setCabStationCommission(float cabStationCommission) {
        this.cabStationCommission = cabStationCommission;
    }

    public float getCabStationCommission() {
        return cabStationCommission;
    }

    public void setReferralCommission(float referralCommission) {
        this.referralCommission = referralCommission;
    }

    public void setRoyalties(float royalties) {
        this.royalties = royalties;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setTransitWaiting(int transitWaiting) {
        this.transitWaiting = transitWaiting;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public void setPaid(boolean isPaid) {
        this.isPaid = isPaid;
    }

    public void setSurcharges(float surcharges) {
        this.surcharges = surcharges;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the six floats, then the three ints, then both strings, then isPaid as a 1 or 0 byte,
     * and surcharges last; the Parcel constructor must read in this exact order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.price);
        dest.writeFloat(this.unDiscountedPrice);
        dest.writeFloat(this.transitWaitingPrice);
        dest.writeFloat(this.cabStationCommission);
        dest.writeFloat(this.referralCommission);
        dest.writeFloat(this.royalties);
        dest.writeInt(this.time);
        dest.writeInt(this.distance);
        dest.writeInt(this.transitWaiting);
        dest.writeString(this.currency);
        dest.writeString(this.currencySymbol);
        dest.writeByte(this.isPaid ? (byte) 1 : (byte) 0);
        dest.writeFloat(this.surcharges);
    }

    /**
     * Reads back in writeToParcel's order; isPaid becomes true for any non-zero byte.
     */
    protected EndTripEntity(Parcel in) {
        this.price = in.readFloat();
        this.unDiscountedPrice = in.readFloat();
        this.transitWaitingPrice = in.readFloat();
        this.cabStationCommission = in.readFloat();
        this.referralCommission = in.readFloat();
        this.royalties = in.readFloat();
        this.time = in.readInt();
        this.distance = in.readInt();
        this.transitWaiting = in.readInt();
        this.currency = in.readString();
        this.currencySymbol = in.readString();
        this.isPaid = in.readByte() != 0;
        this.surcharges = in.readFloat();
    }

    /**
     * Lets Android rebuild an EndTripEntity from a parcel through the protected constructor.
     */
    public static final Creator<EndTripEntity> CREATOR = new Creator<EndTripEntity>() {
        @Override
        public EndTripEntity createFromParcel(Parcel source) {
            return new EndTripEntity(source);
        }

        @Override
        public EndTripEntity[] newArray(int size) {
            return new EndTripEntity[size];
        }
    };
}
