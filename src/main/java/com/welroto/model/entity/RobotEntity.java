/*
 * Holds one driver's robot settings as parsed by Gson: an active flag, the driver id, a minimum
 * and maximum price, a payment type string and a radius. The same six values are written to and
 * read from a Parcel in one fixed order.
 */
package com.welroto.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RobotEntity implements Parcelable {

    /**
     * JSON keys are snake_case and mapped through SerializedName; radius matches by its own name.
     */
    @SerializedName("active")
    private boolean isActive;
    @SerializedName("id_driver")
    private long driverId;
    /**
     * Nothing ties minPrice to maxPrice; the setters accept any pair, including a minimum above
     * the maximum.
     */
    @SerializedName("max_price")
    private float maxPrice;
    @SerializedName("min_price")
    private float minPrice;
    /**
     * Kept as the raw string from JSON; this class gives it no fixed set of values.
     */
    @SerializedName("pay_type")
    private String payType;
    private float radius;

    /**
     * Leaves every field at its default: false, 0 or null.
     */
    public RobotEntity() {
    }

    public long getDriverId() {
        return driverId;
    }

    public float getMaxPrice() {
        return maxPrice;
    }

    public float getMinPrice() {
        return minPrice;
    }

    public String getPayType() {
        return payType;
    }

    public float getRadius() {
        return radius;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public void setDriverId(long driverId) {
        this.driverId = driverId;
    }

    public void setMaxPrice(float maxPrice) {
        this.maxPrice = maxPrice;
    }

    public void setMinPrice(float minPrice) {
        this.minPrice = minPrice;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The boolean goes first as a byte of 1 or 0, then the id, the two prices, the payment type
     * and the radius. The constructor below reads them in that same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.isActive ? (byte) 1 : (byte) 0);
        dest.writeLong(this.driverId);
        dest.writeFloat(this.maxPrice);
        dest.writeFloat(this.minPrice);
        dest.writeString(this.payType);
        dest.writeFloat(this.radius);
    }

    protected RobotEntity(Parcel in) {
        // Any non-zero byte reads as active.
        this.isActive = in.readByte() != 0;
        this.driverId = in.readLong();
        this.maxPrice = in.readFloat();
        this.minPrice = in.readFloat();
        this.payType = in.readString();
        this.radius = in.readFloat();
    }

    public static final Creator<RobotEntity> CREATOR = new Creator<RobotEntity>() {
        @Override
        public RobotEntity createFromParcel(Parcel source) {
            return new RobotEntity(source);
        }

        @Override
        public RobotEntity[] newArray(int size) {
            return new RobotEntity[size];
        }
    };
}
