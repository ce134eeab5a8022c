package com.welroto.controller.map;

/**
 * Told when the user starts touching the map (or zooms it) and when the camera comes to rest.
 */
public interface OnTouchListenerMap {
    void onTouchListner();

    void onStopTouchListener();
}
