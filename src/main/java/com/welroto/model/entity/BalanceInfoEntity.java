/*
 * Carries a balance and a referral revenue figure between Android components as a Parcelable.
 */
package com.welroto.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.welroto.deeplink.DefaultValues;

public class BalanceInfoEntity implements Parcelable {

    /**
     * Both values start at DefaultValues.INVALID_FLOAT until a setter or the parcel constructor
     * replaces them.
     */
    private float balance = DefaultValues.INVALID_FLOAT;

    private float referralRevenue = DefaultValues.INVALID_FLOAT;

    public BalanceInfoEntity() {
    }

    public float getBalance() {
        return balance;
    }

    public float getReferralRevenue() {
        return referralRevenue;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

    public void setReferralRevenue(float referralRevenue) {
        this.referralRevenue = referralRevenue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Balance is written first and referral revenue second; the parcel constructor reads them
        // in the same order, and changing either side alone would swap the two values.
        dest.writeFloat(this.balance);
        dest.writeFloat(this.referralRevenue);
    }

    protected BalanceInfoEntity(Parcel in) {
        this.balance = in.readFloat();
        this.referralRevenue = in.readFloat();
    }

    /**
     * Lets Android rebuild instances from a parcel and allocate arrays of them.
     */
    public static final Parcelable.Creator<BalanceInfoEntity> CREATOR = new Parcelable.Creator<BalanceInfoEntity>() {
        @Override
        public BalanceInfoEntity createFromParcel(Parcel source) {
            return new BalanceInfoEntity(source);
        }

        @Override
        public BalanceInfoEntity[] newArray(int size) {
            return new BalanceInfoEntity[size];
        }
    };
}
