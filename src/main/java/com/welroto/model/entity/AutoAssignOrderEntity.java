/*
 * Describes the auto-assigned order payload that Gson reads from JSON: a cabstation, a request and
 * a timer. Each @SerializedName gives the JSON key, and every field carries @Expose, so all of
 * them are read even when Gson is set to require that annotation. AutoAssignOrder.updateOrder
 * copies these getters' values into its own types and converts the timer to milliseconds.
 */
package com.welroto.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AutoAssignOrderEntity {

    // -------------------------- VARIABLES --------------------------

    @Expose
    @SerializedName("cabstation")
    private Cabstation mCabstation;
    @Expose
    @SerializedName("request")
    private Request mRequest;
    @Expose
    @SerializedName("timer")
    private int mTimer;

    // -------------------------- OTHER METHODS --------------------------

    public Cabstation getCabstation() {
        return mCabstation;
    }

    public Request getRequest() {
        return mRequest;
    }

    public int getTimer() {
        return mTimer;
    }

    // -------------------------- INNER CLASSES --------------------------

    public static class Cabstation {
        @Expose
        @SerializedName("logo")
        private String mLogo;
        @Expose
        @SerializedName("name")
        private String mName;

        public String getLogo() {
            return mLogo;
        }

        public String getName() {
            return mName;
        }

        public void setLogo(String logo) {
            mLogo = logo;
        }

        public void setName(String name) {
            mName = name;
        }
    }

    /**
     * Coordinates are kept as the strings that arrive, and animals and as_bus are integer flags
     * that AutoAssignOrder.Request.getCategory treats as set only when equal to 1.
     */
    public static class Request {
        @Expose
        @SerializedName("address_dest")
        private String mAddressDest;
        @Expose
        @SerializedName("address_origin")
        private String mAddressOrigin;
        @Expose
        @SerializedName("animals")
        private int mAnimals;
        @Expose
        @SerializedName("as_bus")
        private int mAsBus;
        /**
         * getCategory compares this with "wagon" exactly, so any other spelling or casing does not
         * count.
         */
        @Expose
        @SerializedName("bodywork")
        private String mBodyWork;
        /**
         * getCategory only tests this for null, so any value that is present counts as a child
         * seat.
         */
        @Expose
        @SerializedName("child_seat")
        private String mChildSeat;
        @Expose
        @SerializedName("ctime")
        private String mCtime;
        @Expose
        @SerializedName("id")
        private long mId;
        @Expose
        @SerializedName("latitude_dest")
        private String mLatitudeDest;
        @Expose
        @SerializedName("latitude_origin")
        private String mLatitudeOrigin;
        @Expose
        @SerializedName("longitude_dest")
        private String mLongitudeDest;
        @Expose
        @SerializedName("longitude_origin")
        private String mLongitudeOrigin;
        @Expose
        @SerializedName("message")
        private String mMessage;
        @Expose
        @SerializedName("pay")
        private String mPay;
        @Expose
        @SerializedName("source_time")
        private String mSourceTime;
        @Expose
        @SerializedName("status")
        private String mStatus;
        @Expose
        @SerializedName("tariff_name")
        private String mTariffName;

        public String getAddressDest() {
            return mAddressDest;
        }

        public String getAddressOrigin() {
            return mAddressOrigin;
        }

        public int getAnimals() {
            return mAnimals;
        }

        public int getAsBus() {
            return mAsBus;
        }

        public String getBodyWork() {
            return mBodyWork;
        }

        public String getChildSeat() {
            return mChildSeat;
        }

        public String getCtime() {
            return mCtime;
        }

        public long getId() {
            return mId;
        }

        public String getLatitudeDest() {
            return mLatitudeDest;
        }

        public String getLatitudeOrigin() {
            return mLatitudeOrigin;
        }

        public String getLongitudeDest() {
            return mLongitudeDest;
        }

        public String getLongitudeOrigin() {
            return mLongitudeOrigin;
        }

        public String getMessage() {
            return mMessage;
        }

        public String getPay() {
            return mPay;
        }

        public String getSourceTime() {
            return mSourceTime;
        }

        public String getStatus() {
            return mStatus;
        }

        public String getTariffName() {
            return mTariffName;
        }

        /**
         * The only setter in Request, letting the source time be replaced after parsing.
         */
        public void setSourceTime(String sourceTime) {
            mSourceTime = sourceTime;
        }
    }
}
