// Stand-in for Google Maps (com.google.android.gms:play-services-maps), which needs Google Play
// services on a device and so does not run on a JVM or under Robolectric. Only the members this app
// calls are here.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/**
 * A camera change, applied by GoogleMap.moveCamera or animateCamera. Made by CameraUpdateFactory.
 */
public final class CameraUpdate {
    interface Change {
        CameraPosition apply(CameraPosition current, GoogleMap map);
    }

    final Change change;

    CameraUpdate(Change change) {
        this.change = change;
    }
}
