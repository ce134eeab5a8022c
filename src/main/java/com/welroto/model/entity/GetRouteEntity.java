/*
 * Describes a route request: an origin, a destination and an optional departure time. Time strings
 * given to the three-argument constructor or to setDepartureTime are converted by
 * DateConverter.toIsoDateTime before storage, and the stored text is sent through a Parcel as is.
 */
package com.welroto.model.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.welroto.util.date.DateConverter;

public class GetRouteEntity implements Parcelable {
    private LatLng originCoordinates;
    private LatLng destinationCoordinates;
    private String departureTime;

    public GetRouteEntity() {

    }

    /**
     * Leaves departureTime null, unlike the setter path, which stores an empty string for missing
     * input.
     */
    public GetRouteEntity(LatLng originCoordinates, LatLng destinationCoordinates) {
        this.originCoordinates = originCoordinates;
        this.destinationCoordinates = destinationCoordinates;
    }

    public GetRouteEntity(LatLng originCoordinates, LatLng destinationCoordinates, String departureTime) {
        this.originCoordinates = originCoordinates;
        this.destinationCoordinates = destinationCoordinates;
        this.departureTime = formatSourceTimeToDeparture(departureTime);
    }

    public void setDepartureTime(String sourceTime) {
        this.departureTime = formatSourceTimeToDeparture(sourceTime);
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either gives "" and the converter is only
     * called with non-empty text.
     */
    private String formatSourceTimeToDeparture(String sourceTime) {
        return !TextUtils.isEmpty(sourceTime)
                ? DateConverter.toIsoDateTime(sourceTime)
                : "";
    }

    public void setOriginCoordinates(LatLng originCoordinates) {
        this.originCoordinates = originCoordinates;
    }

    public void setDestinationCoordinates(LatLng destinationCoordinates) {
        this.destinationCoordinates = destinationCoordinates;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public LatLng getDestinationCoordinates() {
        return destinationCoordinates;
    }

    public LatLng getOriginCoordinates() {
        return originCoordinates;
    }

    /**
     * Needs both points set; departureTime plays no part in this check.
     */
    public boolean hasCoordinates() {
        return originCoordinates != null && destinationCoordinates != null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.originCoordinates, flags);
        dest.writeParcelable(this.destinationCoordinates, flags);
        dest.writeString(this.departureTime);
    }

    /**
     * departureTime is read already converted, so it is not passed through
     * formatSourceTimeToDeparture again.
     */
    protected GetRouteEntity(Parcel in) {
        this.originCoordinates = in.readParcelable(LatLng.class.getClassLoader());
        this.destinationCoordinates = in.readParcelable(LatLng.class.getClassLoader());
        this.departureTime = in.readString();
    }

    public static final Creator<GetRouteEntity> CREATOR = new Creator<GetRouteEntity>() {
        @Override
        public GetRouteEntity createFromParcel(Parcel source) {
            return new GetRouteEntity(source);
        }

        @Override
        public GetRouteEntity[] newArray(int size) {
            return new GetRouteEntity[size];
        }
    };
}
