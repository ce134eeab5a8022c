/*
 * Wraps a Google Maps Marker that stands for one user, keyed by a user id, and builds the
 * MarkerOptions such markers are created from. The static createMarkerOptions overloads center the
 * info window, set anchor, rotation and position, and scale the icon for the zoom level through
 * MarkerIconUtil. Instance methods change the icon, title or position of the wrapped marker.
 * startCustomMarkerInterpolate animates a move over 300 ms on a Handler of the calling thread when
 * the target differs enough.
 */
package com.welroto.controller.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.welroto.util.MarkerIconUtil;

public class UserMarker {
    public long idUser;
    /**
     * Stays 0 until setIconResId is called; the constructors do not set it.
     */
    private int iconId;
    /**
     * The two-argument constructor sets it to 0; it is only read back through getRepeatNumber.
     */
    private int repeatNumber;

    public Marker userMarker;

    public UserMarker(long id, Marker userMarker){
        this(id, userMarker, 0);
    }

    public UserMarker(long id, Marker userMarker, int repeatNumber){
        this.idUser = id;
        this.userMarker = userMarker;
        this.repeatNumber = repeatNumber;
    }

    /**
     * Anchors the icon at its center and makes the marker flat, so it lies on the map and turns
     * with it; the other overloads leave flat unset.
     */
    public static MarkerOptions createMarkerOptions(LatLng latLon, int iconId, float rotation, double zoom, Context context){
        MarkerOptions opt = setMarkerOptions(iconId, zoom, context);
        opt.rotation(rotation);
        opt.position(latLon);
        opt.flat(true);
        return opt;
    }

    private static MarkerOptions setMarkerOptions(int iconId, double zoom, Context context){
        return setMarkerOptions(iconId, 0.5f, 0.5f, zoom, context);
    }

    /**
     * u and v are anchor fractions of the icon, with 0.5, 0.5 its center; the bitmap comes from
     * MarkerIconUtil for the resource id and zoom.
     */
    private static MarkerOptions setMarkerOptions(int iconId, float u, float v, double zoom, Context context){
        MarkerOptions opt = new MarkerOptions();
        opt.anchor(u, v);
        opt.infoWindowAnchor(0.5f, 0.5f);
        opt.icon(BitmapDescriptorFactory.fromBitmap(MarkerIconUtil.getIconBitmap(context, iconId, zoom)));
        return opt;
    }

    public static MarkerOptions createMarkerOptions(LatLng latLon, int iconId, float rotation, float u, float v, double zoom, Context context){
        MarkerOptions opt = setMarkerOptions(iconId, u, v, zoom, context);
        opt.rotation(rotation);
        opt.position(latLon);
        return opt;
    }

    /**
     * Takes a ready bitmap instead of a resource id and only scales it for the zoom.
     */
    public static MarkerOptions createMarkerOptions(LatLng latLon, Bitmap bitmap, float rotation, float u, float v, double zoom){
        MarkerOptions opt = new MarkerOptions();
        opt.anchor(u, v);
        opt.infoWindowAnchor(0.5f, 0.5f);
        opt.icon(BitmapDescriptorFactory.fromBitmap(MarkerIconUtil.scaleBitmap(bitmap, zoom)));
        opt.rotation(rotation);
        opt.position(latLon);
        return opt;
    }

    public void updateMarkerIcon(Bitmap iconBitmap, double zoom){
        userMarker.setIcon(BitmapDescriptorFactory.fromBitmap(MarkerIconUtil.scaleBitmap(iconBitmap, zoom)));
    }

    public void setInterpolationMarkerMove(final LatLng potitionHere, final Projection map)
    {
        // The no-argument Handler binds to the calling thread's Looper, so this must run on a
        // thread with a Looper, such as the main thread where marker calls are made.
        final Handler handler = new Handler();
        final long startTime = SystemClock.uptimeMillis();
        final long duration = 300;

        // The start is the marker position after a round trip through screen pixels, so it snaps
        // to where the marker is drawn.
        final LatLng startLatLang = map.fromScreenLocation(map.toScreenLocation(userMarker.getPosition()));
        final Interpolator interpolator = new LinearInterpolator();

        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if(potitionHere!=null && startLatLang!=null){
                    long elapsed = SystemClock.uptimeMillis() - startTime;
                    // t is elapsed/300 ms, capped at 1. With a frame every 16 ms the move takes about 19 steps,
                    // and posting stops once t reaches 1.
                    float t = interpolator.getInterpolation(Math.min(1f, (float) elapsed / duration));

                    // Linear blend of end and start; for t = 0.25 going from latitude 10 to 12 it
                    // gives 0.25 × 12 + 0.75 × 10 = 10.5.
                    double lng = t * potitionHere.longitude + (1 - t) * startLatLang.longitude;
                    double lat = t * potitionHere.latitude + (1 - t) * startLatLang.latitude;
                    userMarker.setPosition(new LatLng(lat, lng));

                    if (t < 1.0)
                    {
                        handler.postDelayed(this, 16);
                    }
                }
            }
        });
    }

    /**
     * Does nothing when the marker or the target is null.
     */
    public void startCustomMarkerInterpolate(LatLng middlePoint, Projection map){
        if (userMarker!=null) {
            if (middlePoint != null) {
                // Animates when latitude or longitude differs by more than 0.000001
                // degrees; otherwise the marker stays where it is.
                if (Math.abs(userMarker.getPosition().latitude - middlePoint.latitude)>0.000001
                        || Math.abs(userMarker.getPosition().longitude - middlePoint.longitude)>0.000001){
                    setInterpolationMarkerMove(middlePoint, map);
                }
            }
        }
    }

    public int getRepeatNumber(){
        return repeatNumber;
    }

    public void setRepeatNumber(int number){
        this.repeatNumber = number;
    }

    public void setNewPosition(LatLng newPosition){
        userMarker.setPosition(newPosition);
    }

    public int getIconId(){
        return iconId;
    }

    public void setIconResId(int id){
        this.iconId = id;
    }

    public void setMarkerTitle(String title){
        userMarker.setTitle(title);
    }

    /**
     * Null-safe comparison through Marker.equals; false when either marker is null.
     */
    public boolean isEquals(Marker target){
        return userMarker!=null && target!=null && target.equals(userMarker);
    }

    /**
     * Compares exactly, unlike the 0.000001-degree tolerance in startCustomMarkerInterpolate: a
     * shift of 0.0000005 degrees counts as changed here but is not animated there. Throws
     * NullPointerException if latLng or the marker is null.
     */
    public boolean isCoordinatesChanged(LatLng latLng){
        return latLng.latitude != userMarker.getPosition().latitude
                || latLng.longitude != userMarker.getPosition().longitude;
    }
}
