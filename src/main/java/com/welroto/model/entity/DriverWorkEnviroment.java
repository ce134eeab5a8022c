/*
 * Holds a driver's pricing settings as parsed by Gson from JSON keys such as price_distance and
 * include_time, plus two feature states that are set only from code. Gson fills the annotated
 * fields, callers read them through the getters, and hasAllData tells whether both the distance
 * and the time price are usable.
 */
package com.welroto.model.entity;

import com.google.gson.annotations.SerializedName;
import com.welroto.model.enums.FeatureState;

public class DriverWorkEnviroment {
    @SerializedName("include_distance")
    private int includedDistance;

    @SerializedName("include_time")
    private float includedTime;

    @SerializedName("price_distance")
    private float priceDistance;

    @SerializedName("price_time")
    private float priceTime;

    @SerializedName("free_waiting")
    private float freeWaitingTariff;

    @SerializedName("paid_waiting")
    private float paidWaitingTariff;

    @SerializedName("min_price")
    private float minPrice;

    @SerializedName("price_boarding")
    private float landingPrice;

    /**
     * Exposed as getSloganMessage and setSloganMessage, though the JSON key is message.
     */
    @SerializedName("message")
    private String message;

    /**
     * transient keeps both states out of Gson parsing and output, so they stay null until the
     * setters below run.
     */
    private transient FeatureState statusDesignatedDriver;
    private transient FeatureState statusCardManaging;

    public int getIncludedDistance() {
        return includedDistance;
    }

    public float getIncludedTime() {
        return includedTime;
    }

    public float getPriceDistance() {
        return priceDistance;
    }

    public float getPriceTime() {
        return priceTime;
    }

    public float getFreeWaitingTariff() {
        return freeWaitingTariff;
    }

    public float getPaidWaitingTariff() {
        return paidWaitingTariff;
    }

    public float getMinPrice() {
        return minPrice;
    }

    public float getLandingPrice() {
        return landingPrice;
    }

    public String getSloganMessage() {
        return message;
    }

    /**
     * True when neither price is negative. A field missing from the JSON keeps Java's default of 0
     * and passes; for example, priceDistance 0 and priceTime -1 gives false.
     */
    public boolean hasAllData() {
        return priceDistance >= 0 && priceTime >= 0;
    }

    public FeatureState getDesignatedDriverStatus() {
        return statusDesignatedDriver;
    }

    public void setDesignatedDriverStatus(FeatureState status) {
        statusDesignatedDriver = status;
    }

    public FeatureState getCardManagingStatus() {
        return statusCardManaging;
    }

    public void setCardManagingStatus(FeatureState status) {
        this.statusCardManaging = status;
    }

    public void setIncludedDistance(int includedDistance) {
        this.includedDistance = includedDistance;
    }

    public void setIncludedTime(float includedTime) {
        this.includedTime = includedTime;
    }

    public void setPriceDistance(float priceDistance) {
        this.priceDistance = priceDistance;
    }

    public void setPriceTime(float priceTime) {
        this.priceTime = priceTime;
    }

    public void setFreeWaitingTariff(float freeWaitingTariff) {
        this.freeWaitingTariff = freeWaitingTariff;
    }

    public void setPaidWaitingTariff(float paidWaitingTariff) {
        this.paidWaitingTariff = paidWaitingTariff;
    }

    public void setMinPrice(float minPrice) {
        this.minPrice = minPrice;
    }

    public void setLandingPrice(float landingPrice) {
        this.landingPrice = landingPrice;
    }

    public void setSloganMessage(String message) {
        this.message = message;
    }
}
