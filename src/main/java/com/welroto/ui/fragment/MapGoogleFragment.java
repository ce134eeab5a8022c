package com.welroto.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.VisibleRegion;
import com.welroto.NabiApplication;
import com.welroto.controller.map.BaseMapClass;
import com.welroto.controller.map.MapClass;
import com.welroto.controller.map.NavigatorDriver;
import com.welroto.controller.map.UserMarker;
import com.welroto.controller.map.UsersOnMapWork;
import com.welroto.controller.map.WrapRadiusController;
import com.welroto.controller.parser.ApiResponseParser;
import com.welroto.controller.service.WSService;
import com.welroto.model.entity.ActiveOrder;
import com.welroto.model.entity.ClientEntity;
import com.welroto.model.entity.RequestEntity;
import com.welroto.model.entity.Trip;
import com.welroto.model.entity.WayPointEntity;
import com.welroto.model.enums.RequestType;
import com.welroto.netcore.http.PeriodicScheduler;
import com.welroto.netcore.http.RequestBuilder;
import com.welroto.persistence.preferences.PreferencesManager;
import com.welroto.util.MapBounds;
import com.netfi.delivery.courier.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * The map of the main hub. Stage 0 shows the orders around the courier: it polls the wrap for the
 * radius region and draws order and destination markers. Stage 1 follows an active order with its
 * route, which NavigatorDriver checks against each new location.
 */
public class MapGoogleFragment extends MapGoogleBaseFragment implements MapControlsClickListener.LocationListener,
        RequestBuilder.RequestCallback, NavigatorDriver.NavigatorInterface, PeriodicScheduler.ScheduleListener,
        Observer<WrapRadiusController.LocationAndRegionUpdater> {

    private static final int STAGE_MAP = 0;

    /**
     * Callbacks of the map to its host activity.
     */
    public interface FragmentListener extends BaseFragmentListener {
        void openClientInfo(ClientEntity clientEntity, boolean fullSize, String state);

        void noRequests();

        void onListenerReady();
    }

    @Nullable
    @BindView(R.id.imagebutton_zoom_in)
    ImageView vImgBtnMapZoomIn;
    @Nullable
    @BindView(R.id.imagebutton_zoom_out)
    ImageView vImgBtnMapZoomOut;
    @Nullable
    @BindView(R.id.imagebutton_to_list)
    ImageView vImgBtnToList;
    @Nullable
    @BindView(R.id.imagebutton_navigator)
    ImageView vImgBtnMapNavigator;

    /**
     * Route of the active order; null while none is known or while a lost route is re-requested.
     */
    protected Trip currentTrip;
    protected NavigatorDriver navigatorDriver;

    private FragmentListener listener;
    private int stage = STAGE_MAP;
    /**
     * Destination markers of the accepted orders, drawn next to the orders of the wrap.
     */
    private ArrayList<ClientEntity> clientEntities = new ArrayList<>();
    private PeriodicScheduler traceRequest;
    private Disposable regionDisposable;

    public void setStage(int stage) {
        this.stage = stage;
        updateWrapPolling();
    }

    public boolean isMapStage() {
        return stage == STAGE_MAP;
    }

    public void setClientEntities(ArrayList<ClientEntity> clientEntities) {
        this.clientEntities = clientEntities != null ? clientEntities : new ArrayList<>();
    }

    /**
     * A null location keeps the last one. On a ready map the courier's marker moves, the camera
     * follows when the navigator says so, and the route is checked.
     */
    public void setUserLocation(Location location) {
        if (location == null) {
            return;
        }
        lastLocation = location;
        if (isMapReady()) {
            LatLng latLng = MapBounds.toLatLng(location);
            mapClass.setUserCurrentPosition(usersOnMap, latLng, getActivity(), location.hasBearing() ? location.getBearing() : -1);
            if (navigatorDriver != null && navigatorDriver.moveCamera()) {
                mapClass.animateCamera(latLng);
            }
            checkRoute(location);
        }
    }

    /**
     * Asks for a route from the location through the waypoints not yet passed; the last waypoint
     * always counts. The answer arrives in onAnswerGetSucceeded as GET_ROUTE.
     */
    public void buildRouteRequest(Location location, List<WayPointEntity> wayPoints) {
        List<LatLng> points = new ArrayList<>();
        if (location != null) {
            points.add(MapBounds.toLatLng(location));
        }
        for (int i = 0; wayPoints != null && i < wayPoints.size(); i++) {
            if (!wayPoints.get(i).isPassed() || i == wayPoints.size() - 1) {
                points.add(wayPoints.get(i).getPointLocation());
            }
        }
        if (points.size() >= 2) {
            new RequestBuilder(this).buildGetRouteRequest(points, null);
        }
    }

    public void showTripRoute(Trip trip) {
        currentTrip = trip;
        if (trip != null && isMapReady() && getActivity() != null) {
            mapClass.redrawRouteOnMap(trip, getActivity());
        }
    }

    /**
     * Hands the map buttons to the click router; the move-to-location button needs this fragment
     * as location listener.
     */
    public void prepareMapControls() {
        MapControlsClickListener controlsListener = new MapControlsClickListener(this, this);
        for (View button : new View[]{vImgBtnLocation, vImgBtnMapZoomIn, vImgBtnMapZoomOut}) {
            if (button != null) {
                button.setOnClickListener(controlsListener);
            }
        }
    }

    /**
     * The navigator button opens the navigator app through the host and shows only while an order
     * is active.
     */
    public void initNavigatorAndButton() {
        if (navigatorDriver == null) {
            navigatorDriver = new NavigatorDriver();
        }
        navigatorDriver.setNavigator(this);
        if (vImgBtnMapNavigator != null) {
            vImgBtnMapNavigator.setVisibility(ActiveOrder.getInstance().hasActiveOrder() ? View.VISIBLE : View.GONE);
            vImgBtnMapNavigator.setOnClickListener((View.OnClickListener) getActivity());
        }
    }

    /**
     * Asks the service for the trip trace every 5 seconds; answers come back through
     * MapStageOnBoardFragment.updateTrace.
     */
    public void startTraceRequest() {
        if (traceRequest == null) {
            traceRequest = new PeriodicScheduler(this);
        }
        traceRequest.startDefaultPolling(RequestType.TRACE_COORD);
    }

    public void stopTraceRequest() {
        if (traceRequest != null) {
            traceRequest.stopPolling();
        }
    }

    /**
     * Centres the map on the courier and makes the visible region the centre of the order radius.
     */
    public void reinitMapRegion() {
        if (isMapReady() && lastLocation != null) {
            mapClass.moveCameraToPos(MapBounds.toLatLng(lastLocation), BaseMapClass.DEFAULT_ZOOM_LEVEL, BaseMapClass.DEFAULT_BEARING);
            WrapRadiusController.getInstance().initVisibleRegion(mapClass.googleMap.getProjection().getVisibleRegion());
        }
    }

    /**
     * Destination markers show only while the courier has expected orders.
     */
    public void updateExpectedOrdersVisibility() {
        if (!isMapReady() || usersOnMap == null || usersOnMap.driversClientsList == null) {
            return;
        }
        boolean visible = PreferencesManager.getInstance().getExpectedOrder() > 0;
        for (UserMarker marker : mapClass.markersArr) {
            ClientEntity client = usersOnMap.getDriverClientItemById(marker.idUser);
            if (client != null && UsersOnMapWork.DESTINATION_MARK.equals(client.getName())) {
                marker.userMarker.setVisible(visible);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentListener) {
            listener = (FragmentListener) context;
            listener.onListenerReady();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            stage = savedInstanceState.getInt("mapStage", stage);
        }
        mapClass = new MapClass();
        navigatorDriver = new NavigatorDriver();
        navigatorDriver.setNavigator(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_map_google, container, false);
        ButterKnife.bind(this, rootView);
        MapsInitializer.initialize(getActivity());
        setupMapView(savedInstanceState);
        prepareMapControls();
        initNavigatorAndButton();
        if (vImgBtnToList != null) {
            vImgBtnToList.setOnClickListener((View.OnClickListener) getActivity());
        }
        return rootView;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        super.onMapReady(googleMap);
        setMarkerClickListener();
        enableMyLocation();
        if (savedCameraPosition != null) {
            mapClass.moveCameraToPos(savedCameraPosition);
        } else if (lastLocation != null) {
            mapClass.moveCameraToPos(MapBounds.toLatLng(lastLocation), BaseMapClass.DEFAULT_ZOOM_LEVEL, BaseMapClass.DEFAULT_BEARING);
        }
        setUserLocation(lastLocation);
        if (currentTrip != null) {
            showTripRoute(currentTrip);
        } else if (!isMapStage() && ActiveOrder.getInstance().hasActiveOrder()) {
            buildRouteRequest(lastLocation, ActiveOrder.getInstance().getRequestInfo().getWayPointList());
        }
        if (isMapStage()) {
            if (usersOnMap.driversClientsList == null) {
                usersOnMap.driversClientsList = new ArrayList<>(clientEntities);
            }
            mapClass.redrawAllMarkers(usersOnMap, getContext());
            updateExpectedOrdersVisibility();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        WrapRadiusController.getInstance().subscribeToVisibleRegionUpdates(this);
        updateWrapPolling();
    }

    @Override
    public void onPause() {
        if (networkRequest != null) {
            networkRequest.stopPolling();
        }
        if (regionDisposable != null && !regionDisposable.isDisposed()) {
            regionDisposable.dispose();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (traceRequest != null) {
            traceRequest.reset();
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("mapStage", stage);
        super.onSaveInstanceState(outState);
    }

    /**
     * Only the map stage polls the wrap, and only while resumed.
     */
    private void updateWrapPolling() {
        if (isMapStage() && isResumed()) {
            if (networkRequest == null) {
                networkRequest = new PeriodicScheduler(this);
            }
            networkRequest.startDefaultPolling(RequestType.SEND_TYPE_SCRENN_CORNERS_TO_ALAS);
        } else if (networkRequest != null) {
            networkRequest.stopPolling();
        }
    }

    /**
     * The route is handed to the navigator and taken back only through showNewRouteStage, so a
     * lost or finished route is not checked again until a new one arrives.
     */
    private void checkRoute(Location location) {
        Trip trip = currentTrip;
        if (trip == null || trip.getCoordinatesList() == null || trip.getCoordinatesList().isEmpty()) {
            return;
        }
        currentTrip = null;
        navigatorDriver.checkRouteLost(trip, location);
    }

    @Override
    public void onUpdate(RequestType requestType) {
        if (getActivity() == null) {
            return;
        }
        if (RequestType.TRACE_COORD == requestType) {
            Intent intent = new Intent(getActivity(), WSService.class);
            intent.setAction("com.welroto.driver.TRACE.get");
            NabiApplication.getInstance().sendServiceIntent(intent);
        } else if (RequestType.SEND_TYPE_SCRENN_CORNERS_TO_ALAS == requestType) {
            VisibleRegion visibleRegion = WrapRadiusController.getInstance().getVisibleRegion();
            if (visibleRegion == null && isMapReady()) {
                visibleRegion = mapClass.googleMap.getProjection().getVisibleRegion();
            }
            Intent intent = new Intent(getActivity(), WSService.class);
            intent.setAction("com.welroto.driver.WSService.WRAP");
            intent.putExtra("visibleRegion", visibleRegion);
            intent.putExtra("com.netfi.delivery.courier.INTENT_PARALLEL_STATE", ActiveOrder.getInstance().hasActiveOrder() ? 1 : 0);
            NabiApplication.getInstance().sendServiceIntent(intent);
        }
    }

    @Override
    public void onRequestSendStarted(RequestType requestType) {
    }

    /**
     * GET_ROUTE answers become the shown route. The wrap answers that the host forwards (as
     * SEND_TYPE_SCRENN_CORNERS_TO_ALAS) become the order markers of the map stage.
     */
    @Override
    public void onAnswerGetSucceeded(String answer, RequestType requestType) {
        if (requestType == RequestType.GET_ROUTE) {
            List<Trip> routes = new ApiResponseParser().parseRoutes(answer);
            if (!routes.isEmpty()) {
                showTripRoute(routes.get(0));
            }
        } else if (requestType == RequestType.SEND_TYPE_SCRENN_CORNERS_TO_ALAS && usersOnMap != null) {
            usersOnMap.addItemsToClientsDriversList(answer, clientEntities);
            if (listener != null && usersOnMap.driversClientsList.isEmpty()) {
                listener.noRequests();
            }
            if (isMapStage() && isMapReady()) {
                mapClass.redrawAllMarkers(usersOnMap, getContext());
                updateExpectedOrdersVisibility();
            }
        }
    }

    @Override
    public void onAnswerGetFailed(RequestType requestType, int resultCode) {
    }

    /**
     * A tap on an order opens it: destinations of accepted orders as pre-orders, the rest as
     * available orders. The courier's own marker does nothing.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (mapClass.isAppUserMarker(marker) || listener == null) {
            return true;
        }
        ClientEntity client = usersOnMap.getDriverClientItemById(mapClass.getMarkerId(marker));
        if (client != null) {
            String state = marker.getTag() != null ? marker.getTag().toString()
                    : UsersOnMapWork.DESTINATION_MARK.equals(client.getName()) ? MapClass.PRE_ORDER : MapClass.AVAILABLE_ORDER;
            listener.openClientInfo(client, true, state);
        }
        return true;
    }

    /**
     * The courier moves the map himself, so the camera stops following him.
     */
    @Override
    public void onTouchListner() {
        if (navigatorDriver != null) {
            navigatorDriver.setFollowUser(false);
        }
    }

    /**
     * Nothing more to do when the camera comes to rest; the base has already rescaled the markers.
     */
    @Override
    public void onStopTouchListener() {
    }

    @Override
    public void onMoveToUserLocation() {
        if (isMapReady() && lastLocation != null) {
            mapClass.animateCamera(MapBounds.toLatLng(lastLocation));
            navigatorDriver.setFollowUser(true);
        }
    }

    @Override
    public void showNewRouteStage(Trip trip, LatLng endPoint) {
        showTripRoute(trip);
    }

    @Override
    public void achiveEndOfTrip() {
        if (mapClass != null) {
            mapClass.removeRoutePolyline();
        }
    }

    /**
     * The route is lost: a new one is asked for from the last location through the active order's
     * waypoints.
     */
    @Override
    public void onUpdateWayPoints() {
        RequestEntity request = ActiveOrder.getInstance().getRequestInfo();
        if (request != null) {
            buildRouteRequest(lastLocation, request.getWayPointList());
        }
    }

    @Override
    public void onGetNewRoute(Trip routeToTarget) {
        showTripRoute(routeToTarget);
    }

    @Override
    public void onSubscribe(Disposable d) {
        regionDisposable = d;
    }

    @Override
    public void onNext(WrapRadiusController.LocationAndRegionUpdater update) {
        if (update.getLocation() != null) {
            setUserLocation(update.getLocation());
        }
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
