/*
 * Keeps the one order offered to the driver by auto-assignment, copied from an
 * AutoAssignOrderEntity, along with the moment its countdown ends. updateOrder replaces the
 * cabstation and request data and starts the countdown from the entity's timer in seconds,
 * isActive compares the current time against that deadline, and clearOrder zeroes it all. The
 * inner Request is a non-static class, so its getCategory can call the outer getChildSeatName when
 * it builds a display string of the order's options.
 */
package com.welroto.model.entity;

import android.content.Context;

import com.netfi.delivery.courier.R;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Helper for driver auto assigned order, when the order has been assigned by Cabstation
 */
public final class AutoAssignOrder {

    // -------------------------- STATIC VARIABLES --------------------------

    private static AutoAssignOrder sInstance = new AutoAssignOrder();

    // -------------------------- VARIABLES --------------------------

    private Cabstation mCabstation;
    /**
     * Epoch milliseconds at which the offer ends; 0 after clearOrder.
     */
    private long mExpirationTime;
    private Request mRequest;
    /**
     * Length of the offer window in milliseconds, derived from the entity timer in seconds.
     */
    private long mTimerInMillis;

    // -------------------------- METHODS --------------------------

    public static synchronized AutoAssignOrder getInstance() {
        // Always returns the single shared instance.
        return sInstance;
    }

    /**
     * Clear old data
     */
    public void clearOrder() {
        // Resets the shared instance in place, so references obtained earlier see the cleared data.
        mCabstation = null;
        mRequest = null;
        mExpirationTime = 0;
        mTimerInMillis = 0;
    }

    public Cabstation getCabstation() {
        return mCabstation;
    }

    public long getExpirationTime() {
        return mExpirationTime;
    }

    public Request getRequest() {
        return mRequest;
    }

    /**
     * @return true if order is active
     */
    public boolean isActive() {
        // The GMT zone only affects calendar fields; getTimeInMillis is epoch time, so it matches
        // the value stored by updateOrder.
        final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        final long nowTime = calendar.getTimeInMillis();
        final long timeLeft = mExpirationTime - nowTime;
        // True only strictly inside the window: with a 30 s timer set at time T, timeLeft at
        // T+10000 ms is 20000 and this is true, while at T+30000 it is 0 and this is false. After
        // clearOrder both values are 0, so timeLeft is negative and the result is false. A
        // timeLeft larger than the window, as after the device clock is set back, is also false.
        return timeLeft > 0 && timeLeft < mTimerInMillis;
    }

    /**
     * entity.getCabstation() and entity.getRequest() must both be non-null, since their fields are
     * read at once.
     */
    public void updateOrder(final AutoAssignOrderEntity entity) {
        mCabstation = new Cabstation();
        final AutoAssignOrderEntity.Cabstation entityCabstation = entity.getCabstation();
        mCabstation.setLogo(entityCabstation.getLogo());
        mCabstation.setName(entityCabstation.getName());

        mRequest = new Request();
        final AutoAssignOrderEntity.Request entityRequest = entity.getRequest();

        mRequest = new Request();
        mRequest.mMessage = entityRequest.getMessage();
        mRequest.mPay = entityRequest.getPay();
        mRequest.mId = entityRequest.getId();
        mRequest.mAddressOrigin = entityRequest.getAddressOrigin();
        mRequest.mAsBus = entityRequest.getAsBus();
        mRequest.mLongitudeDest = entityRequest.getLongitudeDest();
        mRequest.mLatitudeDest = entityRequest.getLatitudeDest();
        mRequest.mLongitudeOrigin = entityRequest.getLongitudeOrigin();
        mRequest.mLatitudeOrigin = entityRequest.getLatitudeOrigin();
        mRequest.mTariffName = entityRequest.getTariffName();
        mRequest.mChildSeat = entityRequest.getChildSeat();
        mRequest.mBodyWork = entityRequest.getBodyWork();
        mRequest.mAddressOrigin = entityRequest.getAddressOrigin();
        mRequest.mAddressDest = entityRequest.getAddressDest();
        mRequest.mAnimals = entityRequest.getAnimals();

        // The timer arrives in seconds, e.g. 45 becomes 45000 ms, and the deadline is the current
        // time plus that.
        mTimerInMillis = TimeUnit.SECONDS.toMillis(entity.getTimer());
        final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        mExpirationTime = calendar.getTimeInMillis() + mTimerInMillis;
    }

    /**
     * Called by Request.getCategory through the enclosing instance.
     */
    private String getChildSeatName(final Context context) {
        return context.getString(R.string.title_order_options_seat_child);
    }

    // -------------------------- INNER CLASSES --------------------------

    public static class Cabstation {
        private String mLogo;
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
     * Only updateOrder fills these fields, writing them directly because the class has no setters.
     */
    public class Request {
        private String mAddressDest;
        private String mAddressOrigin;
        // 0 - not for animals, 1 - need transit for animals
        private int mAnimals;
        private int mAsBus;
        private String mBodyWork;
        private String mChildSeat;
        private long mId;
        private String mLatitudeDest;
        private String mLatitudeOrigin;
        private String mLongitudeDest;
        private String mLongitudeOrigin;
        private String mMessage;
        private String mPay;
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

        /**
         * Builds a comma-separated list of option labels in the fixed order child seat, pets, bus
         * lane, wagon, adding a separator only once a label is already present. A child seat
         * counts whenever the field is non-null, whatever its text; animals and bus lane count
         * only when equal to 1; and the body work counts only when it is exactly "wagon". For
         * example, a child seat with a wagon body gives the seat label, ", ", then the wagon
         * label, and an order with no options gives an empty string.
         */
        public String getCategory(final Context context) {
            final StringBuilder categoryBuilder = new StringBuilder();

            if (mChildSeat != null) {
                categoryBuilder.append(getChildSeatName(context));
            }

            if (mAnimals == 1) {
                if (categoryBuilder.length() != 0) {
                    categoryBuilder.append(", ");
                }
                categoryBuilder.append(context.getString(R.string.order_options_pets));
            }

            if (mAsBus == 1) {
                if (categoryBuilder.length() != 0) {
                    categoryBuilder.append(", ");
                }
                categoryBuilder.append(context.getString(R.string.order_options_lane_for_taxi));
            }

            if ("wagon".equals(mBodyWork)) {
                if (categoryBuilder.length() != 0) {
                    categoryBuilder.append(", ");
                }
                categoryBuilder.append(context.getString(R.string.order_options_wagon));
            }
            return categoryBuilder.toString();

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

        public String getTariffName() {
            return mTariffName;
        }
    }
}
