/*
 * Tracks a feature's state; only TURN_ON allows use, while every state except NOT_ENABLED,
 * TURN_OFF included, counts as enabled.
 */
package com.welroto.model.enums;

public enum FeatureState {
    NOT_ENABLED,
    PROCESSING,
    TURN_ON,
    TURN_OFF;

    public boolean canUseFeature(){
        return this.equals(TURN_ON);
    }

    public boolean isEnabled(){
        return !this.equals(NOT_ENABLED);
    }

    public boolean isProcessing(){
        return this.equals(PROCESSING);
    }
}
