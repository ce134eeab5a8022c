/*
 * Holds a list of PayCardItem entries together with an active value, filled by Gson from the JSON
 * key "card" for the list. It passes through a Parcel as the int followed by a typed list, read
 * back with PayCardItem.CREATOR.
 */
package com.welroto.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class PayCardsEntity implements Parcelable {

    private int active;
    @SerializedName("card")
    private List<PayCardItem> cardList = Collections.emptyList();

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public List<PayCardItem> getCardList() {
        return cardList;
    }

    public void setCardList(List<PayCardItem> cardList) {
        this.cardList = cardList;
    }

    /**
     * Removes every card whose id matches, not only the first. It walks with an Iterator so that
     * removing during the loop does not throw ConcurrentModificationException. The list must
     * support Iterator.remove, and a null list is skipped.
     */
    public void removeCardById(int id_card) {
        if (cardList != null) {
            Iterator<PayCardItem> iterator = cardList.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getId() == id_card) {
                    iterator.remove();
                }
            }
        }
    }

    public static final Parcelable.Creator<PayCardsEntity> CREATOR = new Parcelable.Creator<PayCardsEntity>() {
        @Override
        public PayCardsEntity createFromParcel(Parcel source) {
            return new PayCardsEntity(source);
        }

        @Override
        public PayCardsEntity[] newArray(int size) {
            return new PayCardsEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.active);
        dest.writeTypedList(this.cardList);
    }

    public PayCardsEntity() {
    }

    protected PayCardsEntity(Parcel in) {
        this.active = in.readInt();
        // createTypedArrayList builds a new ArrayList through PayCardItem.CREATOR, so a restored
        // instance can use removeCardById.
        this.cardList = in.createTypedArrayList(PayCardItem.CREATOR);
    }
}
