/*
 * Holds a participant's profile and live position: id, name, contact details, location with
 * bearing, token, image name, role string and chat-related flags. Role checks compare typeOfUser
 * with the DRIVER constant, and the has-methods test single text fields through
 * StringUtils.allNotEmpty. The entity is passed as a Parcel. title is the only field not written,
 * so it is null after a round trip.
 */
package com.welroto.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.welroto.util.StringUtils;

public class UserEntity implements Parcelable {

    /**
     * Possible values of typeOfUser; in this class only DRIVER is compared against it.
     */
    public static final String DRIVER = "driver";
    public static final String CUSTOMER = "customer";
    public static final String SUPPORT = "channel";
    protected long id;
    protected String name;
    protected String surname;
    protected String email;
    protected String phone;
    protected LatLng userCurrentLocation;
    protected String token;
    protected String imageName;
    protected String title;
    protected float bearing;

    private String typeOfUser;
    private boolean isInBlackList;
    private boolean isBannedByInterlocutor;
    private boolean isChatEnabled;

    public UserEntity() {

    }

    /**
     * All other fields keep their defaults: null strings, bearing 0 and false flags.
     */
    public UserEntity(long id, String name, LatLng userCurrentLocation) {
        this.id = id;
        this.name = name;
        this.userCurrentLocation = userCurrentLocation;
    }

    public float getBearing() {
        return bearing;
    }

    public String getEmail() {
        return email;
    }

    public long getId() {
        return id;
    }

    public String getImageName() {
        return imageName;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getSurname() {
        return surname;
    }

    public String getTitle() {
        return title;
    }

    public String getToken() {
        return token;
    }

    public String getTypeOfUser() {
        return typeOfUser;
    }

    public LatLng getUserCurrentLocation() {
        return userCurrentLocation;
    }

    public boolean hasImageName() {
        return StringUtils.allNotEmpty(imageName);
    }

    public boolean hasName() {
        return StringUtils.allNotEmpty(name);
    }

    public boolean hasPhone() {
        return StringUtils.allNotEmpty(phone);
    }

    public boolean isBannedByInterlocutor() {
        return isBannedByInterlocutor;
    }

    public boolean isChatEnabled() {
        return isChatEnabled;
    }

    /**
     * The constant is the receiver of equals, so a null typeOfUser yields false instead of
     * throwing.
     */
    public boolean isDriver() {
        return DRIVER.equals(typeOfUser);
    }

    public boolean isInBlackList() {
        return isInBlackList;
    }

    public void setBannedByInterlocutor(boolean bannedByInterlocutor) {
        isBannedByInterlocutor = bannedByInterlocutor;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public void setChatEnabled(boolean chatEnabled) {
        isChatEnabled = chatEnabled;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setInBlackList(boolean inBlackList) {
        isInBlackList = inBlackList;
    }

    /**
     * Sets location and bearing in one call through their setters; the bearing float is stored
     * unchanged.
     */
    public void setLocation(LatLng coordinates, float bearing) {
        setUserCurrentLocation(coordinates);
        setBearing(bearing);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTypeOfUser(String typeOfUser) {
        this.typeOfUser = typeOfUser;
    }

    public void setUserCurrentLocation(LatLng userCurrentLocation) {
        this.userCurrentLocation = userCurrentLocation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeString(this.surname);
        dest.writeString(this.email);
        dest.writeString(this.phone);
        // The location is written with writeParcelable and read with LatLng's class loader, so a
        // null location comes back null.
        dest.writeParcelable(this.userCurrentLocation, flags);
        dest.writeString(this.token);
        dest.writeString(this.imageName);
        dest.writeFloat(this.bearing);
        // From here the writes must match the reads in the Parcel constructor one for one:
        // typeOfUser, then the three flags as single bytes.
        dest.writeString(this.typeOfUser);
        dest.writeByte(isInBlackList ? (byte) 1 : (byte) 0);
        dest.writeByte(isBannedByInterlocutor ? (byte) 1 : (byte) 0);
        dest.writeByte(isChatEnabled ? (byte) 1 : (byte) 0);
    }

    protected UserEntity(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.surname = in.readString();
        this.email = in.readString();
        this.phone = in.readString();
        this.userCurrentLocation = in.readParcelable(LatLng.class.getClassLoader());
        this.token = in.readString();
        this.imageName = in.readString();
        this.bearing = in.readFloat();
        this.typeOfUser = in.readString();
        this.isInBlackList = in.readByte() != 0;
        this.isBannedByInterlocutor = in.readByte() != 0;
        // isChatEnabled is read back with == 1, while the other flags use != 0; writeToParcel only
        // ever writes 0 or 1, so both forms give the same result.
        this.isChatEnabled = in.readByte() == 1;
    }

    public static final Parcelable.Creator<UserEntity> CREATOR = new Parcelable.Creator<UserEntity>() {
        @Override
        public UserEntity createFromParcel(Parcel source) {
            return new UserEntity(source);
        }

        @Override
        public UserEntity[] newArray(int size) {
            return new UserEntity[size];
        }
    };
}
