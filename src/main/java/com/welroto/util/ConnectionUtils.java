package com.welroto.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.welroto.BaseNabiApplication;

/**
 * Network state of the device and of the WSP socket.
 */
public final class ConnectionUtils {
    private static volatile boolean wspConnected;

    private ConnectionUtils() {
    }

    /**
     * True when the device has an active, connected network.
     */
    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) BaseNabiApplication.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable() {
        return isConnected();
    }

    /**
     * Set by WspClient when the socket opens or fails.
     */
    public static void setWspConnected(boolean connected) {
        wspConnected = connected;
    }
}
