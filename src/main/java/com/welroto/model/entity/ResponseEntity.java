/*
 * Wraps one driver's response to a request. It holds the driver, the distance and time to the
 * customer, the approximate price with an optional undiscounted price, and discount and auto
 * flags. It also holds a cab station name and icon, an avatar bitmap and a UI flag for the open
 * driver card. Equality compares the driver, request, price, duration and favourite state. The
 * object travels between components as a Parcel in a fixed field order, avatar bitmap included.
 */
package com.welroto.model.entity;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import com.welroto.controller.mvp.UserType;

import java.util.Objects;

public class ResponseEntity implements Parcelable {

    /**
     * Must be non-null before equals or hashCode runs, since both call getId on it.
     */
    private DriverEntity responseCreator;
    private long durationForCustomer;
    /**
     * Distance text kept next to the numeric distance. The two are set separately, and neither is
     * derived from the other.
     */
    private String distanceForCustomerStr;
    private long distanceForCustomer;
    /**
     * Parcelled with the rest of the object, so a large bitmap enlarges the Parcel.
     */
    private Bitmap driverAvatar;
    private long idRequest;
    /**
     * approximatePrice feeds getApproximatePrice. undiscountedApproxPrice is optional and checked
     * with hasUndiscountedPrice.
     */
    private PriceEntity approximatePrice, undiscountedApproxPrice;
    /**
     * Plain flags set by callers; nothing in this class reads them.
     */
    private boolean useDiscount, isAuto;
    private String cabstationName, cabstationIcon;
    private boolean isDriverCardOpen;

    /**
     * The only public constructor and needs the driver up front. The protected constructor
     * rebuilds from a Parcel instead.
     */
    public ResponseEntity(DriverEntity creator) {
        this.setResponseCreator(creator);
    }

    /**
     * Equal only when the driver id, request id, approximate price, duration and favourite flag
     * all match. A changed price or favourite state therefore makes two responses differ. A
     * missing price compares as 0, so two responses without a price still match if the other four
     * values match.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        if (!(obj instanceof ResponseEntity))
            return false;

        ResponseEntity response = (ResponseEntity) obj;

        return responseCreator.getId() == response.responseCreator.getId()
                && idRequest == response.idRequest
                && getApproximatePrice() == response.getApproximatePrice()
                && getDurationForCustomer() == response.getDurationForCustomer()
                && responseCreator.isInFavourite() == response.responseCreator.isInFavourite();
    }

    /**
     * Цена водителя
     */
    public float getApproximatePrice() {
        // Falls back to 0 when no price entity is set, and equals sees that 0 as the price.
        return hasApproximatePricePrice() ? approximatePrice.getPrice() : 0;
    }

    public PriceEntity getApproximatePriceEntity() {
        return approximatePrice;
    }

    public String getCabstationIcon() {
        return cabstationIcon;
    }

    public String getCabstationName() {
        return cabstationName;
    }

    /**
     * Дистанция водителя
     */
    public long getDistanceForCustomer() {
        return distanceForCustomer;
    }

    public String getDistanceForCustomerStr() {
        return distanceForCustomerStr;
    }

    public Bitmap getDriverAvatar() {
        return driverAvatar;
    }

    /**
     * Время водителя до клиента
     */
    public long getDurationForCustomer() {
        return durationForCustomer;
    }

    public long getIdRequest() {
        return idRequest;
    }

    /**
     * Водитель
     */
    public DriverEntity getResponseCreator() {
        return responseCreator;
    }

    /**
     * Always DRIVER, in contrast to ResponseCabsEntity, which returns CABSTATION.
     */
    public UserType getResponseType() {
        return UserType.DRIVER;
    }

    public PriceEntity getUndiscountedApproxPrice() {
        return undiscountedApproxPrice;
    }

    /**
     * True only when an approximate price entity has been set.
     */
    public boolean hasApproximatePricePrice() {
        return approximatePrice != null;
    }

    public boolean hasUndiscountedPrice() {
        return undiscountedApproxPrice != null;
    }

    /**
     * From API 19 the hash covers only the driver id and the request id. Older versions also mix
     * in the price, the duration and the favourite flag. Both branches agree with equals, because
     * equal responses share all five values.
     */
    @Override
    public int hashCode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return Objects.hash(responseCreator.getId(), idRequest);
        } else {
            // Starts at 1, then for each field multiplies by 31 and adds its hash. Fields go in
            // order: request id, driver id, price, duration, favourite. For example, request id 1
            // makes the first step 31 * 1 + 1 = 32.
            int result = 1;
            result = 31 * result + Long.valueOf(idRequest).hashCode();
            result = 31 * result + Long.valueOf(responseCreator.getId()).hashCode();
            result = 31 * result + Float.valueOf(getApproximatePrice()).hashCode();
            result = 31 * result + Long.valueOf(getDurationForCustomer()).hashCode();
            result = 31 * result + Boolean.valueOf(responseCreator.isInFavourite()).hashCode();
            return result;
        }
    }

    public boolean isAuto() {
        return isAuto;
    }

    public boolean isDriverCardOpen() {
        return isDriverCardOpen;
    }

    public boolean isUseDiscount() {
        return useDiscount;
    }

    public void setApproximatePrice(PriceEntity price) {
        this.approximatePrice = price;
    }

    public void setAuto(boolean auto) {
        isAuto = auto;
    }

    public void setCabstationIcon(String cabstationIcon) {
        this.cabstationIcon = cabstationIcon;
    }

    public void setCabstationName(String cabstationName) {
        this.cabstationName = cabstationName;
    }

    public void setDistanceForCustomer(long distance) {
        this.distanceForCustomer = distance;
    }

    public void setDistanceForCustomerStr(String distance) {
        this.distanceForCustomerStr = distance;
    }

    public void setDriverAvatar(Bitmap avatar) {
        this.driverAvatar = avatar;
    }

    public void setDriverCardOpen(boolean driverCardOpen) {
        isDriverCardOpen = driverCardOpen;
    }

    public void setDurationForCustomer(long duration) {
        this.durationForCustomer = duration;
    }

    public void setIdRequest(long idRequest) {
        this.idRequest = idRequest;
    }

    public void setResponseCreator(DriverEntity creator) {
        this.responseCreator = creator;
    }

    public void setUndiscountedApproxPrice(PriceEntity undiscountedApproxPrice) {
        this.undiscountedApproxPrice = undiscountedApproxPrice;
    }

    public void setUseDiscount(boolean useDiscount) {
        this.useDiscount = useDiscount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 13 values, and the Parcel constructor reads them in the same order. A new field must
     * be added at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The driver is written with writeParcelable, so DriverEntity must be Parcelable. It is
        // read back with DriverEntity's class loader.
        dest.writeParcelable(this.responseCreator, flags);
        dest.writeLong(this.durationForCustomer);
        dest.writeString(this.distanceForCustomerStr);
        dest.writeLong(this.distanceForCustomer);
        dest.writeParcelable(this.driverAvatar, flags);
        dest.writeLong(this.idRequest);
        // Either price may be null. readParcelable gives null back for a null write, so
        // hasApproximatePricePrice and hasUndiscountedPrice answer the same after the round trip.
        dest.writeParcelable(this.approximatePrice, flags);
        dest.writeParcelable(this.undiscountedApproxPrice, flags);
        dest.writeByte(this.useDiscount ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isAuto ? (byte) 1 : (byte) 0);
        dest.writeString(this.cabstationName);
        dest.writeString(this.cabstationIcon);
        dest.writeByte(this.isDriverCardOpen ? (byte) 1 : (byte) 0);
    }

    /**
     * Sets the fields directly rather than going through the public constructor and
     * setResponseCreator.
     */
    protected ResponseEntity(Parcel in) {
        this.responseCreator = in.readParcelable(DriverEntity.class.getClassLoader());
        this.durationForCustomer = in.readLong();
        this.distanceForCustomerStr = in.readString();
        this.distanceForCustomer = in.readLong();
        this.driverAvatar = in.readParcelable(Bitmap.class.getClassLoader());
        this.idRequest = in.readLong();
        this.approximatePrice = in.readParcelable(PriceEntity.class.getClassLoader());
        this.undiscountedApproxPrice = in.readParcelable(PriceEntity.class.getClassLoader());
        this.useDiscount = in.readByte() != 0;
        this.isAuto = in.readByte() != 0;
        this.cabstationName = in.readString();
        this.cabstationIcon = in.readString();
        this.isDriverCardOpen = in.readByte() != 0;
    }

    public static final Creator<ResponseEntity> CREATOR = new Creator<ResponseEntity>() {
        @Override
        public ResponseEntity createFromParcel(Parcel source) {
            return new ResponseEntity(source);
        }

        @Override
        public ResponseEntity[] newArray(int size) {
            return new ResponseEntity[size];
        }
    };
}
