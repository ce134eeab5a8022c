/*
 * Stores one language for Realm persistence and Gson decoding: its code, a localized name, a self
 * name and a selection flag. All getters, setters, constructors and the Parcelable methods go
 * through the realmGet$ and realmSet$ accessors rather than the fields. As a result, a
 * RealmObjectProxy subclass that overrides those accessors sees every read and write. Each
 * constructor first calls realm$injectObjectContext when the object is such a proxy, before any
 * value is set.
 */
package com.welroto.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.LanguageEntityRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class LanguageEntity extends RealmObject implements Parcelable, LanguageEntityRealmProxyInterface {
    public static final Creator<LanguageEntity> CREATOR = new Creator<LanguageEntity>() {
        public LanguageEntity createFromParcel(Parcel source) {
            return new LanguageEntity(source);
        }

        public LanguageEntity[] newArray(int size) {
            return new LanguageEntity[size];
        }
    };
    private String code;
    /**
     * Gson maps the JSON key localized_name here and self_name below; code and isSelected keep
     * their field names as keys.
     */
    @SerializedName("localized_name")
    private String localizedName;
    @SerializedName("self_name")
    private String selfName;
    private boolean isSelected;

    public LanguageEntity() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public LanguageEntity(String code, String localizedName, String selfName) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$code(code);
        realmSet$localizedName(localizedName);
        realmSet$selfName(selfName);
    }

    /**
     * Flips the flag; setSelected can only turn it on, so this toggle is the only way here to set
     * it back to false.
     */
    public void changeSelection() {
        realmSet$isSelected(!realmGet$isSelected());
    }

    public String getCode() {
        return realmGet$code();
    }

    public String getLocalizedName() {
        return realmGet$localizedName();
    }

    public String getSelfName() {
        return realmGet$selfName();
    }

    public boolean isSelected() {
        return realmGet$isSelected();
    }

    public void setCode(String code) {
        realmSet$code(code);
    }

    public void setLocalizedName(String localizedName) {
        realmSet$localizedName(localizedName);
    }

    public void setSelected() {
        realmSet$isSelected(true);
    }

    public void setSelfName(String selfName) {
        realmSet$selfName(selfName);
    }

    /**
     * Reads code, localizedName, selfName, then an int flag where any non-zero value means
     * selected; this order must match writeToParcel.
     */
    protected LanguageEntity(Parcel in) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$code(in.readString());
        realmSet$localizedName(in.readString());
        realmSet$selfName(in.readString());
        realmSet$isSelected(in.readInt() != 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(realmGet$code());
        dest.writeString(realmGet$localizedName());
        dest.writeString(realmGet$selfName());
        // The flag is written as an int, 1 or 0, not as a byte, and the Parcel constructor reads
        // it back the same way.
        dest.writeInt(realmGet$isSelected() ? 1 : 0);
    }

    /**
     * These plain field accessors are what the public getters and setters call instead of touching
     * the fields.
     */
    @Override
    public String realmGet$code() {
        return code;
    }

    @Override
    public void realmSet$code(String value) {
        code = value;
    }

    @Override
    public String realmGet$localizedName() {
        return localizedName;
    }

    @Override
    public void realmSet$localizedName(String value) {
        localizedName = value;
    }

    @Override
    public String realmGet$selfName() {
        return selfName;
    }

    @Override
    public void realmSet$selfName(String value) {
        selfName = value;
    }

    @Override
    public boolean realmGet$isSelected() {
        return isSelected;
    }

    @Override
    public void realmSet$isSelected(boolean value) {
        isSelected = value;
    }
}
