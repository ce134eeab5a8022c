// Stand-in for Google Maps (com.google.android.gms:play-services-maps), which needs Google Play
// services on a device and so does not run on a JVM or under Robolectric. Only the members this app
// calls are here.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate zoomIn() {
        return zoomBy(1f);
    }

    public static CameraUpdate zoomOut() {
        return zoomBy(-1f);
    }

    private static CameraUpdate zoomBy(final float amount) {
        return new CameraUpdate((current, map) ->
                new CameraPosition(current.target, current.zoom + amount, current.tilt, current.bearing));
    }

    public static CameraUpdate newCameraPosition(final CameraPosition cameraPosition) {
        return new CameraUpdate((current, map) -> cameraPosition);
    }

    /**
     * Centres the bounds and takes the largest zoom at which they fit the map view less padding
     * pixels on each side. Throws IllegalStateException while the map view has no size yet.
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate((current, map) -> {
            int width = map.view.getWidth() - 2 * padding;
            int height = map.view.getHeight() - 2 * padding;
            if (map.view.getWidth() == 0 || map.view.getHeight() == 0) {
                throw new IllegalStateException("Error using newLatLngBounds(LatLngBounds, int): Map size can't be 0."
                        + " Most likely, layout has not yet occured for the map view.");
            }
            double spanX = bounds.northeast.longitude - bounds.southwest.longitude;
            if (spanX < 0) {
                spanX += 360.0;
            }
            spanX /= 360.0;
            double spanY = Projection.mercatorY(bounds.southwest.latitude) - Projection.mercatorY(bounds.northeast.latitude);
            double tile = Projection.TILE_SIZE * map.view.getResources().getDisplayMetrics().density;
            double zoomX = spanX > 0 ? Math.log(Math.max(1, width) / (tile * spanX)) / Math.log(2) : GoogleMap.MAX_ZOOM;
            double zoomY = spanY > 0 ? Math.log(Math.max(1, height) / (tile * spanY)) / Math.log(2) : GoogleMap.MAX_ZOOM;
            return new CameraPosition(bounds.getCenter(), (float) Math.min(zoomX, zoomY), 0f, 0f);
        });
    }
}
