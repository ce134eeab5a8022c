/*
 * Pairs a float price with an optional currency. toString picks the plain or currency-aware
 * CurrencyFormatter method depending on whether a currency symbol is present. The price travels
 * through a Parcel as the float followed by the currency.
 */
package com.welroto.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.welroto.util.CurrencyFormatter;

public class PriceEntity implements Parcelable {
    /**
     * The no-arg constructor uses -1, which isEmptyCost does not treat as empty; only exactly 0 is
     * empty.
     */
    private static final float DEFAULT_PRICE_VALUE = -1;

    private float valueF;
    private CurrencyEntity currencyEntity;

    public PriceEntity(float valueF) {
        this.valueF = valueF;
    }

    public PriceEntity() {
        this(DEFAULT_PRICE_VALUE);
    }

    public float getPrice() {
        return valueF;
    }

    public void setPrice(float price) {
        this.valueF = price;
    }

    public boolean isEmptyCost() {
        return valueF == 0;
    }

    public CurrencyEntity getCurrency() {
        return currencyEntity;
    }

    public void setCurrency(CurrencyEntity currencyEntity) {
        this.currencyEntity = currencyEntity;
    }

    /**
     * Replaces any existing currency with a new CurrencyEntity built from the code and sign.
     */
    public void setCurrency(String code, String sign) {
        currencyEntity = new CurrencyEntity();
        currencyEntity.setCurrencyCode(code);
        currencyEntity.setCurrencySymbol(sign);
    }

    @Override
    public String toString() {
        // A missing currency, or a currency with a null symbol, falls back to the plain format.
        // Otherwise the value is formatted together with the entity.
        if(currencyEntity == null || currencyEntity.getCurrencySymbol() == null){
            return CurrencyFormatter.formatPlain(valueF);
        }
        return CurrencyFormatter.formatWithEntity(valueF, currencyEntity);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.valueF);
        dest.writeParcelable(this.currencyEntity, flags);
    }

    /**
     * Reads the float and then the currency, matching writeToParcel. The currency may come back
     * null when none was set.
     */
    protected PriceEntity(Parcel in) {
        this.valueF = in.readFloat();
        this.currencyEntity = in.readParcelable(CurrencyEntity.class.getClassLoader());
    }

    public static final Parcelable.Creator<PriceEntity> CREATOR = new Parcelable.Creator<PriceEntity>() {
        @Override
        public PriceEntity createFromParcel(Parcel source) {
            return new PriceEntity(source);
        }

        @Override
        public PriceEntity[] newArray(int size) {
            return new PriceEntity[size];
        }
    };
}
