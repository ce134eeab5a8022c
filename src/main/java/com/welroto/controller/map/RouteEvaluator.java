/*
 * Linear interpolation between two LatLng points for a property animator: each coordinate moves by
 * fraction v, so v = 0.5 gives the midpoint.
 */
package com.welroto.controller.map;

import android.animation.TypeEvaluator;

import com.google.android.gms.maps.model.LatLng;

public class RouteEvaluator implements TypeEvaluator<LatLng> {
    @Override
    public LatLng evaluate(float v, LatLng startLatLng, LatLng endLatLng) {
        double lat = startLatLng.latitude  + (v * (endLatLng.latitude - startLatLng.latitude));
        double lng = startLatLng.longitude  + (v * (endLatLng.longitude - startLatLng.longitude));
        return new LatLng(lat, lng);
    }
}
