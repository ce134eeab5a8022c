/*
 * Receives broadcasts and forwards them to a ConnectionStateListener. The two WSService actions
 * become established or failed callbacks. The system connectivity action becomes network lost or
 * available, depending on ConnectionUtils. Any other action is ignored.
 */
package com.welroto.connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.welroto.ui.contract.ConnectionStateListener;
import com.welroto.util.ConnectionUtils;

/**
 * Turns WSService connection broadcasts and system connectivity changes into
 * ConnectionStateListener callbacks.
 */
public class ConnectionReceiver extends BroadcastReceiver {

    /**
     * May be null, in which case onReceive ignores every broadcast.
     */
    ConnectionStateListener callback;

    public ConnectionReceiver(ConnectionStateListener callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or action also returns early, because switching on a null String throws a
        // NullPointerException.
        if (callback == null || intent == null || intent.getAction() == null) {
            return;
        }
        String action = intent.getAction();
        switch (action) {
            // Matched by exact action string, so the sender must broadcast these same values.
            case "com.netfi.delivery.couriercom.welroto.driver.WSService.connectionEstablished":
                callback.onConnectionEstablished();
                break;
            case "com.netfi.delivery.couriercom.welroto.driver.WSService.connectionFailed":
                callback.onConnectionFailed();
                break;
            case ConnectivityManager.CONNECTIVITY_ACTION:
                // onNetworkLost when there is no network, onNetworkAvailable once one is available.
                if (!ConnectionUtils.isNetworkAvailable()) {
                    callback.onNetworkLost();
                } else {
                    callback.onNetworkAvailable();
                }
                break;
            default:
                break;
        }
    }
}
