/*
 * Stores a payment card's id, number and type as a Realm object that Gson can fill and Android can
 * parcel. Every getter and setter goes through the realmGet$/realmSet$ accessors, which a Realm
 * proxy subclass can override to read and write the database in place of the plain fields. Both
 * constructors inject the proxy's context when this object is such a proxy.
 */
package com.welroto.model.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.CardItemRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class CardItem extends RealmObject implements Parcelable, CardItemRealmProxyInterface {

    /**
     * Gson maps the JSON key n_card to id and type to cardType, while pan keeps its field name.
     */
    @SerializedName("n_card")
    private int id;

    private String pan;
    @SerializedName("type")
    private String cardType;

    public CardItem() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getCardType() {
        return realmGet$cardType();
    }

    /**
     * Masks all but the last four characters: "1234567890123456" gives "**** 3456", a pan of four
     * or fewer characters follows the mask in full, and a null or empty pan yields no text.
     */
    public String getFormatedPan() {
        return !TextUtils.isEmpty(realmGet$pan()) ? String.format("**** %s", realmGet$pan().length() > 4 ? realmGet$pan().substring(realmGet$pan().length() - 4) : realmGet$pan()) : "";
    }

    public int getId() {
        return realmGet$id();
    }

    public String getPan() {
        return realmGet$pan();
    }

    public void setCardType(String cardType) {
        realmSet$cardType(cardType);
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public void setPan(String pan) {
        realmSet$pan(pan);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order id, pan, cardType must match the reads in the parcel constructor.
        dest.writeInt(this.realmGet$id());
        dest.writeString(this.realmGet$pan());
        dest.writeString(this.realmGet$cardType());
    }

    protected CardItem(Parcel in) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.realmSet$id(in.readInt());
        this.realmSet$pan(in.readString());
        this.realmSet$cardType(in.readString());
    }

    public static final Parcelable.Creator<CardItem> CREATOR = new Parcelable.Creator<CardItem>() {
        @Override
        public CardItem createFromParcel(Parcel source) {
            return new CardItem(source);
        }

        @Override
        public CardItem[] newArray(int size) {
            return new CardItem[size];
        }
    };

    @Override
    public String realmGet$cardType() {
        return cardType;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$pan() {
        return pan;
    }

    @Override
    public void realmSet$cardType(String cardType) {
        this.cardType = cardType;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$pan(String pan) {
        this.pan = pan;
    }
}
