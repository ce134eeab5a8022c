// Stand-in for Google Maps (com.google.android.gms:play-services-maps), which needs Google Play
// services on a device and so does not run on a JVM or under Robolectric. Only the members this app
// calls are here.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    /**
     * Nothing needs loading for this map, so it always answers 0 (ConnectionResult.SUCCESS).
     */
    public static int initialize(Context context) {
        return 0;
    }
}
