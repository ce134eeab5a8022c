/*
 * Collects the choices for an order being composed: origin and destination places, options, a
 * promo code, a requested time kept as text, a driver filter and flags on how the places were set.
 * Setters fill it step by step, clearOrder resets most of it, and it travels between Android
 * components as a Parcel. A null time text means an immediate order; any text makes it a
 * pre-order, and getDateTime reformats that text with isoZonedFormat.
 */
package com.welroto.model.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.welroto.util.date.TimeConstants;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Entity for operating order information
 */

public class OrderEntity implements Parcelable {

    /**
     * Android rebuilds orders through this field, which calls the Parcel constructor.
     */
    public static final Creator<OrderEntity> CREATOR = new Creator<OrderEntity>() {
        @Override
        public OrderEntity createFromParcel(Parcel in) {
            return new OrderEntity(in);
        }

        @Override
        public OrderEntity[] newArray(int size) {
            return new OrderEntity[size];
        }
    };
    private PlaceEntity mPlaceEntityDest;
    private PlaceEntity mPlaceEntityOrig;
    private OrderOptionsEntity mOrderOptionsEntity;
    private PromoEntity mPromoCodeEntity;
    /**
     * Null means no time was chosen; isNow and isPreOrder both depend only on this.
     */
    private String mOrderTimeText;
    private boolean mIsFilterDriversMy = false;
    /**
     * The two updated flags are not written to the parcel, so a restored copy starts with both
     * false, and clearOrder leaves them as they are.
     */
    private boolean mOrigUpdated;
    private boolean mDestUpdated;
    private boolean mUserOriginChanged;
    private boolean mIsOriginExactly;
    private boolean mIsDestinationExactly;

    public OrderEntity() {
    }

    /**
     * Private, and setOptions ignores null, so clearOrder is the only way to drop options.
     */
    private void clearOptions() {
        mOrderOptionsEntity = null;
    }

    private void clearOrderTime() {
        mOrderTimeText = null;
    }

    /**
     * Also resets the exactness flag, since it described the removed place.
     */
    public void clearDestPlace() {
        mPlaceEntityDest = null;
        mIsDestinationExactly = false;
    }

    /**
     * The driver filter is not reset here, so it carries over to the next order.
     */
    public void clearOrder() {
        clearPromoCode();
        clearDestPlace();
        clearOptions();
        clearOrderTime();
        clearOriginPlace();
    }

    public void clearOriginPlace() {
        mPlaceEntityOrig = null;
        mUserOriginChanged = false;
        mIsOriginExactly = false;
    }

    public void clearPromoCode() {
        mPromoCodeEntity = null;
    }

    /**
     * Tries the short date-time pattern, then the time-first pattern, and returns the first
     * success reformatted with isoZonedFormat. If neither parses, as when the text is null, it
     * returns an empty string. Example: text matching only the second pattern fails once, is
     * logged and then succeeds.
     */
    public String getDateTime() {
        List<SimpleDateFormat> timeFormats = new ArrayList<>();
        timeFormats.add(TimeConstants.shortDateTimeFormat);
        timeFormats.add(TimeConstants.timeFirstFormat);

        // Try each known format in turn
        for (SimpleDateFormat dateFormat : timeFormats) {
            try {
                Date date = dateFormat.parse(mOrderTimeText);
                return TimeConstants.isoZonedFormat.format(date);
            } catch (Exception e) {
                String message = e.getMessage();
                // Replaces a null exception message so Log.e always gets text.
                if (message == null) {
                    message = "";
                }
                Log.e("error", message);
            }
        }
        return "";
    }

    /**
     * Returns the stored text unparsed, or null for an immediate order.
     */
    public String getDateTimeRaw() {
        return mOrderTimeText;
    }

    public String getFilterType() {
        return isFilterDriversMy() ? "favorites" : "all";
    }

    public OrderOptionsEntity getOptions() {
        return mOrderOptionsEntity;
    }

    public PlaceEntity getPlaceDest() {
        return mPlaceEntityDest;
    }

    public String getPlaceNameDest() {
        if (mPlaceEntityDest != null) {
            return mPlaceEntityDest.getPlaceName();
        } else {
            return null;
        }
    }

    public String getPlaceNameOrig() {
        if (mPlaceEntityOrig != null) {
            return mPlaceEntityOrig.getPlaceName();
        } else {
            return null;
        }
    }

    public PlaceEntity getPlaceOrig() {
        return mPlaceEntityOrig;
    }

    public PromoEntity getPromoCode() {
        return mPromoCodeEntity;
    }

    /**
     * hasOptions relies on the options entity's own check, while hasSelectedOptions counts
     * entries; both are false when no options entity is set.
     */
    public boolean hasOptions() {
        return mOrderOptionsEntity != null && mOrderOptionsEntity.hasOptions();
    }

    /**
     * A usable origin needs a place, a name and coordinates, while the destination checks test
     * only coordinates.
     */
    public boolean hasOriginPlace() {
        return mPlaceEntityOrig != null && mPlaceEntityOrig.getPlaceName() != null && mPlaceEntityOrig.hasCoordinates();
    }

    public boolean hasSelectedOptions() {
        return mOrderOptionsEntity != null && mOrderOptionsEntity.getCount() > 0;
    }

    public boolean isDestAddressEmpty() {
        return mPlaceEntityDest == null || !mPlaceEntityDest.hasCoordinates();
    }

    public boolean isDestAddressNotEmpty() {
        return !isDestAddressEmpty();
    }

    public boolean isDestUpdated() {
        return mDestUpdated;
    }

    public boolean isDestinationExactly() {
        return mIsDestinationExactly;
    }

    public boolean isFilterDriversMy() {
        return mIsFilterDriversMy;
    }

    public boolean isNow() {
        return (mOrderTimeText == null);
    }

    public boolean isOrigUpdated() {
        return mOrigUpdated;
    }

    public boolean isOriginExactly() {
        return mIsOriginExactly;
    }

    public boolean isPreOrder() {
        return !isNow();
    }

    public boolean isUserOriginChanged() {
        return mUserOriginChanged;
    }

    /**
     * Stores the text as given; passing null makes the order immediate again.
     */
    public void setDateTime(String orderTimeUnix) {
        mOrderTimeText = orderTimeUnix;
    }

    public void setDestUpdated(boolean orderDestUpdated) {
        mDestUpdated = orderDestUpdated;
    }

    public void setDestinationExactly(boolean isDestinationExactly) {
        mIsDestinationExactly = isDestinationExactly;
    }

    public void setFilterDriversMy(boolean filterDriversMy) {
        mIsFilterDriversMy = filterDriversMy;
    }

    /**
     * Null is ignored, so an existing selection stays in place.
     */
    public void setOptions(OrderOptionsEntity orderOptionsEntity) {
        if (orderOptionsEntity == null) {
            return;
        }
        mOrderOptionsEntity = orderOptionsEntity;
    }

    public void setOrigUpdated(boolean orderOrigUpdated) {
        mOrigUpdated = orderOrigUpdated;
    }

    public void setOriginExactly(boolean originExactly) {
        this.mIsOriginExactly = originExactly;
    }

    public void setPlaceEntityDest(PlaceEntity placeEntityDest) {
        mPlaceEntityDest = placeEntityDest;
    }

    public void setPlaceEntityOrig(PlaceEntity placeEntityOrig) {
        mPlaceEntityOrig = placeEntityOrig;
    }

    /**
     * Null is ignored; clearPromoCode is how a code is removed.
     */
    public void setPromoCode(PromoEntity promoCodeEntity) {
        if (promoCodeEntity == null) {
            return;
        }
        mPromoCodeEntity = promoCodeEntity;
    }

    public void setUserOriginChanged(boolean userOriginChanged) {
        mUserOriginChanged = userOriginChanged;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the order the Parcel constructor reads. The filter flag goes as a byte and the
     * other three flags as ints, and each read must use the same width.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.mPlaceEntityDest, flags);
        dest.writeParcelable(this.mPlaceEntityOrig, flags);
        dest.writeParcelable(this.mOrderOptionsEntity, flags);
        dest.writeParcelable(this.mPromoCodeEntity, flags);
        dest.writeString(this.mOrderTimeText);
        dest.writeByte(this.mIsFilterDriversMy ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mUserOriginChanged ? 1 : 0);
        dest.writeInt(this.mIsOriginExactly ? 1 : 0);
        dest.writeInt(this.mIsDestinationExactly ? 1 : 0);
    }

    /**
     * Reads each nested parcelable with its own class's loader, in writeToParcel's order; a place,
     * options or promo written as null comes back null.
     */
    protected OrderEntity(Parcel in) {
        this.mPlaceEntityDest = in.readParcelable(PlaceEntity.class.getClassLoader());
        this.mPlaceEntityOrig = in.readParcelable(PlaceEntity.class.getClassLoader());
        this.mOrderOptionsEntity = in.readParcelable(OrderOptionsEntity.class.getClassLoader());
        this.mPromoCodeEntity = in.readParcelable(PromoEntity.class.getClassLoader());
        this.mOrderTimeText = in.readString();
        this.mIsFilterDriversMy = in.readByte() != 0;
        this.mUserOriginChanged = in.readInt() == 1;
        this.mIsOriginExactly = in.readInt() == 1;
        this.mIsDestinationExactly = in.readInt() == 1;
    }
}
