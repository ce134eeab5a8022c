/*
 * Carries the receiving driver's id and name between components as a Parcelable. The parcel
 * constructor reads the fields back in the order writeToParcel wrote them, and CREATOR builds
 * instances through that constructor.
 */
package com.welroto.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The driver who takes over an order, read from the request's "recipient" object.
 */
public class TransferInfoRecipientEntity implements Parcelable {

    /**
     * In this class only the parcel constructor assigns these fields.
     */
    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes id before name; the parcel constructor must read them in this order, or the id
        // and name get swapped or corrupted.
        dest.writeLong(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    protected TransferInfoRecipientEntity(Parcel in) {
        id = in.readLong();
        name = in.readString();
    }

    public static final Creator<TransferInfoRecipientEntity> CREATOR = new Creator<TransferInfoRecipientEntity>() {

        @Override
        public TransferInfoRecipientEntity createFromParcel(Parcel source) {
            return new TransferInfoRecipientEntity(source);
        }

        @Override
        public TransferInfoRecipientEntity[] newArray(int size) {
            return new TransferInfoRecipientEntity[size];
        }
    };
}
