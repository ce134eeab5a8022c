/*
 * Holds a car brand's id and name, with setters for filling it and Parcelable support for passing
 * it between components. writeToParcel and the parcel constructor keep the same field order, and
 * isBrandInit tells a chosen brand from an empty one.
 */
package com.welroto.model.entity.car;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Car brand description
 */
@SuppressWarnings("WeakerAccess")
public class CarBrandEntity implements Parcelable {

    private int id;
    private String name;

    /**
     * Leaves id at 0, so a brand built here is not counted as chosen until setId gives it a
     * positive id.
     */
    public CarBrandEntity() {
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Like a car colour, a brand counts as chosen only with an id above 0.
     */
    public boolean isBrandInit() {
        // For example, id 0 from the no-arg constructor or a negative id gives false, and id 7
        // gives true.
        return id > 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel constructor reads an int, then a string; these writes must stay in that order
        // and use those types.
        dest.writeInt(this.id);
        dest.writeString(this.name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected CarBrandEntity(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
    }

    public static final Parcelable.Creator<CarBrandEntity> CREATOR = new Parcelable.Creator<CarBrandEntity>() {
        @Override
        public CarBrandEntity createFromParcel(Parcel source) {
            return new CarBrandEntity(source);
        }

        @Override
        public CarBrandEntity[] newArray(int size) {
            return new CarBrandEntity[size];
        }
    };
}
