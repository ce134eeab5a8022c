/*
 * Keeps one GoogleMap's markers, route and radius circle, and moves or animates its camera. It
 * tracks the app user's own marker, other users' markers, a single route polyline and a single
 * radius circle. updateMap must supply the map first, since most methods use googleMap without a
 * null check. Subclasses fill markersArr through the abstract methods, and getClientStatus and
 * removeMarkersNonExistentClients match those markers against usersOnMap.driversClientsList
 * through isUserInMarkerArray. Icon sizes follow the camera zoom, multiplied by coefficient for
 * order markers, and camera animations report to an optional listener.
 */
package com.welroto.controller.map;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.VisibleRegion;
import com.welroto.model.entity.ClientEntity;
import com.welroto.model.entity.MarkerFilter;
import com.welroto.model.entity.Trip;
import com.welroto.util.ColorUtils;
import com.welroto.util.MapBounds;
import com.welroto.util.MarkerIconUtil;
import com.netfi.delivery.courier.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMapClass {
    /**
     * Markers of other users, each carrying an idUser. removeMarkersNonExistentClients removes an
     * entry from this list and from the map together.
     */
    public ArrayList<UserMarker> markersArr = new ArrayList<>();

    public GoogleMap googleMap;
    /**
     * The app user's own marker. It stays null until setUserCurrentPosition creates it while
     * googleMap is set.
     */
    public UserMarker userMarker;
    /**
     * The only tracked route polyline. createRoute removes it before drawing, and
     * removeRoutePolyline removes it and clears this reference.
     */
    protected Polyline currentRouteOnMap;
    /**
     * Radius circle reused by drawCircleRadius. removeCircleFromMap clears it, so the next draw
     * creates a new one.
     */
    protected Circle circle;
    protected MarkerFilter filter;

    /**
     * Optional listener, told after the internal gesture handling in setCameraAnimation.
     */
    private GoogleMap.CancelableCallback mCallback;

    public final static float DEFAULT_ZOOM_LEVEL = 16.5f;
    public final static float DEFAULT_BEARING = 0f;
    public final static int KM_TO_METRES = 1000;
    /**
     * Degrees of latitude and longitude within which isMarkerInCenter counts the user marker as
     * centred.
     */
    public final static float CENTER_COORDINATE_DEVIATION = 0.00005f;
    public final static float ALPHA_FACTOR = 0.4f;
    /**
     * getZoomLevelToMove keeps the current zoom when it is at least MIN_ZOOM_LEVEL and otherwise
     * uses this value, so zoom 10 becomes 15.
     */
    public final static int MIN_TARGET_ZOOM_LEVEL = 15;
    public final static int MIN_ZOOM_LEVEL = 12;

    public static final int TYPE_ORDER_ICON = 0;
    public static final int TYPE_SELF_ICON = 1;

    /**
     * Multiplier on the camera zoom when sizing order-type markers in createMarker and
     * scaleAllMarkers. For example, coefficient 2 at zoom 16.5 gives 33.
     */
    private int coefficient;

    public static final int WITHOUT_ANIMATION = 0;
    public static final int SLOW_ANIMATION = 1;


    public BaseMapClass(int coefficient) {
        this.coefficient = coefficient;
    }

    /**
     * Attaches the given map, then re-adds the own marker at its previous position with rotation
     * 0. It then redraws the route on the new map from the old polyline's points.
     */
    public void updateMap(GoogleMap googleMap, Activity context) {
        this.googleMap = googleMap;
        if (userMarker != null) {

            userMarker.userMarker = googleMap.addMarker(UserMarker.createMarkerOptions(userMarker.userMarker.getPosition(),
                    R.drawable.ic_marker_car,
                    0,
                    this.googleMap.getCameraPosition().zoom,
                    context));
        }
        if (currentRouteOnMap != null) {
            drawRoutOnMap(context, currentRouteOnMap.getPoints());
        }
    }

    /**
     * If the own marker exists, a non-negative bearing rotates it, a negative bearing leaves the
     * rotation as it is, and the position is interpolated through the map projection. Otherwise
     * the marker is created only when usersOnMap, its userApp and googleMap are all non-null. Its
     * icon id is recorded so scaleAllMarkers can rescale it later.
     */
    public void setUserCurrentPosition(UsersOnMapWork usersOnMap, LatLng latLngCurUser, Activity activity, float bearing) {
        if (userMarker != null) {
            if (bearing >= 0) {
                userMarker.userMarker.setRotation(bearing);
            }
            userMarker.setInterpolationMarkerMove(latLngCurUser, googleMap.getProjection());
        } else {
            if (usersOnMap != null && usersOnMap.userApp != null && googleMap != null) {
                userMarker = new UserMarker(usersOnMap.getUserAppId(), createMarker(latLngCurUser, usersOnMap.getDrawableTypeForUserMarker(), bearing, activity, BaseMapClass.TYPE_SELF_ICON));
                userMarker.setIconResId(usersOnMap.getDrawableTypeForUserMarker());
            }
        }
    }

    protected abstract void moveOrAddClientsToMarkersArray(UsersOnMapWork usersOnMap, Context context);

    protected abstract boolean isUserInMarkerArray(UsersOnMapWork usersOnMap, int curMarkerInArr, UserMarker newMarker);

    protected abstract void redrawAllMarkers(UsersOnMapWork usersOnMap, Context context);

    /**
     * type chooses the zoom used to size the icon. TYPE_ORDER_ICON multiplies it by coefficient;
     * TYPE_SELF_ICON and any other value use the plain camera zoom.
     */
    public Marker createMarker(LatLng latLng, int idDrawable, float bearing, Context context, int type) {
        Marker marker = null;
        switch (type) {
            case TYPE_ORDER_ICON:
                marker = googleMap.addMarker(
                        UserMarker.createMarkerOptions(
                                latLng,
                                idDrawable,
                                bearing,
                                coefficient * googleMap.getCameraPosition().zoom,
                                context));
                break;
            case TYPE_SELF_ICON:
                marker = googleMap.addMarker(
                        UserMarker.createMarkerOptions(
                                latLng,
                                idDrawable,
                                bearing,
                                googleMap.getCameraPosition().zoom,
                                context));
                break;
            default:
                marker = googleMap.addMarker(
                        UserMarker.createMarkerOptions(
                                latLng,
                                idDrawable,
                                bearing,
                                googleMap.getCameraPosition().zoom,
                                context));
                break;
        }
        return marker;
    }

    /**
     * This overload and the Bitmap one pass no camera zoom to createMarkerOptions, unlike the
     * other overloads.
     */
    public Marker createMarker(LatLng latLng, int idDrawable, float bearing, float anchorU, float anchorV, Context context) {
        return googleMap.addMarker(
                UserMarker.createMarkerOptions(
                        latLng,
                        idDrawable,
                        0,
                        bearing,
                        anchorU,
                        anchorV,
                        context));
    }

    public Marker createMarker(LatLng latLng, Bitmap marker, float bearing, float anchorU, float anchorV) {
        return googleMap.addMarker(
                UserMarker.createMarkerOptions(
                        latLng,
                        marker,
                        0,
                        bearing,
                        anchorU,
                        anchorV));
    }

    /**
     * Only the horizontal anchor is given here, together with the current camera zoom.
     */
    public Marker createMarker(LatLng latLng, int idDrawable, float bearing, float anchorU, Context context) {
        return googleMap.addMarker(
                UserMarker.createMarkerOptions(
                        latLng,
                        idDrawable,
                        0,
                        bearing,
                        anchorU,
                        googleMap.getCameraPosition().zoom,
                        context));
    }

    public Marker createMarker(LatLng latLng, int idDrawable, float bearing, Context context) {
        return googleMap.addMarker(
                UserMarker.createMarkerOptions(
                        latLng,
                        idDrawable,
                        bearing,
                        googleMap.getCameraPosition().zoom,
                        context));
    }

    /**
     * this method draw new route on class map
     * @param pointsArray - array of LatLng from which need to draw PolyLine
     */
    public void drawNewRoute(List<LatLng> pointsArray) {
    }

    /**
     * The base version returns null, so callers must handle having no route points.
     */
    public List<LatLng> getRoutePoints() {
        return null;
    }

    public void redrawRouteOnMap(Trip trip, Activity activity, LatLng target) {
        redrawRouteOnMap(trip, activity);
    }

    /**
     * When a polyline exists, its points are replaced in place rather than the line being
     * recreated; otherwise a new line is drawn.
     */
    public void redrawRouteOnMap(Trip trip, Activity activity) {
        if (currentRouteOnMap != null) {
            currentRouteOnMap.setPoints(trip.getCoordinatesList());
        } else {
            drawRoutOnMap(activity, trip.getCoordinatesList());
        }
    }


    /**
     * context must be an Activity, because it is cast for drawRoutOnMap. The old polyline is
     * removed first, so only the new route stays on the map.
     */
    public void createRoute(List<LatLng> pointsArray, Context context) {
        if (currentRouteOnMap != null) {
            currentRouteOnMap.remove();
        }
        drawRoutOnMap((Activity) context, pointsArray);
    }

    /**
     * The options get width 7, the color_route color and all points inside a Runnable that run()
     * executes directly on the calling thread. The polyline is then added through runOnUiThread,
     * and currentRouteOnMap is set only while googleMap is non-null.
     */
    protected void drawRoutOnMap(Activity context, List<LatLng> pointsArray) {
        final PolylineOptions lineOptions = new PolylineOptions();
        new Thread(new Runnable() {
            public void run() {
                lineOptions.width(7f);
                lineOptions.color(ContextCompat.getColor(context, R.color.color_route));
                lineOptions.addAll(pointsArray);

                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (googleMap != null) {
                            currentRouteOnMap = googleMap.addPolyline(lineOptions);
                        }
                    }
                });
            }
        }).run();
    }

    public void removeRoutePolyline() {
        if (currentRouteOnMap != null) {
            currentRouteOnMap.remove();
            currentRouteOnMap = null;
        }
    }

    public boolean isMarkerInCenter() {
        return isMarkerInCenter(googleMap.getCameraPosition());
    }

    /**
     * True only when the own marker exists and both its latitude and longitude differ from the
     * camera target by less than 0.00005. For example, a difference of 0.00003 in each counts as
     * centred, while 0.0001 in either does not.
     */
    public boolean isMarkerInCenter(CameraPosition cameraPosition) {
        return userMarker != null
                && Math.abs(userMarker.userMarker.getPosition().latitude - cameraPosition.target.latitude) < CENTER_COORDINATE_DEVIATION
                && Math.abs(userMarker.userMarker.getPosition().longitude - cameraPosition.target.longitude) < CENTER_COORDINATE_DEVIATION;
    }

    public void rotateUserMarker(float bearing) {
        // A bearing of exactly 0 is ignored here, so the marker keeps its last rotation.
        if (userMarker != null && bearing != 0) {
            userMarker.userMarker.setRotation(bearing);
        }
    }

    /**
     * Searches markersArr in order with isEquals and returns the first match's idUser, or 0 when
     * the marker is not in the list.
     */
    public long getMarkerId(Marker marker) {
        for (UserMarker user : markersArr) {
            if (user.isEquals(marker)) {
                return user.idUser;
            }
        }
        return 0;
    }

    /**
     * Method checks whether marker has such id.
     * @param marker - marker to check id
     * @param id - id to compare with
     * @return true if marker exists in markers array and has such id.
     */
    public boolean hasMarkerWithId(Marker marker, long id) {
        for (UserMarker user : markersArr) {
            if (user.isEquals(marker) && user.idUser == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * The circle is created once, with the map radius color at ALPHA_FACTOR alpha and no stroke.
     * Later calls only move its center and change the radius when it differs. radiusKm is
     * converted with KM_TO_METRES, so 2 km gives 2000 m.
     */
    public void drawCircleRadius(LatLng latLng, int radiusKm, Context context, int drawableRes) {
        if (googleMap == null || context == null) {
            return;
        }
        if (circle == null) {
            int colorBorder = ColorUtils.themeColorWithAlpha(R.color.color_map_radius, ALPHA_FACTOR, context);
            CircleOptions circleOptions = new CircleOptions()
                    .center(latLng)
                    .fillColor(colorBorder)
                    .clickable(false)
                    .radius(radiusKm * KM_TO_METRES)
                    .strokeWidth(0);
            circle = googleMap.addCircle(circleOptions);
        } else {
            circle.setCenter(latLng);
        }
        double radius = radiusKm * KM_TO_METRES;
        if (radius != circle.getRadius()) {
            circle.setRadius(radius);
        }
    }

    /**
     * Radius comes from getCircleRadius: 3 when drawableRes is 0, otherwise 100.
     */
    public Circle createCircleOnMap(LatLng latLng, int drawableRes, Context context) {
        CircleOptions circleOptions = new CircleOptions()
                .center(latLng)
                .radius(getCircleRadius(drawableRes))
                .strokeWidth(5)
                .strokeColor(ContextCompat.getColor(context, R.color.color_marker_3))
                .fillColor(ContextCompat.getColor(context, R.color.color_location_circle));
        return googleMap.addCircle(circleOptions);
    }

    private int getCircleRadius(int drawableRes) {
        int radius;
        switch (drawableRes) {
            case 0:
                radius = 3;
                break;
            default:
                radius = 100;
        }
        return radius;
    }

    public void removeCircleFromMap() {
        if (circle != null) {
            circle.remove();
            circle = null;
        }
    }

    /**
     * Returns the status of the first driversClientsList entry that isUserInMarkerArray matches
     * with newMarker, or 0 when no entry matches.
     */
    protected int getClientStatus(UserMarker newMarker, UsersOnMapWork usersOnMap) {
        for (int j = 0; j < usersOnMap.driversClientsList.size(); j++) {
            if (isUserInMarkerArray(usersOnMap, j, newMarker)) {
                return usersOnMap.driversClientsList.get(j).getStatus();
            }
        }
        return 0;
    }

    /**
     * Every marker with no matching entry in driversClientsList is removed both from the map and
     * from markersArr.
     */
    protected void removeMarkersNonExistentClients(UsersOnMapWork usersOnMap) {
        for (int i = 0; i < markersArr.size(); i++) {
            boolean isInArray = false;
            for (int j = 0; !isInArray && j < usersOnMap.driversClientsList.size(); j++) {
                if (isUserInMarkerArray(usersOnMap, j, markersArr.get(i))) {
                    isInArray = true;
                }
            }
            if (!isInArray) {
                //remove item that don't exist now
                markersArr.get(i).userMarker.remove();
                markersArr.remove(i);
                // Steps back after a removal so the element that shifted into index i is checked
                // as well; otherwise the marker after a removed one would be skipped.
                i--;
            }
        }
    }

    /**
     * Fits the camera to the visible bounds, enlarged by MapBounds.expandByRadius, with zero
     * padding. It animates only for SLOW_ANIMATION and returns false when a NullPointerException
     * or IllegalStateException is raised.
     */
    public boolean scaleToVisibleRegion(VisibleRegion visibleRegion, int animation) {
        try {
            CameraUpdate update = CameraUpdateFactory
                    .newLatLngBounds(MapBounds.expandByRadius(visibleRegion.latLngBounds), 0);
            if (animation == SLOW_ANIMATION) {
                googleMap.animateCamera(update);
            } else {
                googleMap.moveCamera(update);
            }
        } catch (NullPointerException | IllegalStateException ex) {
            return false;
        }
        return true;
    }

    /**
     * Rescales the own marker with the plain zoom and each markersArr entry with coefficient times
     * the zoom, matching createMarker. Each scaled bitmap is recycled once it has been turned into
     * a descriptor.
     */
    public void scaleAllMarkers(Context context) {
        if (context == null) {
            return;
        }
        if (userMarker != null) {
            Bitmap newIcon = MarkerIconUtil.getScaledMarkerIcon(context, userMarker.getIconId(), googleMap.getCameraPosition().zoom);
            if (newIcon != null) {
                userMarker.userMarker.setIcon(BitmapDescriptorFactory.fromBitmap(newIcon));
                newIcon.recycle();
            }
        }
        if (markersArr != null && !markersArr.isEmpty()) {
            for (int i = 0; i < markersArr.size(); i++) {
                Bitmap newIcon = MarkerIconUtil.getScaledMarkerIcon(context, markersArr.get(i).getIconId(), coefficient * googleMap.getCameraPosition().zoom);
                if (newIcon != null) {
                    markersArr.get(i).userMarker.setIcon(BitmapDescriptorFactory.fromBitmap(newIcon));
                    newIcon.recycle();
                }
            }
        }
    }

    /**
     * Hides, without removing, every marker whose idUser equals the client's request id; a null
     * client changes nothing.
     */
    public void hideSelectedMarker(ClientEntity client) {
        if (client != null) {
            for (int i = 0; i < markersArr.size(); i++) {
                if (client.getIdRequest() == markersArr.get(i).idUser) {
                    markersArr.get(i).userMarker.setVisible(false);
                }
            }
        }
    }

    public boolean isAppUserMarker(Marker marker) {
        return userMarker != null && marker != null && userMarker.isEquals(marker);
    }

    /**
     * Moves without animation to the target with tilt 0. Runtime errors from the map are logged
     * instead of thrown.
     */
    public void moveCameraToPos(LatLng latLng, float zoom, float bearing) {
        try {
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(latLng)
                    .zoom(zoom)
                    .bearing(bearing)
                    .tilt(0)
                    .build();
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        } catch (RuntimeException e) {
            Log.e("MAPNABI", "cannot move");
        }
    }

    public void zoomInCamera() {
        googleMap.animateCamera(CameraUpdateFactory.zoomIn());
    }

    public void zoomOutCamera() {
        googleMap.animateCamera(CameraUpdateFactory.zoomOut());
    }

    public void moveCameraToPos(CameraPosition cameraPosition) {
        try {
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        } catch (RuntimeException e) {
            Log.e("MAPNABI", "cannot move");
        }
    }
    // Animate camera functions

    public void animateCamera(LatLng latLng, float zoom, float bearing) {
        try {
            setCameraAnimation(latLng, zoom, (int) bearing, googleMap.getCameraPosition().tilt, 100);
        } catch (RuntimeException e) {
            Log.e("MAPNABI", "cannot move");
        }
    }

    /**
     * Keeps the current bearing and uses getZoomLevelToMove, so a zoom of 10 becomes 15 while 14
     * stays 14.
     */
    public void animateCamera(LatLng latLng) {
        if (googleMap != null && googleMap.getCameraPosition() != null) {
            animateCamera(latLng, getZoomLevelToMove(), googleMap.getCameraPosition().bearing);
        }
    }

    /**
     * Reads the location from LocationProvider. A null location surfaces as a NullPointerException
     * and is logged as having no location.
     */
    public void animateCameraToUserLocation(float zoom, float bearing) {
        try {
            Location location = LocationProvider.getUserLocation();
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            setCameraAnimation(latLng, zoom, (int) bearing, googleMap.getCameraPosition().tilt, 100);
        } catch (NullPointerException e) {
            Log.e("MAPNABI", "has no location");
        } catch (RuntimeException e) {
            Log.e("MAPNABI", "cannot move");
        }
    }

    public void animateCameraToUserLocation() {
        if (googleMap != null && googleMap.getCameraPosition() != null) {
            animateCameraToUserLocation(getZoomLevelToMove(), googleMap.getCameraPosition().bearing);
        }
    }

    /**
     * Always zooms to MIN_TARGET_ZOOM_LEVEL, whatever the current zoom.
     */
    public void animateCameraToUserLocationWithDefaultZoom() {
        if (googleMap != null && googleMap.getCameraPosition() != null) {
            animateCameraToUserLocation(MIN_TARGET_ZOOM_LEVEL, googleMap.getCameraPosition().bearing);
        }
    }

    public void animateCameraToUserLocationWithDefaultZoom(LatLng latLng) {
        if (googleMap != null && googleMap.getCameraPosition() != null) {
            animateCamera(latLng, MIN_TARGET_ZOOM_LEVEL, googleMap.getCameraPosition().bearing);
        }
    }

    public void animateCameraWithDefaultZoom(LatLng latLng) {
        if (googleMap != null && googleMap.getCameraPosition() != null) {
            animateCamera(latLng, MIN_TARGET_ZOOM_LEVEL, googleMap.getCameraPosition().bearing);
        }
    }

    private float getZoomLevelToMove() {
        return googleMap.getCameraPosition().zoom >= MIN_ZOOM_LEVEL ? googleMap.getCameraPosition().zoom : MIN_TARGET_ZOOM_LEVEL;
    }

    /**
     * Works like animateCamera but runs for 300 ms and takes the bearing already as an int.
     */
    public void animateCameraSlow(LatLng latLng, float zoom, int bearing) {
        try {
            setCameraAnimation(latLng, zoom, bearing, googleMap.getCameraPosition().tilt, 300);
        } catch (RuntimeException e) {
            Log.e("MAPNABI", "cannot move");
        }
    }

    /**
     * On finish only scroll gestures are re-enabled, while on cancel all gestures are. In both
     * cases mCallback, if set, is told afterwards.
     */
    private void setCameraAnimation(LatLng latLng, float zoom, int bearing, float tilt, int duration) {
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(latLng)
                .zoom(zoom)
                .bearing(bearing)
                .tilt(tilt)
                .build();
        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), duration, new GoogleMap.CancelableCallback() {
            @Override
            public void onFinish() {
                googleMap.getUiSettings().setScrollGesturesEnabled(true);
                if (mCallback != null) {
                    mCallback.onFinish();
                }
            }

            @Override
            public void onCancel() {
                googleMap.getUiSettings().setAllGesturesEnabled(true);
                if (mCallback != null) {
                    mCallback.onCancel();
                }
            }
        });
    }

    /**
     * Only one listener is kept; passing null stops the forwarding.
     */
    public void setAnimationCameraListener(GoogleMap.CancelableCallback callback) {
        this.mCallback = callback;
    }
}
