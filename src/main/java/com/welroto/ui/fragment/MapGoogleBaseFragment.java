package com.welroto.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.welroto.controller.map.MapClass;
import com.welroto.controller.map.OnTouchListenerMap;
import com.welroto.controller.map.UsersOnMapWork;
import com.welroto.netcore.http.PeriodicScheduler;
import com.welroto.ui.view.CenteredZoomingMapView;
import com.welroto.util.PermissionHelper;
import com.netfi.delivery.courier.R;

/**
 * This class represents a Fragment for the Google Map
 */
public abstract class MapGoogleBaseFragment extends Fragment implements OnMapReadyCallback, MapControlsClickListener.ZoomListener, GoogleMap.OnCameraMoveStartedListener,
                                                                        GoogleMap.OnCameraIdleListener, OnTouchListenerMap {

    /**
     * Map controller holding the currently used {@link GoogleMap}
     */
    protected MapClass mapClass;

    /**
     * Camera position saved on pause, restored on resume
     */
    protected CameraPosition savedCameraPosition;

    /**
     * Last zoom level of the map
     */
    private float lastZoom;

    /**
     * Network request scheduler, reset when the fragment is destroyed
     */
    protected PeriodicScheduler networkRequest;

    /**
     * Current location of the device
     */
    protected Location lastLocation;

    /**
     * {@link MapView} showing the current map
     */
    @BindView(R.id.mapview)
    protected MapView mapViewMain;

    /**
     * Takes care of the users shown on the map
     */
    protected UsersOnMapWork usersOnMap;

    /**
     * ImageButton for moving the focus onto the main user
     */
    @Nullable
    @BindView(R.id.imagebutton_move_to_user_location)
    ImageView vImgBtnLocation;

    /**
     * Whether enabling the "My location" layer is still pending
     */
    private boolean locationPending = false;

    /**
     * Whether the saved camera position is restored on resume
     */
    protected boolean restoreCamera = true;

    /**
     * Rescales the markers if the zoom changed during the camera move
     */
    @Override
    public void onCameraIdle() {
        // lastZoom is recorded in onCameraMoveStarted, and markers are rescaled only when the move
        // ended at a different zoom. This listener is registered only in onMapReady, so
        // mapClass.googleMap is set here.
        if (lastZoom != mapClass.googleMap.getCameraPosition().zoom) {
            mapClass.scaleAllMarkers(getContext());
        }
        onStopTouchListener();
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

        // The instance is kept across detach and reattach, but createAppUser still runs on every
        // attach.
        if (usersOnMap == null) {
            usersOnMap = new UsersOnMapWork();
        }
        usersOnMap.createAppUser();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The view may already be unbound. When it is present, the MapView must get its destroy
        // callback.
        if (mapViewMain != null) {
            mapViewMain.onDestroy();
        }

        if (networkRequest != null) {
            networkRequest.reset();
        }
    }

    @Override
    public void onZoomIn() {
        // Zoom buttons can be pressed before the map is delivered; nothing happens then.
        if (isMapReady()) {
            mapClass.zoomInCamera();
            // Markers are scaled right after the zoom step instead of waiting for onCameraIdle.
            mapClass.scaleAllMarkers(getContext());
            onTouchListner();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapViewMain != null) {
            mapViewMain.onPause();
        }
        if (mapClass != null && mapClass.googleMap!=null) {
            // Only positions zoomed in beyond 2 are kept. At 2 or below, the last saved position
            // stays for onResume.
            if (mapClass.googleMap.getCameraPosition().zoom>2) {
                savedCameraPosition = (mapClass.googleMap.getCameraPosition());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Intent intent = new Intent("android.location.GPS_ENABLED_CHANGE");
        intent.putExtra("enabled", true);
        // This is forwarded without a null check, so mapViewMain must be bound before the fragment
        // resumes.
        mapViewMain.onResume();
        if(restoreCamera) {
            if(savedCameraPosition != null && mapClass != null) {
                // Subclasses can clear restoreCamera to keep the current camera instead.
                mapClass.moveCameraToPos(savedCameraPosition);
            }
        }

        // Retries a request that enableMyLocation deferred because the map or the location
        // permission was not yet available.
        if (locationPending) {
            enableMyLocation();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Map view state goes into its own nested bundle under "route", the same key setupMapView
        // reads it back from.
        outState.putBundle("route", new Bundle());
        if (mapViewMain != null) {
            mapViewMain.onSaveInstanceState(outState.getBundle("route"));
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapViewMain != null) {
            mapViewMain.onLowMemory();
        }
    }

    @Override
    public void onMapReady(GoogleMap gMap) {
        // mapClass must be assigned before the map is delivered. The lines below rely on updateMap
        // having set mapClass.googleMap.
        mapClass.updateMap(gMap, getActivity());
        mapClass.googleMap.getUiSettings().setCompassEnabled(true);
        mapClass.googleMap.getUiSettings().setMapToolbarEnabled(false);
        mapClass.googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        // The camera listeners are registered only here, so their handlers can use
        // mapClass.googleMap directly.
        mapClass.googleMap.setOnCameraMoveStartedListener(this);
        mapClass.googleMap.setOnCameraIdleListener(this);
        if(mapViewMain instanceof CenteredZoomingMapView) {
            ((CenteredZoomingMapView)mapViewMain).setGoogleMap(gMap);
        }

    }

    /**
     * Is called if a marker on the map is pressed
     * @param marker pressed marker
     * @return result of handling the click
     */
    public abstract boolean onMarkerClick(Marker marker);

    /**
     * Checks if the current map has been defined yet according to the respective Google Api
     * @return boolean if true map ready, if not map is not ready
     */
    public boolean isMapReady() {
        // Stays false until onMapReady has handed the map to mapClass.
        return mapClass != null && mapClass.googleMap != null && mapClass.googleMap.getCameraPosition() != null;
    }


    /**
     * Sets up the {@link MapView}
     *
     * @param savedInstanceState state to restore the map view from
     */
    protected void setupMapView(Bundle savedInstanceState) {
        try {
            // A null bundle starts the map view without restored state.
            Bundle mapViewBundle = savedInstanceState == null ? null : savedInstanceState.getBundle("route");
            mapViewMain.onCreate(mapViewBundle);
        }  catch(RuntimeException e) {
            // If restoring the saved state throws, the map view starts fresh instead.
            mapViewMain.onCreate(null);
        }

        // Called after onCreate; onMapReady arrives asynchronously.
        mapViewMain.getMapAsync(this);
        mapViewMain.setFocusable(true);
        mapViewMain.setFocusableInTouchMode(true);
    }

    /**
     * Enable the "My location" from google maps.
     */
    public void enableMyLocation() {
        // setMyLocationEnabled needs the location permission granted, otherwise Maps throws a
        // SecurityException.
        if (mapClass != null && mapClass.googleMap != null && PermissionHelper.hasLocationPermission(getActivity())) {
            mapClass.googleMap.setMyLocationEnabled(true);
            locationPending = false;
        } else {
            // Kept pending and retried on the next onResume.
            locationPending = true;
        }
    }


    /**
     * Remembers the zoom level at the start of a camera move
     */
    @Override
    public void onCameraMoveStarted(int reason) {
        if (reason == REASON_GESTURE) {
            onTouchListner();
        }
        // Recorded for every move reason, so onCameraIdle compares against the zoom at the start
        // of this move.
        lastZoom = mapClass.googleMap.getCameraPosition().zoom;
    }

    @Override
    public void onZoomOut() {
        if (isMapReady()) {
            mapClass.zoomOutCamera();
            mapClass.scaleAllMarkers(getContext());
            onTouchListner();
        }
    }

    protected void setMarkerClickListener() {
        // Needs a ready map, because mapClass.googleMap is dereferenced directly.
        mapClass.googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

            @Override public boolean onMarkerClick(Marker marker) {
                MapGoogleBaseFragment.this.onMarkerClick(marker);
                // Returning true consumes the click, so the map's default marker handling never
                // runs, whatever the subclass returns.
                return true;
            }
        });
    }

    /**
     * Returns this MapFragment
     * @return this MapFragment
     */
    protected MapGoogleBaseFragment asFragment() {
        return this;
    }


}
