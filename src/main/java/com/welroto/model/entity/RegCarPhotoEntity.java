/*
 * Describes one car photo slot: the side of the car it covers, two drawable resource ids for the
 * empty and uploaded states, and whether a photo file already exists. It is parcelled field by
 * field, with the side stored as its enum ordinal.
 */
package com.welroto.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.welroto.model.enums.CarSide;

public class RegCarPhotoEntity implements Parcelable {

    /**
     * Drawable id shown while the slot has no photo. RegCarPhotoListEntity fills it according to
     * the side.
     */
    private int carPhotoEmpty;
    /**
     * Drawable id shown once a photo exists for the slot.
     */
    private int carPhotoUploaded;
    private CarSide type;
    private boolean isPhotoExist;

    public RegCarPhotoEntity() {
    }

    public int getCarPhotoEmpty() {
        return carPhotoEmpty;
    }

    public int getCarPhotoUploaded() {
        return carPhotoUploaded;
    }

    public CarSide getType() {
        return type;
    }

    public boolean isPhotoExist() {
        return isPhotoExist;
    }

    public void setCarPhotoEmpty(int carPhotoEmpty) {
        this.carPhotoEmpty = carPhotoEmpty;
    }

    public void setCarPhotoUploaded(int carPhotoUploaded) {
        this.carPhotoUploaded = carPhotoUploaded;
    }

    public void setPhotoExist(boolean photoExist) {
        isPhotoExist = photoExist;
    }

    public void setType(CarSide type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the two icon ids, the side and the flag. The constructor below reads the same four
        // values in the same order.
        dest.writeInt(this.carPhotoEmpty);
        dest.writeInt(this.carPhotoUploaded);
        // A null side is stored as -1 so it can be told apart from ordinal 0.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeByte(this.isPhotoExist ? (byte) 1 : (byte) 0);
    }

    protected RegCarPhotoEntity(Parcel in) {
        this.carPhotoEmpty = in.readInt();
        this.carPhotoUploaded = in.readInt();
        int tmpType = in.readInt();
        // Maps the ordinal back through CarSide.values(), so the order of the enum's constants
        // must be the same when writing and reading. A stored -1 restores null.
        this.type = tmpType == -1 ? null : CarSide.values()[tmpType];
        // Any non-zero byte reads as true, matching the 1 written for true.
        this.isPhotoExist = in.readByte() != 0;
    }

    public static final Parcelable.Creator<RegCarPhotoEntity> CREATOR = new Parcelable.Creator<RegCarPhotoEntity>() {
        @Override
        public RegCarPhotoEntity createFromParcel(Parcel source) {
            return new RegCarPhotoEntity(source);
        }

        @Override
        public RegCarPhotoEntity[] newArray(int size) {
            return new RegCarPhotoEntity[size];
        }
    };
}
