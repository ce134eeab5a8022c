/*
 * Shows a courier route on a Google map, built from intent extras that carry a ready trip, an
 * ordered list of points, or both. onCreate reads the extras, hides the location and list buttons,
 * wires zoom and back, and starts the map view. onMapReady then creates the MapClass, draws any
 * trip, fits the camera and places one marker per point. When points exist it also asks the server
 * for a route, and a successful GET_ROUTE answer replaces the trip and redraws it.
 */
package com.welroto.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import butterknife.BindView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.welroto.controller.map.MapClass;
import com.welroto.controller.map.UserMarker;
import com.welroto.controller.parser.ApiResponseParser;
import com.welroto.model.enums.RequestType;
import com.welroto.messaging.NotificationIntents;
import com.welroto.model.entity.ClientEntity;
import com.welroto.model.entity.Trip;
import com.welroto.netcore.http.RequestBuilder;
import com.welroto.ui.fragment.MapControlsClickListener;
import com.welroto.ui.fragment.ProgressBarFragment;
import com.welroto.ui.view.ButtonToolbar;
import com.welroto.ui.view.CenteredZoomingMapView;
import com.netfi.delivery.courier.R;

import java.util.ArrayList;
import java.util.List;

public class RouteMapActivity extends BaseAutoAssignActivity implements GoogleMap.OnCameraIdleListener,
	MapControlsClickListener.ZoomListener, OnMapReadyCallback, RequestBuilder.RequestCallback {

	@BindView(R.id.mapview)
	CenteredZoomingMapView vMapForRoute;

	@BindView(R.id.toolbar_activity_map)
	ButtonToolbar vToolbar;

	@BindView(R.id.imagebutton_move_to_user_location)
	ImageButton vImgBtnLocation;
	@BindView(R.id.imagebutton_to_list)
	ImageButton vImgBtnToList;
	@BindView(R.id.imagebutton_zoom_in)
	ImageButton vImgBtnZoomIn;
	@BindView(R.id.imagebutton_zoom_out)
	ImageButton vImgBtnZoomOut;
	/**
	 * Client taken from the incoming intent and handed back to NavigationActivity by
	 * returnToNavigation.
	 */
	ClientEntity selectedClient;
	private static final String INTENT_USER_ICON = "INTENT_USER_ICON";
	private static final String INTENT_SOURCE_TIME = "INTENT_SOURCE_TIME";
	private static final String IS_CUSTOMER_INFO_FRAGMENT = "IS_CUSTOMER_INFO_FRAGMENT";
	private static final String SELECTED_CLIENT = "SELECRED_CLIENT";
	private Trip trip;
	/**
	 * Null until onMapReady runs; the camera, zoom and response handlers all go through it.
	 */
	private MapClass mapClass;

	/**
	 * Drawable for the first point's marker; stays 0 when the extra is absent.
	 */
	private int userIconRes;
	private String sourceTime;
	private ProgressBarFragment progressBarFragment;
	/**
	 * Starts empty so that, without the points extra, onMapReady sends no route request and places
	 * no markers.
	 */
	private List<LatLng> points = new ArrayList<>();

	/**
	 * When true, both back and the toolbar arrow reopen NavigationActivity instead of closing this
	 * screen.
	 */
	private boolean isCustomerInfoFragment=false;
	@Override
	public void onCreate( Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_route);
		Intent intent = getIntent();
		if (intent.hasExtra("tripForMap")) {
			this.trip = getIntent().getExtras().getParcelable("tripForMap");
		}

		if (intent.hasExtra("com.netfi.delivery.courier.points")) {
			this.points = getIntent().getParcelableArrayListExtra("com.netfi.delivery.courier.points");
		}

		if(intent.hasExtra(INTENT_USER_ICON)){
			this.userIconRes = getIntent().getIntExtra(INTENT_USER_ICON,-1);
		}

		if(intent.hasExtra(INTENT_SOURCE_TIME)){
			this.sourceTime = intent.getStringExtra(INTENT_SOURCE_TIME);
		}
		if(intent.hasExtra(IS_CUSTOMER_INFO_FRAGMENT)){
			this.isCustomerInfoFragment = intent.getBooleanExtra(IS_CUSTOMER_INFO_FRAGMENT,false);
		}
		if(intent.hasExtra(SELECTED_CLIENT)){
			this.selectedClient = intent.getParcelableExtra(SELECTED_CLIENT);
		}

		setupButtons();
		// The progress fragment comes from the layout and is shown or hidden by the request
		// callbacks.
		progressBarFragment = (ProgressBarFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_progress_bar_map_route);
		initMapView(savedInstanceState);
	}

	/**
	 * The NavigationActivity starts in a fresh task with the current task cleared, and the
	 * incoming intent's extras are passed to it through NotificationIntents.mergeExtras.
	 */
	private static Intent createNavigationIntent(Context context, Intent nodeIntent) {
		Intent intent = new Intent(context, NavigationActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		NotificationIntents.mergeExtras(nodeIntent, intent);
		return intent;
	}

	private void returnToNavigation() {
		Intent i = createNavigationIntent(this, getIntent());
		// Adds mode_info RETURN_INFO and the selected client to the intent, then starts it; finish
		// closes this screen.
		i.putExtra("mode_info","RETURN_INFO");
		i.putExtra(SELECTED_CLIENT,selectedClient);
		startActivity(i);
		finish();
	}

	@Override
	public void onBackPressed() {
		if(isCustomerInfoFragment)returnToNavigation();
		else super.onBackPressed();
	}


	private void setupButtons() {
		vImgBtnLocation.setVisibility(View.GONE);
		vImgBtnToList.setVisibility(View.GONE);
		// Both zoom buttons get a MapControlsClickListener with this activity as its ZoomListener,
		// so their clicks reach onZoomIn and onZoomOut.
		vImgBtnZoomIn.setOnClickListener(new MapControlsClickListener(this));
		vImgBtnZoomOut.setOnClickListener(new MapControlsClickListener(this));
		vToolbar.setNavigationOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
	}

	@Override
	public void onCameraIdle() {
		// Runs each time the camera stops moving, so every marker is rescaled after any pan or
		// zoom.
		this.mapClass.scaleAllMarkers(this);
	}

	// fit camera on route
	protected void fitMapToRoute(){

		// The trip's coordinates take priority, and the raw points are used only when there are
		// none. With no positions at all, build throws IllegalStateException, and a null mapClass
		// before the map is ready throws as well. Both land in the catch and leave the camera
		// where it was.
		try {
			LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();

			if(trip!=null && trip.getCoordinatesList()!=null) {
				for (LatLng position : trip.getCoordinatesList()) {
					boundsBuilder.include(position);
				}
			}else{
				for (LatLng position : points) {
					boundsBuilder.include(position);
				}
			}

			int padding = 100; // offset from edges of the map in pixels
			final CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), padding);
			mapClass.googleMap.moveCamera(cu);
		} catch (Exception e){
			Log.e("ERROR_NABI", "can not fit map");
		}
	}

	protected void initMapView(final Bundle savedInstanceState) {
		// getMapAsync hands the map to onMapReady later, and the map view gets back the nested
		// "mapData" bundle that onSaveInstanceState stores.
		this.vMapForRoute.getMapAsync(this);
		Bundle mapViewSavedInstanceState = savedInstanceState != null ? savedInstanceState.getBundle("mapData") : null;
		this.vMapForRoute.onCreate(mapViewSavedInstanceState);
	}

	@Override
	public void onZoomIn() {
		this.mapClass.zoomInCamera();
	}

	@Override
	public void onZoomOut() {
		this.mapClass.zoomOutCamera();
	}

	@Override
	public void onRequestSendStarted(RequestType type) {
		progressBarFragment.setProgressVisibility(View.VISIBLE);
	}

	@Override
	public void onAnswerGetSucceeded(String response, RequestType requestType) {
		// Only GET_ROUTE answers are parsed. The first parsed route replaces the trip and, once
		// the map exists, is redrawn and framed. Progress is hidden in every case.
		if(RequestType.GET_ROUTE.equals(requestType)){
			ApiResponseParser apiResponseParser = new ApiResponseParser();
			List<Trip> routes = apiResponseParser.parseRoutes(response);
			if(!routes.isEmpty()) {
				this.trip = routes.get(0);
				if(this.mapClass!=null && this.mapClass.googleMap!=null){
					this.mapClass.redrawRouteOnMap(this.trip, this);
					fitMapToRoute();

				}
			}
		}
		progressBarFragment.setProgressVisibility(View.GONE);
	}

	@Override
	public void onAnswerGetFailed(RequestType type, int errorCode) {
		// A failed request only hides progress; whatever trip or points were drawn stay on the
		// map.
		progressBarFragment.setProgressVisibility(View.GONE);
	}

	@Override
	public void onResume() {
		super.onResume();
		Intent gpsIntent = new Intent("android.location.GPS_ENABLED_CHANGE");
		gpsIntent.putExtra("enabled", true);
		// The map view needs each host lifecycle call passed on to it, as pause, destroy and low
		// memory do below.
		this.vMapForRoute.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (this.vMapForRoute != null) {
			this.vMapForRoute.onPause();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (this.vMapForRoute != null) {
			this.vMapForRoute.onDestroy();
		}

	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		if (this.vMapForRoute != null) {
			this.vMapForRoute.onLowMemory();
		}

	}

	@Override
	public void onSaveInstanceState( Bundle outState) {
		// Map state is nested under "mapData" so initMapView can pass it back to the map view when
		// the activity is recreated.
		if (this.vMapForRoute != null) {
			Bundle mapViewSaveState = new Bundle();
			this.vMapForRoute.onSaveInstanceState(mapViewSaveState);
			outState.putBundle("mapData", mapViewSaveState);
		}
		outState.putInt(INTENT_USER_ICON,userIconRes);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onMapReady( GoogleMap googleMap) {
		if (getThemeId() == R.style.DarkTheme) {
			googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.dark_google_map_style));
		}
		this.vMapForRoute.setGoogleMap(googleMap);
		this.mapClass = new MapClass();
		this.mapClass.googleMap = googleMap;
		googleMap.setOnCameraIdleListener(this);

		// The camera first moves to the first point, one zoom level further out than now and with
		// the same bearing. The route request then sends all points with sourceTime, and its
		// answer arrives in onAnswerGetSucceeded.
		if (!this.points.isEmpty()) {
			LatLng latLng = this.points.get(0);
			this.mapClass.moveCameraToPos(latLng, this.mapClass.googleMap.getCameraPosition().zoom - 1.0f, this.mapClass.googleMap.getCameraPosition().bearing);
			RequestBuilder builder = new RequestBuilder(this);
			builder.buildGetRouteRequest(this.points,this.sourceTime);
		}

		// try to fit route
		if (this.trip != null) {
			this.mapClass.redrawRouteOnMap(this.trip, this);
		}
		// Runs even without a trip, and then frames the points instead.
		this.fitMapToRoute();

		// The icon depends on position. With three points, index 0 gets userIconRes anchored at
		// 0.5f,1.0f, index 1 the orange stop icon and index 2 the flag, both anchored at
		// 0.0f,1.0f. A single point takes only the first branch, because i == 0 is tested first.
		for(int i=0;i<this.points.size();i++){

			LatLng ltn = this.points.get(i);

			UserMarker user;
			if(i ==0){
				final Marker userMarker = this.mapClass.createMarker(ltn, this.userIconRes, 0.5f, 1.0f, this);
				user = new UserMarker(0L, userMarker);
				user.setIconResId(this.userIconRes);
			}else if(i ==  this.points.size()-1){
				final Marker userMarker = this.mapClass.createMarker(ltn, R.drawable.ic_flag_light, 0.0f, 1.0f, this);
				user = new UserMarker(0L, userMarker);
				user.setIconResId(R.drawable.ic_flag_light);
			}else{
				final Marker userMarker = this.mapClass.createMarker(ltn, R.drawable.ic_stop_orange_10dp, 0.0f, 1.0f, this);
				user =new UserMarker(0L, userMarker);
				user.setIconResId(R.drawable.ic_stop_orange_10dp);
			}
			this.mapClass.markersArr.add(user);


		}

	}




}
