/*
 * Callbacks for trip arrival, cancellation and a rating value.
 */
package com.welroto.controller.mvp;

public interface TripStatusView {

    void onArrived();

    void onCancelled();

    void setRating(float rating);
}
