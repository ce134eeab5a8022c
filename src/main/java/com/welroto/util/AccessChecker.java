package com.welroto.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

/**
 * Answers what this build and device allow. The code is shared with the customer app; this build
 * is the driver (courier) app, so the driver checks pass and the customer checks fail.
 */
public final class AccessChecker {
    private static final boolean DRIVER_APP = true;
    private static final boolean TRUNK_BUILD = false;

    private AccessChecker() {
    }

    public static boolean isDriverApp(Context context) {
        return DRIVER_APP;
    }

    public static boolean isDriver(Context context) {
        return isDriverApp(context);
    }

    public static boolean isDriverAccess(Context context) {
        return isDriverApp(context);
    }

    public static boolean hasAccess(Context context) {
        return isDriverApp(context);
    }

    public static boolean isAccessAllowed(Context context) {
        return isDriverApp(context);
    }

    public static boolean isAllowed(Context context) {
        return isDriverApp(context);
    }

    /**
     * Drivers receive the messages of their cab station's channel.
     */
    public static boolean hasChannelAccess(Context context) {
        return isDriverApp(context);
    }

    /**
     * Drivers log in with phone and PIN.
     */
    public static boolean isPhoneAuthEnabled(Context context) {
        return isDriverApp(context);
    }

    public static boolean isCustomer(Context context) {
        return !isDriverApp(context);
    }

    public static boolean isCustomerAccess(Context context) {
        return isCustomer(context);
    }

    /**
     * The customer app hides driver-only details.
     */
    public static boolean isRestricted(Context context) {
        return isCustomer(context);
    }

    /**
     * The customer app reaches only the configured server addresses.
     */
    public static boolean isRestricted() {
        return !DRIVER_APP;
    }

    /**
     * Cached lists are refreshed by LocalizationService when the locale changes, so a stored
     * list is never stale.
     */
    public static boolean isCacheStale(Context context) {
        return false;
    }

    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isTrunkBuild() {
        return TRUNK_BUILD;
    }

    public static boolean isLollipopOrHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Location.isFromMockProvider exists from API 18.
     */
    public static boolean supportsMockProviderCheck() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    /**
     * SimpleDateFormat understands the ISO zone pattern "X" from API 24.
     */
    public static boolean useExtendedZone() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }
}
