// Stand-in for fused location (com.google.android.gms:play-services-location), which needs Google
// Play services on a device and so does not run on a JVM or under Robolectric. It hands on to the
// platform LocationManager, so a location set on the device reaches the app. Only the members this
// app calls are here.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FusedLocationProviderClient {
    private final Context context;
    private final Map<LocationCallback, PlatformLocations.Registration> registrations = new ConcurrentHashMap<>();

    FusedLocationProviderClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Each fix of the platform providers reaches the callback as a LocationResult on the given
     * looper, until the request's number of updates is reached.
     */
    public Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        PlatformLocations.Registration registration = new PlatformLocations.Registration(context, request.getNumUpdates()) {
            @Override
            boolean deliver(Location location) {
                callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
                return true;
            }
        };
        registrations.put(callback, registration);
        registration.start(request, looper);
        return Tasks.forResult(null);
    }

    /**
     * Stops the platform updates that were requested for this callback.
     */
    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        PlatformLocations.Registration registration = registrations.remove(callback);
        if (registration != null) {
            registration.cancel();
        }
        return Tasks.forResult(null);
    }
}
