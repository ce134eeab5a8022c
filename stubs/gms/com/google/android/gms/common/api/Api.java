// Stand-in for GoogleApiClient (com.google.android.gms:play-services-base), whose connection needs
// Google Play services on a device and so never completes on a JVM or under Robolectric. It connects
// at once on the main looper; the location API behind it hands on to the platform LocationManager.
// Only the members this app calls are here.
package com.google.android.gms.common.api;

/**
 * Names an API that a GoogleApiClient is built for.
 */
public final class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
