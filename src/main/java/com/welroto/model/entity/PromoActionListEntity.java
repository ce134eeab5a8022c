/*
 * Carries a list of promo entities with a total count and moves them between Android components as
 * a Parcel. The list is written with writeTypedList and rebuilt item by item through
 * PromoEntity.CREATOR.
 */
package com.welroto.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PromoActionListEntity implements Parcelable {

    private List<PromoEntity> list;
    /**
     * Set separately from the list, so it need not equal list.size().
     */
    private int total;

    public List<PromoEntity> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public void setList(List<PromoEntity> mList) {
        this.list = mList;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Writes the list first, then the total. The Parcel constructor reads them back in that same
     * order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(list);
        dest.writeInt(total);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The only declared constructor. It rebuilds the object from a Parcel that writeToParcel
     * produced.
     */
    protected PromoActionListEntity(Parcel in) {
        list = in.createTypedArrayList(PromoEntity.CREATOR);
        total = in.readInt();
    }

    public static final Creator<PromoActionListEntity> CREATOR = new Creator<PromoActionListEntity>() {

        @Override
        public PromoActionListEntity createFromParcel(Parcel source) {
            return new PromoActionListEntity(source);
        }

        @Override
        public PromoActionListEntity[] newArray(int size) {
            return new PromoActionListEntity[size];
        }
    };
}
