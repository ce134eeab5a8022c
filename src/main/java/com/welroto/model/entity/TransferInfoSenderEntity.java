package com.welroto.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The driver who hands an order over, read from the request's "sender" object. num is the
 * transfer number sent back when the transfer is declined.
 */
public class TransferInfoSenderEntity implements Parcelable {

    private long id;
    private String name;
    private long num;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getNum() {
        return num;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeLong(num);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected TransferInfoSenderEntity(Parcel in) {
        id = in.readLong();
        name = in.readString();
        num = in.readLong();
    }

    public static final Creator<TransferInfoSenderEntity> CREATOR = new Creator<TransferInfoSenderEntity>() {

        @Override
        public TransferInfoSenderEntity createFromParcel(Parcel source) {
            return new TransferInfoSenderEntity(source);
        }

        @Override
        public TransferInfoSenderEntity[] newArray(int size) {
            return new TransferInfoSenderEntity[size];
        }
    };
}
