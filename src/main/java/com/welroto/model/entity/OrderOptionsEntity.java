/*
 * Holds the extra options set on an order (a free-text comment, pet, lane-for-taxi and wagon
 * flags, a seat code and an optional language set) and turns them into a count, a comma-separated
 * label and wire codes. getCount and getString check the same five options and leave the comment
 * out, so the number and the label stay consistent. hasOptions adds the comment on top of them.
 * The seat code uses -1 for none and 1 to 3 for the named seat kinds. The object crosses component
 * boundaries as a Parcel, whose field order must match in both directions.
 */
package com.welroto.model.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.netfi.delivery.courier.R;

import java.util.List;

public class OrderOptionsEntity implements Parcelable {
    private LanguageInfo mLanguageInfo;
    private String mCommentText;
    private boolean mIsPets;
    private boolean mIsLaneForTaxi;
    private boolean mIsWagon;
    /**
     * -1 marks no seat. Only values above zero count as a chosen seat in getCount, getString and
     * isChildSet, and only 1 to 3 have names in getSeatName and getSeatCode.
     */
    private int mSeatCodeInt = -1;

    public OrderOptionsEntity() {
    }

    /**
     * Copies every field from the source. A null source leaves the defaults, including seat code
     * -1. The LanguageInfo reference is shared with the source, not duplicated.
     */
    public OrderOptionsEntity(OrderOptionsEntity orderOptionsEntity) {
        if(orderOptionsEntity == null){
            return;
        }
        mCommentText = orderOptionsEntity.getComment();
        mIsPets = orderOptionsEntity.isPets();
        mIsLaneForTaxi = orderOptionsEntity.isLaneForTaxi();
        mIsWagon = orderOptionsEntity.isWagon();
        mSeatCodeInt = orderOptionsEntity.getSeatCodeInt();
        mLanguageInfo = orderOptionsEntity.getLanguageInfo();
    }

    /**
     * A null or empty list clears the language option, so isLanguage is true only after at least
     * one entry is given.
     */
    public void setLanguageInfo(List<LanguageEntity> languageEntityList) {
        if(languageEntityList != null && !languageEntityList.isEmpty()){
            mLanguageInfo = new LanguageInfo(languageEntityList);
        } else {
            mLanguageInfo = null;
        }
    }

    /**
     * Counts the active options out of five; the comment is never counted. Example: seat code 2,
     * pets on and a language set gives 3.
     */
    public int getCount() {
        int count = 0;

        if(getSeatCodeInt() > 0){
            count++;
        }
        if(getLanguageInfo() != null){
            count++;
        }
        if(isPets()){
            count++;
        }
        if(isLaneForTaxi()){
            count++;
        }
        if(isWagon()){
            count++;
        }
        return count;
    }

    public String getCountAsText() {
        return String.valueOf(getCount());
    }

    /**
     * Appends a label and a trailing ", " for each active option, in a fixed order. The final
     * separator is stripped at the end.
     */
    public String getString(Context context) {
        String string = "";

        if(getSeatCodeInt() > 0){
            string += context.getString(R.string.title_order_options_seat_child) + ", ";
        }
        if(isLanguage()){
            string += context.getString(R.string.order_options_languages) + ", ";
        }
        if(isPets()){
            string += context.getString(R.string.order_options_pets) + ", ";
        }
        if(isLaneForTaxi()){
            string += context.getString(R.string.order_options_lane_for_taxi) + ", ";
        }
        if(isWagon()){
            string += context.getString(R.string.order_options_wagon) + ", ";
        }
        // Removes the trailing separator in two steps: the first drops the final space, the second
        // the final comma. Example: "Pets, Wagon, " becomes "Pets, Wagon," and then "Pets, Wagon".
        // With no options the string stays empty through both steps.
        if(string.length() > 0){
            string = string.substring(0, string.length() - 1);
        }
        int len = string.length();
        string = string.substring(0, len > 1 ? len - 1 : len);

        return string;
    }

    /**
     * Returns an empty string, not null, when no language is set.
     */
    public String getLanguageCode() {
        return isLanguage() ? mLanguageInfo.getCodes() : "";
    }

    public void setComment(String comment) {
        mCommentText = comment;
    }

    public void setPets(boolean pets) {
        mIsPets = pets;
    }

    public void setLaneForTaxi(boolean laneForTaxi) {
        mIsLaneForTaxi = laneForTaxi;
    }

    public void setWagon(boolean wagon) {
        mIsWagon = wagon;
    }

    public void setSeatCodeInt(int seatCodeInt) {
        mSeatCodeInt = seatCodeInt;
    }

   public String getComment() {
        TextUtils.isEmpty(mCommentText);
        return mCommentText;
    }

    public boolean isPets() {
        return mIsPets;
    }

    public boolean isLaneForTaxi() {
        return mIsLaneForTaxi;
    }

    public boolean isWagon() {
        return mIsWagon;
    }

    public int getSeatCodeInt() {
        return mSeatCodeInt;
    }

    public LanguageInfo getLanguageInfo() {
        return mLanguageInfo;
    }

    public boolean isLanguage() {
        return mLanguageInfo != null;
    }

    public boolean isChildSet() {
        return mSeatCodeInt > 0;
    }

    /**
     * Any code other than 1, 2 or 3, including the default -1, yields an empty string.
     */
    public String getSeatName(Context context){
        String seatName = "";
        switch (mSeatCodeInt){
            case 1:
                seatName = context.getString(R.string.order_options_seat_kids);
                break;
            case 2:
                seatName = context.getString(R.string.order_options_seat_child);
                break;
            case 3:
                seatName = context.getString(R.string.order_options_seat_booster);
                break;
        }

        return seatName;
    }

    /**
     * Maps the seat code to a lowercase code string. Unknown codes, including -1, give an empty
     * string.
     */
    public String getSeatCode(){
        String seatCode = "";
        switch (mSeatCodeInt){
            case 1:
                seatCode = "baby";
                break;
            case 2:
                seatCode = "child";
                break;
            case 3:
                seatCode = "booster";
                break;
        }

        return seatCode;
    }

    /**
     * True when the comment is non-empty or any counted option is set, so a comment alone is
     * enough.
     */
    public boolean hasOptions() {
        return !TextUtils.isEmpty(mCommentText) || getCount() > 0;
    }
    public static final Parcelable.Creator<OrderOptionsEntity> CREATOR = new Parcelable.Creator<OrderOptionsEntity>() {
        @Override
        public OrderOptionsEntity createFromParcel(Parcel source) {
            return new OrderOptionsEntity(source);
        }

        @Override
        public OrderOptionsEntity[] newArray(int size) {
            return new OrderOptionsEntity[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them: comment, three flag bytes,
     * language info, seat code. Changing one side without the other misreads every later field.
     */
    protected OrderOptionsEntity(Parcel in) {
        this.mCommentText = in.readString();
        this.mIsPets = in.readByte() != 0;
        this.mIsLaneForTaxi = in.readByte() != 0;
        this.mIsWagon = in.readByte() != 0;
        this.mLanguageInfo = in.readParcelable(LanguageInfo.class.getClassLoader());
        this.mSeatCodeInt = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mCommentText);
        dest.writeByte(this.mIsPets ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsLaneForTaxi ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsWagon ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.mLanguageInfo, flags);
        dest.writeInt(this.mSeatCodeInt);
    }
}
