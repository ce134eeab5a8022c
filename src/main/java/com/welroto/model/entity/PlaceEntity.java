/*
 * Stores a place as a Realm model that is also Parcelable: id, name, subtitle, coordinates,
 * favourite and recent timestamps, search type, object type and an exact flag. Every public getter
 * and setter of these goes through the realmGet$/realmSet$ accessor methods, which here read and
 * write the plain fields. Each constructor first calls realm$injectObjectContext when the instance
 * is a RealmObjectProxy. isFavorite is the one field read and written directly instead of through
 * an accessor. The Parcel form encodes null dates as 0 and booleans as int 1 or 0.
 */
package com.welroto.model.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.welroto.util.StringUtils;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.PlaceEntityRealmProxyInterface;

import java.util.Date;

public class PlaceEntity extends RealmObject implements Parcelable, PlaceEntityRealmProxyInterface {

    /**
     * Strings equal to the names of the matching fields below, for referring to those fields by
     * name.
     */
    public static final String FIELD_LATITUDE = "latitude";
    public static final String FIELD_LONGITUDE = "longitude";
    public static final String FIELD_IS_EXACT = "isExact";
    public static final String FIELD_SEARCH_TYPE = "searchType";
    public static final String FIELD_TYPE_OBJECT = "typeObject";

    private String placeId;
    private String placeName;
    private String placeSubName;
    private double latitude;
    private double longitude;
    private Date additionToFavouriteTime;
    private Date additionToRecentTime;

    private String searchType;
    private String typeObject;
    private boolean isExact;

    /**
     * Has no realmGet$/realmSet$ pair, unlike the other fields, so it is copied and parceled
     * through the field itself.
     */
    private boolean isFavorite;

    /**
     * Every constructor begins with the same proxy check, so a RealmObjectProxy instance gets its
     * object context before any setter runs.
     */
    public PlaceEntity() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public PlaceEntity(String placeName) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setPlaceName(placeName);
    }

    public PlaceEntity(String placeId, String placeName) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setPlaceId(placeId);
        setPlaceName(placeName);
    }

    /**
     * Copies each field from the given place; a null argument throws NullPointerException at the
     * first getter. isFavorite is read from the other instance's field directly.
     */
    public PlaceEntity(PlaceEntity placeEntity) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setPlaceId(placeEntity.getPlaceId());
        setPlaceName(placeEntity.getPlaceName());
        setPlaceSubName(placeEntity.getPlaceSubName());
        setLatitude(placeEntity.getLatitude());
        setLongitude(placeEntity.getLongitude());
        setAdditionToFavouriteTime(placeEntity.getAdditionToFavouriteTime());
        setAdditionToRecentTime(placeEntity.getAdditionToRecentTime());
        setExact(placeEntity.isExact());
        setSearchType(placeEntity.getSearchType());
        setTypeObject(placeEntity.getTypeObject());
        setFavorite(placeEntity.isFavorite);
    }

    public String getPlaceId() {
        return realmGet$placeId();
    }

    public void setPlaceId(String placeId) {
        realmSet$placeId(placeId);
    }

    public String getPlaceName() {
        return realmGet$placeName();
    }

    public void setPlaceName(String placeName) {
        realmSet$placeName(placeName);
    }

    public String getPlaceSubName() {
        return realmGet$placeSubName();
    }

    public void setPlaceSubName(String placeSubName) {
        realmSet$placeSubName(placeSubName);
    }

    public double getLatitude() {
        return realmGet$latitude();
    }

    public void setLatitude(double latitude) {
        realmSet$latitude(latitude);
    }

    public double getLongitude() {
        return realmGet$longitude();
    }

    public void setLongitude(double longitude) {
        realmSet$longitude(longitude);
    }

    public LatLng getPlaceCoordinates() {
        return new LatLng(getLatitude(), getLongitude());
    }

    /**
     * Splits the LatLng into its two coordinates; a null LatLng throws NullPointerException.
     */
    public void setPlaceCoordinates(LatLng latLng) {
        setPlaceCoordinates(latLng.latitude, latLng.longitude);
    }

    public void setPlaceCoordinates(double latitude, double longitude) {
        realmSet$latitude(latitude);
        realmSet$longitude(longitude);
    }

    public boolean hasPlaceName() {
        return StringUtils.allNotEmpty(getPlaceName());
    }

    public boolean hasPlaceSubName() {
        return StringUtils.allNotEmpty(getPlaceSubName());
    }

    /**
     * Treats latitude 0 and longitude 0 together as no coordinates, because unset doubles default
     * to 0. A point lying exactly at 0, 0 therefore also reports false.
     */
    public boolean hasCoordinates() {
        return getLatitude() != 0 || getLongitude() != 0;
    }

    /**
     * Requires coordinates per hasCoordinates and a non-empty name. A place with only one of the
     * two is not full.
     */
    public boolean isFullData() {
        return hasCoordinates() && !TextUtils.isEmpty(getPlaceName());
    }

    public boolean isExact() {
        return realmGet$isExact();
    }

    public void setExact(boolean exact) {
        realmSet$isExact(exact);
    }

    public Date getAdditionToFavouriteTime() {
        return realmGet$additionToFavouriteTime();
    }

    public void setAdditionToFavouriteTime(Date additionToFavouriteTime) {
        realmSet$additionToFavouriteTime(additionToFavouriteTime);
    }

    public Date getAdditionToRecentTime() {
        return realmGet$additionToRecentTime();
    }

    public void setAdditionToRecentTime(Date additionToRecentTime) {
        realmSet$additionToRecentTime(additionToRecentTime);
    }

    public String getSearchType() {
        return realmGet$searchType();
    }

    public void setSearchType(String searchType) {
        realmSet$searchType(searchType);
    }

    public String getTypeObject() {
        return realmGet$typeObject();
    }

    public void setTypeObject(String typeObject) {
        realmSet$typeObject(typeObject);
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match the Parcel constructor exactly. Null dates are written as 0 and
     * read back as null, so a date at epoch 0 also comes back null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(realmGet$placeId());
        dest.writeString(realmGet$placeName());
        dest.writeString(realmGet$placeSubName());
        dest.writeDouble(realmGet$latitude());
        dest.writeDouble(realmGet$longitude());
        dest.writeLong(realmGet$additionToFavouriteTime() == null ? 0 : realmGet$additionToFavouriteTime().getTime());
        dest.writeLong(realmGet$additionToRecentTime() == null ? 0 : realmGet$additionToRecentTime().getTime());
        dest.writeInt(fromBool(realmGet$isExact()));
        dest.writeString(realmGet$searchType());
        dest.writeString(realmGet$typeObject());
        dest.writeInt(isFavorite ? 1 : 0);
    }

    /**
     * Encodes a boolean as int 1 or 0 for the Parcel.
     */
    private int fromBool(boolean b) {
        return b ? 1 : 0;
    }

    /**
     * Reads in write order and sets values through the realmSet$ accessors. isFavorite is the last
     * int read.
     */
    protected PlaceEntity(Parcel in) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$placeId(in.readString());
        realmSet$placeName(in.readString());
        realmSet$placeSubName(in.readString());
        realmSet$latitude(in.readDouble());
        realmSet$longitude(in.readDouble());
        long additionToFavouriteTime = in.readLong();
        realmSet$additionToFavouriteTime(additionToFavouriteTime != 0 ? new Date(additionToFavouriteTime) : null);
        long additionToRecentTime = in.readLong();
        realmSet$additionToRecentTime(additionToRecentTime != 0 ? new Date(additionToRecentTime) : null);
        realmSet$isExact(toBool(in.readInt()));
        realmSet$searchType(in.readString());
        realmSet$typeObject(in.readString());
        isFavorite = in.readInt() == 1;
    }

    /**
     * Only 1 decodes to true; any other int gives false.
     */
    private boolean toBool(int readInt) {
        return readInt == 1;
    }

    public static final Creator<PlaceEntity> CREATOR = new Creator<PlaceEntity>() {
        @Override
        public PlaceEntity createFromParcel(Parcel in) {
            return new PlaceEntity(in);
        }

        @Override
        public PlaceEntity[] newArray(int size) {
            return new PlaceEntity[size];
        }
    };

    /**
     * The realmGet$/realmSet$ pairs below implement PlaceEntityRealmProxyInterface by reading and
     * writing the plain fields.
     */
    @Override
    public String realmGet$placeId() {
        return placeId;
    }

    @Override
    public void realmSet$placeId(String realmVariable) {
        this.placeId = realmVariable;
    }

    @Override
    public String realmGet$placeName() {
        return placeName;
    }

    @Override
    public void realmSet$placeName(String realmVariable) {
        this.placeName = realmVariable;
    }

    @Override
    public String realmGet$placeSubName() {
        return placeSubName;
    }

    @Override
    public void realmSet$placeSubName(String realmVariable) {
        this.placeSubName = realmVariable;
    }

    @Override
    public double realmGet$latitude() {
        return latitude;
    }

    @Override
    public void realmSet$latitude(double realmVariable) {
        this.latitude = realmVariable;
    }

    @Override
    public double realmGet$longitude() {
        return longitude;
    }

    @Override
    public void realmSet$longitude(double realmVariable) {
        this.longitude = realmVariable;
    }

    @Override
    public Date realmGet$additionToFavouriteTime() {
        return additionToFavouriteTime;
    }

    @Override
    public void realmSet$additionToFavouriteTime(Date realmVariable) {
        this.additionToFavouriteTime = realmVariable;
    }

    @Override
    public Date realmGet$additionToRecentTime() {
        return additionToRecentTime;
    }

    @Override
    public void realmSet$additionToRecentTime(Date realmVariable) {
        this.additionToRecentTime = realmVariable;
    }

    @Override
    public String realmGet$searchType() {
        return searchType;
    }

    @Override
    public void realmSet$searchType(String realmVariable) {
        this.searchType = realmVariable;
    }

    @Override
    public String realmGet$typeObject() {
        return typeObject;
    }

    @Override
    public void realmSet$typeObject(String realmVariable) {
        this.typeObject = realmVariable;
    }

    @Override
    public boolean realmGet$isExact() {
        return isExact;
    }

    @Override
    public void realmSet$isExact(boolean realmVariable) {
        this.isExact = realmVariable;
    }
}
