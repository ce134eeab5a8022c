/*
 * Describes a route: optional origin and destination points, the step coordinates between them,
 * text and numeric forms of duration and distance, and a driver reference. getOriginCoordinates
 * and getDestinationCoordinates fall back to the first or last step point when the explicit ends
 * are missing. hasOrigin and hasDestintaion look only at the explicit fields. The route, including
 * the driver, is carried as a Parcel in a fixed field order.
 */
package com.welroto.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class Trip implements Parcelable {

    private LatLng destinationCoordinates;
    private LatLng originsCoordinates;
    private List<LatLng> stepCoordinatesList;
    private String durationTimeText;
    private long durationTimeValue;
    private long distanceRouteValue;
    private String distanceRouteText;
    private DriverEntity driver;

    public Trip() {
    }

    /**
     * Returns the stored list itself, which is null when none was set.
     */
    public List<LatLng> getCoordinatesList() {
        return stepCoordinatesList;
    }

    /**
     * Falls back to the last step when no destination was set and the list has points; with a null
     * or empty list it returns the null field. For a list [A, B, C] and no destination, the result
     * is C.
     */
    public LatLng getDestinationCoordinates() {
        if (destinationCoordinates == null && stepCoordinatesList != null && !stepCoordinatesList.isEmpty()) {
            return stepCoordinatesList.get(stepCoordinatesList.size() - 1);
        } else {
            return destinationCoordinates;
        }
    }

    public String getDistanceRouteText() {
        return distanceRouteText;
    }

    public long getDistanceRouteValue() {
        return distanceRouteValue;
    }

    public long getDurationTimeValue() {
        return durationTimeValue;
    }

    /**
     * Uses the same fallback as the destination but takes the first step, so [A, B, C] with no
     * origin gives A.
     */
    public LatLng getOriginCoordinates() {
        if (originsCoordinates == null && stepCoordinatesList != null && !stepCoordinatesList.isEmpty()) {
            return stepCoordinatesList.get(0);
        } else {
            return originsCoordinates;
        }
    }

    /**
     * Unlike getOriginCoordinates, this returns the stored field with no fallback to the step
     * list.
     */
    public LatLng getOriginsCoordinates() {
        return originsCoordinates;
    }

    /**
     * Tests only the explicit field, so it can be false while getDestinationCoordinates still
     * returns a step point.
     */
    public boolean hasDestintaion() {
        return destinationCoordinates != null;
    }

    public boolean hasOrigin() {
        return originsCoordinates != null;
    }

    /**
     * True only when both ends were set explicitly; step points do not count.
     */
    public boolean hasRouteEnds() {
        return hasDestintaion() && hasOrigin();
    }

    public void setCoordinatesList(List<LatLng> stepCoordinatesList) {
        this.stepCoordinatesList = stepCoordinatesList;
    }

    public void setDestinationCoordinates(LatLng destinationCoordinates) {
        this.destinationCoordinates = destinationCoordinates;
    }

    public void setDistance(String text, long value) {
        this.distanceRouteText = text;
        this.distanceRouteValue = value;
    }

    public void setDistanceRouteText(String distanceRouteText) {
        this.distanceRouteText = distanceRouteText;
    }

    public void setDistanceRouteValue(long distanceRouteValue) {
        this.distanceRouteValue = distanceRouteValue;
    }

    public void setDurationTimeValue(long durationTimeValue) {
        this.durationTimeValue = durationTimeValue;
    }

    public void setOriginsCoordinates(LatLng originsCoordinates) {
        this.originsCoordinates = originsCoordinates;
    }

    /**
     * The text is stored as durationTimeText through setDurationTimeText, and the number as
     * durationTimeValue.
     */
    public void setTimeDistance(String time, long value) {
        setDurationTimeText(time);
        this.durationTimeValue = value;
    }

    public void setDurationTimeText(String durationTimeText) {
        this.durationTimeText = durationTimeText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.destinationCoordinates, flags);
        dest.writeParcelable(this.originsCoordinates, flags);
        // writeTypedList accepts a null list, and createTypedArrayList then gives null back, so a
        // missing step list survives the round trip.
        dest.writeTypedList(this.stepCoordinatesList);
        dest.writeString(this.durationTimeText);
        dest.writeLong(this.durationTimeValue);
        dest.writeLong(this.distanceRouteValue);
        dest.writeString(this.distanceRouteText);
        dest.writeParcelable(this.driver, flags);
    }

    protected Trip(Parcel in) {
        this.destinationCoordinates = in.readParcelable(LatLng.class.getClassLoader());
        this.originsCoordinates = in.readParcelable(LatLng.class.getClassLoader());
        this.stepCoordinatesList = in.createTypedArrayList(LatLng.CREATOR);
        this.durationTimeText = in.readString();
        this.durationTimeValue = in.readLong();
        this.distanceRouteValue = in.readLong();
        this.distanceRouteText = in.readString();
        this.driver = in.readParcelable(DriverEntity.class.getClassLoader());
    }

    public static final Parcelable.Creator<Trip> CREATOR = new Parcelable.Creator<Trip>() {
        @Override
        public Trip createFromParcel(Parcel source) {
            return new Trip(source);
        }

        @Override
        public Trip[] newArray(int size) {
            return new Trip[size];
        }
    };
}
