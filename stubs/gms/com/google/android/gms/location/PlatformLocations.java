// Stand-in for fused location (com.google.android.gms:play-services-location), which needs Google
// Play services on a device and so does not run on a JVM or under Robolectric. It hands on to the
// platform LocationManager, so a location set on the device reaches the app. Only the members this
// app calls are here.
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The platform side: fixes come from the GPS and network providers of LocationManager.
 */
final class PlatformLocations {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private PlatformLocations() {
    }

    /**
     * Receives platform fixes for one request and stops after the request's number of updates.
     */
    abstract static class Registration implements android.location.LocationListener {
        private final LocationManager manager;
        private int remaining;

        Registration(Context context, int numUpdates) {
            manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            remaining = numUpdates;
        }

        abstract boolean deliver(Location location);

        @Override
        public final void onLocationChanged(Location location) {
            if (remaining <= 0 || !deliver(location) || --remaining <= 0) {
                cancel();
            }
        }

        @SuppressLint("MissingPermission")
        final void start(LocationRequest request, Looper looper) {
            List<String> available = manager.getAllProviders();
            for (String provider : PROVIDERS) {
                if (available.contains(provider)) {
                    manager.requestLocationUpdates(provider, request.getInterval(), 0f, this,
                            looper != null ? looper : Looper.myLooper());
                }
            }
        }

        final void cancel() {
            remaining = 0;
            manager.removeUpdates(this);
        }
    }

    /**
     * The newest last known fix of the providers, or null.
     */
    @SuppressLint("MissingPermission")
    static Location lastLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<Location> fixes = new ArrayList<>();
        for (String provider : manager.getAllProviders()) {
            Location fix = manager.getLastKnownLocation(provider);
            if (fix != null) {
                fixes.add(fix);
            }
        }
        Location newest = null;
        for (Location fix : fixes) {
            if (newest == null || fix.getTime() > newest.getTime()) {
                newest = fix;
            }
        }
        return newest;
    }
}
