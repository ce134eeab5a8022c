// Stand-in for Google Maps (com.google.android.gms:play-services-maps), which needs Google Play
// services on a device and so does not run on a JVM or under Robolectric. Only the members this app
// calls are here.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.util.ArrayList;
import java.util.List;

/**
 * A view showing one GoogleMap. The map exists from onCreate on and is handed to getMapAsync
 * callbacks on the main looper. It draws its polylines, circles and markers (no map tiles), and a
 * tap on a marker goes to the map's marker click listener.
 */
public class MapView extends FrameLayout {
    private static final String CAMERA_KEY = "com.google.android.gms.maps.camera";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> pendingCallbacks = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private GoogleMap map;
    private boolean destroyed;

    public MapView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    public void onCreate(Bundle savedInstanceState) {
        if (map == null) {
            map = new GoogleMap(this);
            double[] camera = savedInstanceState == null ? null : savedInstanceState.getDoubleArray(CAMERA_KEY);
            if (camera != null) {
                map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
                        new LatLng(camera[0], camera[1]), (float) camera[2], (float) camera[3], (float) camera[4])));
            }
        }
        for (OnMapReadyCallback callback : pendingCallbacks) {
            deliver(callback);
        }
        pendingCallbacks.clear();
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (map == null) {
            pendingCallbacks.add(callback);
        } else {
            deliver(callback);
        }
    }

    private void deliver(final OnMapReadyCallback callback) {
        handler.post(() -> {
            if (!destroyed) {
                callback.onMapReady(map);
            }
        });
    }

    /**
     * Empty here, as are onPause and onLowMemory; the SDK's MapView needs these lifecycle calls
     * forwarded to it.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        destroyed = true;
        pendingCallbacks.clear();
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
        if (map != null) {
            CameraPosition camera = map.getCameraPosition();
            outState.putDoubleArray(CAMERA_KEY, new double[]{camera.target.latitude, camera.target.longitude,
                    camera.zoom, camera.tilt, camera.bearing});
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a finished tap is handled: no drag or pinch gesture moves the camera here, and the
        // UiSettings gesture switches change nothing, unlike the SDK.
        if (map != null && event.getActionMasked() == MotionEvent.ACTION_UP) {
            map.clickMarkerAt(event.getX(), event.getY());
        }
        return map != null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (map == null) {
            return;
        }
        Projection projection = map.getProjection();
        float metresPerPixel = (float) (156543.03392 * Math.cos(Math.toRadians(map.getCameraPosition().target.latitude))
                / Math.pow(2, map.getCameraPosition().zoom) / getResources().getDisplayMetrics().density);
        for (Circle circle : map.circles) {
            Point centre = projection.toScreenLocation(circle.getCenter());
            float radius = (float) circle.getRadius() / metresPerPixel;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(circle.getFillColor());
            canvas.drawCircle(centre.x, centre.y, radius, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(circle.getStrokeWidth());
            paint.setColor(circle.getStrokeColor());
            canvas.drawCircle(centre.x, centre.y, radius, paint);
        }
        for (Polyline polyline : map.polylines) {
            Path path = new Path();
            for (LatLng point : polyline.getPoints()) {
                Point p = projection.toScreenLocation(point);
                if (path.isEmpty()) {
                    path.moveTo(p.x, p.y);
                } else {
                    path.lineTo(p.x, p.y);
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(polyline.getWidth());
            paint.setColor(polyline.getColor());
            canvas.drawPath(path, paint);
        }
        for (Marker marker : map.markers) {
            // A marker without an icon is skipped here, where the SDK would draw its default
            // marker.
            if (!marker.isVisible() || marker.getIcon() == null) {
                continue;
            }
            Bitmap icon = marker.getIcon().getBitmap() != null ? marker.getIcon().getBitmap()
                    : BitmapFactory.decodeResource(getResources(), marker.getIcon().getResourceId());
            if (icon != null) {
                Point p = projection.toScreenLocation(marker.getPosition());
                canvas.drawBitmap(icon, p.x - marker.getAnchorU() * icon.getWidth(),
                        p.y - marker.getAnchorV() * icon.getHeight(), null);
            }
        }
    }
}
