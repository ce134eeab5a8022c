/*
 * Catches every touch before the map does. Each event goes first to a pinch detector and then to a
 * double-tap detector. Events that belong to a pinch, a double tap or a multi-finger touch are
 * consumed here and never reach the map. A pinch changes the zoom by the log2 of its scale factor
 * and keeps the target, bearing and tilt. A double tap animates a one-level zoom in.
 */
package com.welroto.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.CameraPosition;

/**
 * A MapView whose pinch and double-tap zoom keep the camera target in the middle, so the courier's
 * marker stays centred while zooming. It needs the map handed over with setGoogleMap.
 */
public class CenteredZoomingMapView extends MapView {
    /**
     * Stays null until setGoogleMap runs; until then both listeners decline and single-finger
     * touches pass to the map.
     */
    private GoogleMap googleMap;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public CenteredZoomingMapView(Context context) {
        this(context, null);
    }

    public CenteredZoomingMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (googleMap == null) {
                    return false;
                }
                CameraPosition camera = googleMap.getCameraPosition();
                // Zoom levels are base-2, so a scale factor of 2.0 adds one level, 0.5 removes one
                // and 1.0 changes nothing.
                float zoom = camera.zoom + (float) (Math.log(detector.getScaleFactor()) / Math.log(2));
                // The new position keeps the current target, not the pinch focus, so the centre
                // stays fixed; bearing and tilt are copied so they are not reset.
                googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                        .target(camera.target).zoom(zoom).bearing(camera.bearing).tilt(camera.tilt).build()));
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (googleMap == null) {
                    return false;
                }
                googleMap.animateCamera(CameraUpdateFactory.zoomIn());
                return true;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                // Claims the rest of the double-tap sequence only while a map is set.
                return googleMap != null;
            }
        });
    }

    public void setGoogleMap(GoogleMap googleMap) {
        this.googleMap = googleMap;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        boolean doubleTapHandled = gestureDetector.onTouchEvent(event);
        // Returning true without calling super keeps the MapView's own pinch and two-finger
        // handling from running.
        if (doubleTapHandled || scaleDetector.isInProgress() || event.getPointerCount() > 1) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }
}
