/*
 * Keeps the running trip meter: distance, time, current price, price before discount, transit
 * waiting time and price, and flags for waiting, paid and whether to show the price.
 * setTaximeterValues merges values parsed from a server response body into these fields. The
 * string getters pass distance and durations to formatters and render prices with a "-" fallback.
 * The whole state is carried as a Parcel, so writeToParcel and the Parcel constructor must keep
 * the same field order.
 */
package com.welroto.model.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.welroto.chart.DistanceFormatter;
import com.welroto.chart.DurationFormatter;
import com.welroto.controller.parser.ApiResponseParser;

public class TaximeterEntity implements Parcelable {

    private int distance;
    private int time;

    private PriceEntity price;
    private boolean isTripInWaiting;
    private boolean isPaid;

    private int transitWaitingTime;
    private PriceEntity transitWaitingPrice;
    private PriceEntity undiscountedPrice;
    private boolean isNeedShowPrice;

    public TaximeterEntity() {

    }

    /**
     * isTripInWaiting and isPaid are not taken here and start as false.
     */
    public TaximeterEntity(PriceEntity price, PriceEntity undiscountedPrice, int distance, int time, int transitWaitingTime, PriceEntity transitWaitingPrice, boolean isNeedShowPrice) {
        this.price = price;
        this.undiscountedPrice = undiscountedPrice;
        this.distance = distance;
        this.time = time;
        this.transitWaitingTime = transitWaitingTime;
        this.transitWaitingPrice = transitWaitingPrice;
        this.isNeedShowPrice = isNeedShowPrice;
    }

    public int getDistance() {
        return distance;
    }

    /**
     * The raw distance int is passed unchanged to DistanceFormatter along with the flag, so its
     * unit is whatever that formatter expects.
     */
    public String getDistanceString(Context context, boolean isOutgoingFullScreenOrder) {
        return DistanceFormatter.formatDistance(context, distance, isOutgoingFullScreenOrder);
    }

    /**
     * Prefers the undiscounted price when it exists and its getPrice() is above zero; otherwise it
     * falls back to getPriceString. A null or zero undiscounted price therefore shows the current
     * price, or "-" when that is null too.
     */
    public String getOriginPriceString() {
        return undiscountedPrice != null && undiscountedPrice.getPrice() > 0 ? undiscountedPrice.toString() : getPriceString();
    }

    public PriceEntity getPrice() {
        return price;
    }

    public String getPriceString() {
        return price != null ? price.toString() : "-";
    }

    public int getTime() {
        return time;
    }

    public String getTimeString(Context context, boolean isOutgoingFullScreenOrder) {
        return DurationFormatter.formatDurationText(context, time, isOutgoingFullScreenOrder);
    }

    public PriceEntity getTransitWaitingPrice() {
        return transitWaitingPrice;
    }

    public int getTransitWaitingTime() {
        return transitWaitingTime;
    }

    /**
     * The flag is fixed to false, so waiting time always uses the non-full-screen form of
     * DurationFormatter.
     */
    public String getTransitWaitingTimeString(Context context) {
        return DurationFormatter.formatDurationText(context, transitWaitingTime, false);
    }

    public PriceEntity getUndiscountedPrice() {
        return undiscountedPrice;
    }

    public boolean isNeedShowPrice() {
        return isNeedShowPrice;
    }

    public boolean isPaid() {
        return isPaid;
    }

    public boolean isTripInWaiting() {
        return isTripInWaiting;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setNeedShowPrice(boolean needShowPrice) {
        isNeedShowPrice = needShowPrice;
    }

    public void setPaid(boolean paid) {
        isPaid = paid;
    }

    public void setPrice(PriceEntity price) {
        this.price = price;
    }

    /**
     * Each value is read from the "trace" section of the body with a fresh ApiResponseParser.
     * isTripInWaiting is overwritten on every call. The other fields change only when the parsed
     * value is usable: a null price or undiscounted price, or a distance or time of 0, keeps the
     * previous value. For example, a response with time 0 after an earlier time of 120 leaves time
     * at 120. isPaid and the transit waiting fields are never touched here.
     */
    public void setTaximeterValues(String body) {
        ApiResponseParser responseParser = new ApiResponseParser();

        int distance = responseParser.parseDistance(body, "trace");
        int time = responseParser.parseTime(body, "trace");
        PriceEntity price = responseParser.parseOptionalPrice(body, "trace");
        PriceEntity undiscountedPrice = responseParser.parseUndiscountedPrice(body, "trace");
        isTripInWaiting = responseParser.isWaitingField(body, "trace");

        if (price != null) {
            this.price = price;
        }
        if (undiscountedPrice != null) {
            this.undiscountedPrice = undiscountedPrice;
        }
        // A parsed 0 is treated as absent, so a real reset to zero cannot arrive through this
        // method; setDistance or setTime must be used instead.
        if (distance != 0) {
            this.distance = distance;
        }
        if (time != 0) {
            this.time = time;
        }
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setTransitWaitingPrice(PriceEntity transitWaitingPrice) {
        this.transitWaitingPrice = transitWaitingPrice;
    }

    public void setTransitWaitingTime(int transitWaitingTime) {
        this.transitWaitingTime = transitWaitingTime;
    }

    public void setTripInWaiting(boolean tripInWaiting) {
        isTripInWaiting = tripInWaiting;
    }

    public void setUndiscountedPrice(PriceEntity undiscountedPrice) {
        this.undiscountedPrice = undiscountedPrice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.distance);
        dest.writeInt(this.time);
        // Prices are written with writeParcelable, which also handles null, and the constructor
        // reads them back with PriceEntity's class loader in the same position.
        dest.writeParcelable(this.price, flags);
        dest.writeByte(isTripInWaiting ? (byte) 1 : (byte) 0);
        dest.writeByte(isPaid ? (byte) 1 : (byte) 0);
        dest.writeInt(this.transitWaitingTime);
        dest.writeParcelable(this.transitWaitingPrice, flags);
        dest.writeParcelable(this.undiscountedPrice, flags);
        dest.writeByte(isNeedShowPrice ? (byte) 1 : (byte) 0);
    }

    protected TaximeterEntity(Parcel in) {
        this.distance = in.readInt();
        this.time = in.readInt();
        this.price = in.readParcelable(PriceEntity.class.getClassLoader());
        this.isTripInWaiting = in.readByte() != 0;
        this.isPaid = in.readByte() != 0;
        this.transitWaitingTime = in.readInt();
        this.transitWaitingPrice = in.readParcelable(PriceEntity.class.getClassLoader());
        this.undiscountedPrice = in.readParcelable(PriceEntity.class.getClassLoader());
        this.isNeedShowPrice = in.readByte() != 0;
    }

    public static final Creator<TaximeterEntity> CREATOR = new Creator<TaximeterEntity>() {
        @Override
        public TaximeterEntity createFromParcel(Parcel source) {
            return new TaximeterEntity(source);
        }

        @Override
        public TaximeterEntity[] newArray(int size) {
            return new TaximeterEntity[size];
        }
    };
}
