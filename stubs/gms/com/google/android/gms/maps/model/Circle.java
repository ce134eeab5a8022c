// Stand-in for Google Maps (com.google.android.gms:play-services-maps), which needs Google Play
// services on a device and so does not run on a JVM or under Robolectric. Only the members this app
// calls are here.
package com.google.android.gms.maps.model;

import java.util.List;

/**
 * A circle added to a map. It stays in its map's circle list until remove().
 */
public final class Circle {
    private final List<Circle> owner;
    private LatLng center;
    private double radius;
    private final int fillColor;
    private final int strokeColor;
    private final float strokeWidth;

    public Circle(CircleOptions options, List<Circle> owner) {
        this.owner = owner;
        center = options.center;
        radius = options.radius;
        fillColor = options.fillColor;
        strokeColor = options.strokeColor;
        strokeWidth = options.strokeWidth;
        owner.add(this);
    }

    public LatLng getCenter() {
        return center;
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public int getFillColor() {
        return fillColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void remove() {
        owner.remove(this);
    }
}
