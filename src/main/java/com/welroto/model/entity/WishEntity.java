/*
 * Represents one selectable wish by name, with a selection flag that starts as false and can be
 * set or flipped. It is passed as a Parcel holding the name followed by a one-byte flag.
 */
package com.welroto.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class WishEntity implements Parcelable {

    private String wishName;
    private boolean isSelected = false;

    /**
     * This is the only public constructor, so every instance created in code starts with a name.
     */
    public WishEntity(String wishName) {
        this.wishName = wishName;
    }

    public String getWishName() {
        return wishName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setWishName(String wishName) {
        this.wishName = wishName;
    }

    /**
     * Flips the current flag, so two calls in a row leave it as it was.
     */
    public void toggleSelected() {
        isSelected = !isSelected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.wishName);
        dest.writeByte(isSelected ? (byte) 1 : (byte) 0);
    }

    protected WishEntity(Parcel in) {
        this.wishName = in.readString();
        this.isSelected = in.readByte() != 0;
    }

    public static final Parcelable.Creator<WishEntity> CREATOR = new Parcelable.Creator<WishEntity>() {
        @Override
        public WishEntity createFromParcel(Parcel source) {
            return new WishEntity(source);
        }

        @Override
        public WishEntity[] newArray(int size) {
            return new WishEntity[size];
        }
    };
}
