/*
 * Static holder for the API version read from app resources; init(Context) must run once before
 * getApiVersion(), which otherwise throws.
 */
package com.welroto.core;

import android.content.Context;

import com.netfi.delivery.courier.R;

public class ServerApiConstants {

    private static String apiVersion;

    private static boolean initialized = false;

    public static String getApiVersion() {
        return checkInitialized(apiVersion);
    }

    /**
     * Every getter passes through here, so a read before init() throws NotInitializedException
     * instead of returning null.
     */
    private static <T> T checkInitialized(T value) {
        if (!initialized)
            throw new NotInitializedException();
        return value;
    }

    public static void init(Context context) {
        context.getString(R.string.GOOGLE_MAPS_API_KEY_WEB);
        apiVersion = context.getString(R.string.API_VERSION);
        // Set last, so if either getString() call throws, the class stays uninitialized and later
        // reads keep failing.
        initialized = true;
    }

    public static class NotInitializedException extends RuntimeException {
        /**
         * Private constructor: only checkInitialized() in this class can create it.
         */
        private NotInitializedException() {
            super("Attempt to access data in BuildwiseServerAPIConstants prior to calling init(Context)");
        }
    }

}
