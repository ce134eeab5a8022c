/*
 * Describes a car model or submodel, read from JSON where the parent id arrives as id_parent, and
 * passed between components in a Parcel. clearData resets both ids to -1 and the name to null,
 * which CarEntity treats as no model chosen.
 */
package com.welroto.model.entity.car;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Car model description
 *
 */
@SuppressWarnings("WeakerAccess")
public class CarModelEntity implements Parcelable {

    private static final int EMPTY_ID = -1;

    @SerializedName("id_parent")
    private int idParent;
    private int id;
    private String name;
    private String title;

    public CarModelEntity() {
    }

    public void clearData() {
        id = EMPTY_ID;
        idParent = EMPTY_ID;
        name = null;
    }

    /**
     * Title is not written to the Parcel, so it has to be copied into name before parceling if its
     * text should survive.
     */
    public void convertTitleToName() {
        this.name = this.title;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getParentId() {
        return idParent;
    }

    public boolean isSubmodel() {
        // A model is a submodel when its parent id differs from its own id. For example, id 7 with
        // parent 5 is a submodel, while id 5 with parent 5, or both ids at -1 after clearData, is
        // not.
        return getParentId() != this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentId(int idParent) {
        this.idParent = idParent;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.idParent);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected CarModelEntity(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.idParent = in.readInt();
    }

    public static final Parcelable.Creator<CarModelEntity> CREATOR = new Parcelable.Creator<CarModelEntity>() {
        @Override
        public CarModelEntity createFromParcel(Parcel source) {
            return new CarModelEntity(source);
        }

        @Override
        public CarModelEntity[] newArray(int size) {
            return new CarModelEntity[size];
        }
    };
}
