/*
 * Holds a passport series, code and date, and carries them through a Parcel with a sentinel for a
 * missing date.
 */
package com.welroto.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * Passport entity.
 */

public class PassportEntity implements Parcelable {

    private String series;
    private String code;
    private Date date;

    public String getSeries() {
        return series;
    }

    public void setSeries(String series) {
        this.series = series;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.series);
        // A null date is written as -1 and restored as null by the Parcel constructor. Any other
        // date is stored as epoch milliseconds.
        dest.writeLong(date != null ? date.getTime() : -1);
    }

    public PassportEntity() {
    }

    /**
     * Reads code before series, matching the write order, which differs from the order the fields
     * are declared in.
     */
    protected PassportEntity(Parcel in) {
        this.code = in.readString();
        this.series = in.readString();
        long tmpDate = in.readLong();
        this.date = tmpDate == -1 ? null : new Date(tmpDate);
    }

    public static final Parcelable.Creator<PassportEntity> CREATOR = new Parcelable.Creator<PassportEntity>() {
        @Override
        public PassportEntity createFromParcel(Parcel source) {
            return new PassportEntity(source);
        }

        @Override
        public PassportEntity[] newArray(int size) {
            return new PassportEntity[size];
        }
    };
}
