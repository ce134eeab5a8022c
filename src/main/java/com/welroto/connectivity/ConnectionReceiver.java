package com.welroto.connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.welroto.ui.contract.ScreenActions;
import com.welroto.util.ConnectionUtils;

/**
 * Turns WSService connection broadcasts and system connectivity changes into ScreenActions
 * callbacks.
 */
public class ConnectionReceiver extends BroadcastReceiver {

    ScreenActions callback;

    public ConnectionReceiver(ScreenActions callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without a callback or an action there is nothing to dispatch.
        if (callback == null || intent == null || intent.getAction() == null) {
            return;
        }
        String action = intent.getAction();
        switch (action) {
            // These strings must match the sender's action exactly; anything else falls to default
            // and is ignored.
            case "com.netfi.delivery.couriercom.welroto.driver.WSService.connectionEstablished":
                callback.onSubmit();
                break;
            case "com.netfi.delivery.couriercom.welroto.driver.WSService.connectionFailed":
                callback.onCancel();
                break;
            case ConnectivityManager.CONNECTIVITY_ACTION:
                // onDismiss when there is no network, onRetry once one is available.
                if (!ConnectionUtils.isNetworkAvailable()) {
                    callback.onDismiss();
                } else {
                    callback.onRetry();
                }
                break;
            default:
                break;
        }
    }
}
