// Stand-in for Google Maps (com.google.android.gms:play-services-maps), which needs Google Play
// services on a device and so does not run on a JVM or under Robolectric. Only the members this app
// calls are here.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId, null);
    }

    /**
     * Keeps a copy, because callers may recycle their bitmap right after.
     */
    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor(0, image.copy(Bitmap.Config.ARGB_8888, false));
    }
}
