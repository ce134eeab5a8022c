/*
 * Holds a price limit that Gson reads from JSON under "price_limit": a maximum price, a price step
 * and a rate. Its getters fill in values when the maximum or the step is absent.
 */
package com.welroto.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PriceLimitEntity {

    @SerializedName("price_limit")
    @Expose
    private PriceLimit mPriceLimit;

    public PriceLimit getPriceLimit() {
        return mPriceLimit;
    }

    public static class PriceLimit {

        @SerializedName("max_price")
        @Expose
        private Float mMaxPrice;

        @SerializedName("price_step")
        @Expose
        private Float mPriceStep;

        @SerializedName("rate")
        @Expose
        private Integer mRate;

        public float getMaxPrice() {
            // A missing max_price reads as 0 rather than null.
            return mMaxPrice == null ? 0f : mMaxPrice;
        }

        public float getPriceStep() {
            // Without price_step, the step is a tenth of maxPrice divided by rate. For example,
            // 500 / 10 * 0.1 = 5.
            return mPriceStep == null ? mMaxPrice / mRate * 0.1f : mPriceStep;
        }

        public Integer getRate() {
            return mRate;
        }
    }
}
