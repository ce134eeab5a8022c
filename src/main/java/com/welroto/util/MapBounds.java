package com.welroto.util;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;
import com.welroto.controller.map.WrapRadiusController;

/**
 * Utils for map bounds
 */
public class MapBounds {


    /**
     * Offsets the bounds' corners by half of the wrap radius
     */
    public static LatLngBounds expandByRadius(LatLngBounds latLngBounds) {
        // Integer division halves the radius, so 7 km becomes 3.
        int totalRadius = WrapRadiusController.getInstance().getKilometreValue() / 2;
        // Example: 3 / 110.574 gives an offset of about 0.027.
        double delta = totalRadius / 110.574;

        LatLng southwest = new LatLng(latLngBounds.southwest.latitude - delta, latLngBounds.southwest.longitude - delta);
        LatLng northeast = new LatLng(latLngBounds.northeast.latitude + delta, latLngBounds.northeast.longitude + delta);

        return new LatLngBounds(southwest, northeast);
    }

    /**
     * Creates a rectangular bounds around specified point
     *
     * @param lengthKm length of {@link LatLng} points in kilometres
     * @param center   point to center corner latLngs around
     */
    public static VisibleRegion createCornerBounds(int lengthKm, LatLng center) {
        // Example: 10 km gives about 0.0904 each way, so each side of the square spans twice
        // lengthKm.
        double diagonalPoint = lengthKm / 110.574;
        LatLng southwest = new LatLng(center.latitude - diagonalPoint, center.longitude - diagonalPoint);
        LatLng southeast = new LatLng(center.latitude - diagonalPoint, center.longitude + diagonalPoint);
        LatLng northwest = new LatLng(center.latitude + diagonalPoint, center.longitude - diagonalPoint);
        LatLng northeast = new LatLng(center.latitude + diagonalPoint, center.longitude + diagonalPoint);
        LatLngBounds bounds = new LatLngBounds(southwest, northeast);
        return new VisibleRegion(southwest, southeast, northwest, northeast, bounds);
    }


    /*
     * A way to check if devices are far from specific lat lon of interest using specified
     * boundaries
     */
    public static boolean isFarFrom(Location origin, Location destination) {
        // A missing destination always counts as far.
        if (destination == null) {
            return true;
        }
        if (origin != null) {
            LatLng center = new LatLng(origin.getLatitude(), origin.getLongitude());
            // The proximity box reaches 0.0001 from the origin in each direction.
            double distance = 0.0001;
            LatLng southWestCorner = new LatLng(center.latitude - distance, center.longitude - distance);
            LatLng northEastCorner = new LatLng(center.latitude + distance, center.longitude + distance);

            final LatLngBounds proximityBounds = new LatLngBounds(southWestCorner, northEastCorner);
            LatLng latLngDestination = new LatLng(destination.getLatitude(), destination.getLongitude());
            return !proximityBounds.contains(latLngDestination);
        }
        // Without an origin nothing can be compared, so the result is not far.
        return false;
    }

    public static LatLng toLatLng(Location location) {
        return new LatLng(location.getLatitude(), location.getLongitude());
    }
}
