// Stand-in for fused location (com.google.android.gms:play-services-location), which needs Google
// Play services on a device and so does not run on a JVM or under Robolectric. It hands on to the
// platform LocationManager, so a location set on the device reaches the app. Only the members this
// app calls are here.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public final class LocationServices {
    public static final Api API = new Api("LocationServices.API");

    /**
     * Updates are delivered on the calling thread's looper while the client stays connected. A
     * listener registered again replaces its earlier request.
     */
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi() {
        private final Map<LocationListener, PlatformLocations.Registration> registrations = new HashMap<>();

        @Override
        public Location getLastLocation(GoogleApiClient client) {
            return PlatformLocations.lastLocation(client.getContext());
        }

        @Override
        public void requestLocationUpdates(final GoogleApiClient client, LocationRequest request, final LocationListener listener) {
            PlatformLocations.Registration previous = registrations.remove(listener);
            if (previous != null) {
                previous.cancel();
            }
            PlatformLocations.Registration registration = new PlatformLocations.Registration(client.getContext(), request.getNumUpdates()) {
                @Override
                boolean deliver(Location location) {
                    if (!client.isConnected()) {
                        return false;
                    }
                    listener.onLocationChanged(location);
                    return true;
                }
            };
            registrations.put(listener, registration);
            registration.start(request, Looper.myLooper());
        }
    };

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
