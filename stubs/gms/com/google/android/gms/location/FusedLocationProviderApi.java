// Stand-in for fused location (com.google.android.gms:play-services-location), which needs Google
// Play services on a device and so does not run on a JVM or under Robolectric. It hands on to the
// platform LocationManager, so a location set on the device reaches the app. Only the members this
// app calls are here.
package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;

public interface FusedLocationProviderApi {
    Location getLastLocation(GoogleApiClient client);

    void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener);
}
