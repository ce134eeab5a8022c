/*
 * Extends UserEntity with a list-membership flag that starts true, a car, a promo code and a
 * checked flag. Parcel writing calls UserEntity's writeToParcel first and then appends these four
 * fields. The Parcel constructor reads them in the same order after super(in), so both sides must
 * change together.
 */
package com.welroto.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.welroto.model.entity.car.CarEntity;

public class PartnerEntity extends UserEntity implements Parcelable {
    /**
     * Defaults to true, so an instance made with the no-arg constructor reports being in the list
     * until set otherwise.
     */
    private boolean isInPartnerList = true;
    private CarEntity car;
    private String promocode;
    private boolean isCheked;

    public boolean isInPartnerList() {
        return isInPartnerList;
    }

    public void setInPartnerList(boolean isPartner) {
        this.isInPartnerList = isPartner;
    }

    public CarEntity getCar() {
        return car;
    }

    public void setCar(CarEntity car) {
        this.car = car;
    }

    public String getPromocode() {
        return promocode;
    }

    public void setPromocode(String promocode) {
        this.promocode = promocode;
    }

    public boolean isCheked() {
        return isCheked;
    }

    public void setCheked(boolean isCheked) {
        this.isCheked = isCheked;
    }

    public static final Parcelable.Creator<PartnerEntity> CREATOR = new Parcelable.Creator<PartnerEntity>() {
        @Override
        public PartnerEntity createFromParcel(Parcel source) {
            return new PartnerEntity(source);
        }


        @Override
        public PartnerEntity[] newArray(int size) {
            return new PartnerEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte(this.isInPartnerList ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.car, flags);
        dest.writeString(this.promocode);
        dest.writeByte(this.isCheked ? (byte) 1 : (byte) 0);
    }

    public PartnerEntity() {
    }

    /**
     * Must consume the superclass data first, then the four fields in write order. Flags are
     * written as 1 or 0 and read back by comparing with 1.
     */
    protected PartnerEntity(Parcel in) {
        super(in);
        this.isInPartnerList = in.readByte() == 1;
        this.car = in.readParcelable(CarEntity.class.getClassLoader());
        this.promocode = in.readString();
        this.isCheked = in.readByte() == 1;
    }
}
