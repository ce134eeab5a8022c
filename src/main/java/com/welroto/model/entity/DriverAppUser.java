/*
 * Extends a driver record with a cab station id and two feature states, and appends them to the
 * Parcelable form after the DriverEntity fields. A positive cab station id is read as membership
 * in a station.
 */
package com.welroto.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.welroto.model.enums.FeatureState;

public class DriverAppUser extends DriverEntity {
    private long idCabStation;
    private FeatureState designatedStatus;
    private FeatureState cardStatus;

    public FeatureState getCardStatus() {
        return cardStatus;
    }

    public FeatureState getDesignatedStatus() {
        return designatedStatus;
    }

    public long getIdCabStation() {
        return idCabStation;
    }

    public boolean isBelongToCabStation() {
        // The default 0 and any negative id both mean no station.
        return idCabStation > 0;
    }

    public void setCardStatus(FeatureState cardStatus) {
        this.cardStatus = cardStatus;
    }

    public void setDesignatedStatus(FeatureState designatedStatus) {
        this.designatedStatus = designatedStatus;
    }

    public void setIdCabStation(long idCabStation) {
        this.idCabStation = idCabStation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Enums go into the parcel as their ordinal, with -1 standing for null, so the reader
        // needs the same FeatureState constant order as the writer.
        dest.writeInt(this.cardStatus == null ? -1 : this.cardStatus.ordinal());
        dest.writeInt(this.designatedStatus == null ? -1 : this.designatedStatus.ordinal());
        dest.writeLong(this.idCabStation);
    }

    public DriverAppUser() {
    }

    /**
     * Calls super first to consume the DriverEntity fields, then reads card status, designated
     * status and station id in the order writeToParcel wrote them.
     */
    protected DriverAppUser(Parcel in) {
        super(in);
        int tmpCardStatus = in.readInt();
        this.cardStatus = tmpCardStatus == -1 ? null : FeatureState.values()[tmpCardStatus];
        int tmpDesignatedStatus = in.readInt();
        this.designatedStatus = tmpDesignatedStatus == -1 ? null : FeatureState.values()[tmpDesignatedStatus];
        this.idCabStation = in.readLong();
    }

    public static final Parcelable.Creator<DriverAppUser> CREATOR = new Parcelable.Creator<DriverAppUser>() {
        @Override
        public DriverAppUser createFromParcel(Parcel source) {
            return new DriverAppUser(source);
        }

        @Override
        public DriverAppUser[] newArray(int size) {
            return new DriverAppUser[size];
        }
    };
}
