/*
 * Callbacks for connection failure or success and for network availability changes.
 */
package com.welroto.ui.contract;

public interface ConnectionStateListener {

    void onConnectionFailed();

    void onNetworkAvailable();

    void onNetworkLost();

    void onConnectionEstablished();
}
