/*
 * Rejects location fixes that look like jumps and keeps accepted ones in a rolling history of at
 * most 50, held by a lazily created singleton. addIfValid asks isJumpBySpeed, which first uses
 * isJumpByDistance to test the speed implied by distance and time against earlier fixes. Only if
 * that flags a jump does it check the GPS-reported speed. A fix is rejected only when both tests
 * agree. Each accepted fix becomes the reference for the next call.
 */
package com.welroto.util;

import android.location.Location;
import android.util.Log;

import java.util.Date;
import java.util.LinkedList;

/**
 * Filters fast locations
 */
public class LocationFilter {

    private static LocationFilter instance;
    /**
     * Oldest first, so getLast is the most recent accepted fix; rejected fixes never enter and are
     * never used as references.
     */
    private LinkedList<Location> recentLocations = new LinkedList<>();

    private LocationFilter() {
    }

    private boolean isJumpByDistance(Location location) {
        // With history, the speed implied from the last fix to this one is tested; with two or
        // more fixes, it is the rise over the previous implied speed that must reach 60 km/h, e.g.
        // 20 then 85 km/h is a rise of 65 and counts as a jump.
        if (!recentLocations.isEmpty()) {
            double speedKmh = toKmh(speedBetween(location, recentLocations.getLast()));
            if (recentLocations.size() > 1) {
                double lastSpeedKmh = toKmh(speedBetween(recentLocations.getLast(), recentLocations.get(recentLocations.size() - 2)));
                Log.v("locationData", "check realData multi value: " + speedKmh + " " + lastSpeedKmh + " " + (speedKmh - lastSpeedKmh >= 60.0));
                return speedKmh - lastSpeedKmh >= 60.0;
            }
            Log.v("locationData", "check realData only value: " + speedKmh + " " + (speedKmh >= 60.0));
            return speedKmh >= 60.0;
        }
        // With no history, only the fix's own value from getSpeed is compared with 60.
        return location.getSpeed() >= 60.0F;
    }

    /**
     * @return speed in meters per second
     */
    private double speedBetween(Location thisLocation, Location nextLocation) {
        long difference = thisLocation.getTime() - nextLocation.getTime();
        Date thisDate = new Date();
        thisDate.setTime(thisLocation.getTime());
        Date nextDate = new Date();
        nextDate.setTime(nextLocation.getTime());
        // A time gap of zero or less is treated as one second, so there is never a division by
        // zero; e.g. 100 m with a 0 ms gap gives 100 m/s.
        return speedFromDistance(thisLocation.distanceTo(nextLocation), difference < 1 ? 1000 : difference);
    }

    /**
     * @param distanceMeters  in meters
     * @param timeDeltaMillis milliseconds
     * @return speed in meters per second
     */
    private double speedFromDistance(double distanceMeters, long timeDeltaMillis) {
        // The same guard is repeated here; e.g. 500 m over 20000 ms is 500 / 20 = 25 m/s, which
        // toKmh turns into 90 km/h.
        return distanceMeters / ((timeDeltaMillis < 1 ? 1000 : timeDeltaMillis) / 1000d);
    }

    public static LocationFilter getInstance() {
        if (instance == null) {
            instance = new LocationFilter();
        }
        return instance;
    }

    private boolean isJumpBySpeed(Location location) {
        //If speed is faster than 60km/h
        boolean isFastMove = false;
        if (!recentLocations.isEmpty()) {
            Log.v("locationData", "distance = " + location.distanceTo(recentLocations.getLast()));
        }
        // The reported-speed check runs only after the distance check flags a jump, and a reported
        // speed of zero never rejects a fix.
        if (isJumpByDistance(location)) {
            if (!recentLocations.isEmpty()) {
                Log.v("locationData", "check gps multi value:" +
                        toKmh(location.getSpeed()) + " " + toKmh(recentLocations.getLast().getSpeed()) + " " + (toKmh(location.getSpeed()) - toKmh(recentLocations.getLast().getSpeed()) >= 60.0));
                // Reported speeds are in m/s and are converted first; e.g. 25 m/s (90 km/h) after
                // 5 m/s (18 km/h) is a rise of 72 and confirms the jump.
                isFastMove = location.getSpeed() > 0f && toKmh(location.getSpeed()) - toKmh(recentLocations.getLast().getSpeed()) >= 60.0;
            } else {
                Log.v("locationData", "check gps only value:" + toKmh(location.getSpeed()) + " " + (toKmh(location.getSpeed()) >= 60.0));
                isFastMove = location.getSpeed() > 0f && toKmh(location.getSpeed()) >= 60.0;
            }
        }
        return isFastMove;
    }

    /**
     * Adds location if it satisfies conditions
     *
     * @return true if the location is added to the list
     */
    public boolean addIfValid(Location location) {
        boolean canAdd = !isJumpBySpeed(location);
        if (canAdd) {
            // At 50 entries the oldest is dropped before adding, so the list stays capped at 50.
            if (recentLocations.size() == 50) {
                recentLocations.removeFirst();
            }
            recentLocations.add(location);
        } else {
            Log.e("locationData", "HAS LOCATION HOP!!!");
        }
        return canAdd;
    }

    /**
     * @param metersPerSecond speed in m/s
     * @return speed in km/h
     */
    private double toKmh(double metersPerSecond) {
        //kilometers/hour = meters/second * 3600 / 1000
        return metersPerSecond * 3.6;
    }
}
