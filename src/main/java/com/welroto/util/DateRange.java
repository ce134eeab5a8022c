/*
 * Parcelable holder of a start and an end Calendar. Both fields travel as Serializable objects and
 * are read back in the order they are written, start then end. The single constructor reads from a
 * Parcel, so new instances come from CREATOR.
 */
package com.welroto.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;

public class DateRange implements Parcelable {

    /**
     * Must read in exactly the order writeToParcel writes, start first and then end, or the two
     * dates swap.
     */
    protected DateRange(Parcel in) {
        startDate = (Calendar) in.readSerializable();
        endDate = (Calendar) in.readSerializable();
    }

    public Calendar getStartDate() {
        return startDate;
    }

    public Calendar getEndDate() {
        return endDate;
    }

    /**
     * Returns the same object as getStartDate.
     */
    public Calendar getFromDate() {
        return startDate;
    }

    private Calendar startDate;
    private Calendar endDate;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(startDate);
        dest.writeSerializable(endDate);
    }

    /**
     * Lets the platform rebuild instances and arrays when a DateRange is unparcelled.
     */
    public static final Creator<DateRange> CREATOR = new Creator<DateRange>() {
        @Override
        public DateRange createFromParcel(Parcel in) {
            return new DateRange(in);
        }

        @Override
        public DateRange[] newArray(int size) {
            return new DateRange[size];
        }
    };

}
