/*
 * Holds a car color as an id and name that Realm persists with id as primary key and that Android
 * can pass in a Parcel. The public getters and setters go through the realmGet$/realmSet$ methods
 * rather than the fields, so a Realm-managed subclass can redirect them to stored data. The base
 * versions here simply read and write the fields.
 */
package com.welroto.model.entity.car;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.CarColorEntityRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Car color description
 */
@SuppressWarnings("WeakerAccess")
public class CarColorEntity extends RealmObject implements Parcelable, CarColorEntityRealmProxyInterface {

    @PrimaryKey
    private int id;
    private String name;

    /**
     * Realm needs a public no-argument constructor to create instances.
     */
    public CarColorEntity() {
    }

    public int getId() {
        return realmGet$id();
    }

    public String getName() {
        return realmGet$name();
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes id then name; the Parcel constructor reads them back in this same order, so both
        // must change together.
        dest.writeInt(this.realmGet$id());
        dest.writeString(this.realmGet$name());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected CarColorEntity(Parcel in) {
        realmSet$id(in.readInt());
        realmSet$name(in.readString());
    }

    public static final Parcelable.Creator<CarColorEntity> CREATOR = new Parcelable.Creator<CarColorEntity>() {
        @Override
        public CarColorEntity createFromParcel(Parcel source) {
            return new CarColorEntity(source);
        }

        @Override
        public CarColorEntity[] newArray(int size) {
            return new CarColorEntity[size];
        }
    };

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }
}
