/*
 * Keeps one shared device location, fed by the fused location API through a Google API client, and
 * passes each update on to registered observers. A caller gets the singleton and calls init with a
 * Context, which every permission check uses. It then calls setLocationListener,
 * requestCurrentLocation or resumeListen; these build and connect the client only when both fine
 * and coarse location permissions are granted. Once connected, onConnected asks for high-accuracy
 * updates every second, and each non-mock fix is stored in the static currentLocation and pushed
 * to observers. A pending one-shot request is answered with the last known location, and
 * stopLocation disconnects the client.
 */
package com.welroto.controller.map;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Observable;
import android.location.Location;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.welroto.util.PackageUtils;

/**
 * класс, предоставляющий api для слушания изменений местоположения устройства.
 */
public class LocationProvider implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {
    /**
     * Update interval in milliseconds handed to the LocationRequest, so fixes are asked for about
     * once a second.
     */
    private static final int LOCATION_UPDATED_INTERVAL = 1000;

    /**
     * Created lazily by getInstance; isListenLocation and isApiClientConnected read it directly,
     * so getInstance must have run before them.
     */
    static LocationProvider listenerInstance = null;

    /**
     * Passed as the type argument of every onLocationChangeReaction call.
     */
    int currentProviderType;
    /**
     * Set only by init; connectToApiService, sendLocationRequest and the mock check in
     * onLocationChanged all use it, so init must come before any of them.
     */
    Context activCont;
    private GoogleApiClient googleApiClient;
    private FusedLocationProviderClient mLocationClient;
    /**
     * Static, so the static getters see the same fix the instance stores; it stays null until the
     * first fix or last known location arrives.
     */
    private static Location currentLocation;
    ChangeLocation observableLocation = new ChangeLocation();
    /**
     * Set by requestCurrentLocation and cleared after one notifyLocationDetermined, so each
     * request yields at most one round of onReceiveRequestedLocation calls.
     */
    private boolean needToRequestLocation = false;


    private LocationProvider(){
        //singleton
    }

    /**
     * Builds the client on first use and starts a connection unless one is up or in progress;
     * without both permissions it does nothing, so no onConnected follows.
     */
    private void connectToApiService(){
        if (ContextCompat.checkSelfPermission(activCont, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activCont, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED){
            if (googleApiClient == null) {
                buildGoogleApiClient(activCont);
            }

            if (!googleApiClient.isConnected() && !googleApiClient.isConnecting()) {
                //if nothing is happening with connection then try to connect
                googleApiClient.connect();
            }
        }
    }

    public static Location getCurrentLocation(){
        return currentLocation;
    }

    public static LocationProvider getInstance(){
        if (listenerInstance==null){
            listenerInstance = new LocationProvider();
        }
        return listenerInstance;
    }

    static Location getUserLocation(){
         return currentLocation;
    }

    public static boolean hasLocation(){
        return currentLocation!=null;
    }

    /**
     * True only when the client is connected and an observer of the same class as the argument is
     * registered, because containObserver compares classes rather than instances.
     */
    public static boolean isListenLocation(ObserverLocation observer){
        if (!listenerInstance.isApiClientConnected()){
            return false;
        }
        return listenerInstance.observableLocation.containObserver(observer);
    }

    private void notifyLocationDetermined(){
        if (needToRequestLocation && observableLocation!=null){
            observableLocation.receiveRequestedLocation();
            needToRequestLocation=false;
        }
    }

    private void sendLocationRequest(){
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(LOCATION_UPDATED_INTERVAL);

        if (ContextCompat.checkSelfPermission(activCont, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activCont, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            com.google.android.gms.location.FusedLocationProviderApi fusedLocationProviderApi = LocationServices.FusedLocationApi;
            // Passing this makes onLocationChanged the receiver of the periodic updates.
            fusedLocationProviderApi.requestLocationUpdates(googleApiClient, locationRequest, this);

            // The last known fix is stored directly, bypassing the range check in
            // setCurrentLocation and the mock check; when it is null, receiveRequestedLocation
            // notifies nobody, yet the pending flag is still cleared.
            currentLocation = fusedLocationProviderApi.getLastLocation(googleApiClient);
            notifyLocationDetermined();
        }
    }

    private void setCurrentLocation(Location location) {
        if (location == null){
            return;
        }
        Double lon = location.getLongitude();
        Double lat = location.getLatitude();
        // A fix with a NaN coordinate or any coordinate outside -180..180 is dropped and the
        // stored location stays as it was; for example a latitude of 200 is ignored.
        if (lon < -180 || lon > 180 || Double.isNaN(lon)
                || lat < -180 || lat > 180 || Double.isNaN(lat)){
            return;
        }
        if (currentLocation==null) {
            currentLocation = location;
        } else {
            // A zero speed keeps the stored object and copies in the new coordinates, so its
            // speed, bearing, time and accuracy stay those of the earlier fix, and any observer
            // holding that same object sees the new coordinates.
            if (location.getSpeed()==0.0F){
                // without movement only the coordinates of the stored location are updated
                currentLocation.setLatitude(location.getLatitude());
                currentLocation.setLongitude(location.getLongitude());
            }else{
                currentLocation = location;
            }
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    public void buildGoogleApiClient(Context ctx){
        GoogleApiClient.Builder googleApiBuilder = new GoogleApiClient.Builder(ctx);
        googleApiBuilder.addConnectionCallbacks(this);
        googleApiBuilder.addOnConnectionFailedListener(this);
        googleApiBuilder.addApi(LocationServices.API);
        this.googleApiClient = googleApiBuilder.build();
    }

    public void init(Context context){
        activCont=context;
    }

    /**
     * Reads the singleton's client rather than this; false until a client exists and has finished
     * connecting.
     */
    public boolean isApiClientConnected(){
        return listenerInstance.googleApiClient != null && listenerInstance.googleApiClient.isConnected();
    }

    @Override
    public void onConnected(Bundle bundle) {
        sendLocationRequest();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Mock fixes are discarded before storing or notifying, so observers never receive them.
        if (PackageUtils.isMockLocation(activCont, location)){
            return;
        }

        setCurrentLocation(location);
        // notify reaction to all subscribers
        observableLocation.notifyChangeLocation();
    }

    /**
     * register new observer on location change action.
     * every observer receives onLocationChangeReaction callback
     * when location is changed
     * @param obs new observer on location changes
     */
    public void registerObserver(ObserverLocation obs){
        // android.database.Observable throws IllegalStateException when the same instance is
        // already registered; that is printed and ignored, so a second registration still leaves
        // one entry.
        try{
            observableLocation.registerObserver(obs);
        }catch (IllegalStateException e){
            e.printStackTrace();
        }
    }

    /**
     * When not connected, the answer comes later through onConnected and sendLocationRequest; when
     * connected, updates are requested again and the last known location is delivered at once.
     */
    public void requestCurrentLocation(){
        needToRequestLocation = true;
        if (!isApiClientConnected()) {
            connectToApiService();
        }else{
            sendLocationRequest();
        }
    }

    /**
     * Checks permissions against the given context, while connectToApiService checks again with
     * the context from init.
     */
    public void resumeListen(Context ctx){
        //check permissions
        if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED){
            connectToApiService();
        }
    }

    /**
     * this method turn off google api service.
     * invoke it in lifecycle method onStop of your activity context
     */
    public void stopLocation(){
        // The client and the observers are kept, so a later resumeListen or setLocationListener
        // reconnects the same client.
        if (googleApiClient!=null) {
            googleApiClient.disconnect();
        }
    }

    public void unregisterObserver(ObserverLocation obs){
        // This early return skips an observer whose class has no registered observer.
        if (!observableLocation.containObserver(obs)){
            return;
        }

        try{
            // Reached when an observer of the same class exists; if this exact instance is not
            // registered, Observable throws IllegalStateException, which is printed and ignored.
            observableLocation.unregisterObserver(obs);
        }catch (IllegalStateException ex){
            ex.printStackTrace();
        }
    }

    public void setLocationListener(){
        connectToApiService();
    }

    public void setLocationListener(ObserverLocation obs){
        // GoogleApiClient.connect returns before connecting, so the observer is registered before
        // onConnected can deliver anything.
        connectToApiService();
        registerObserver(obs);
    }

    /**
     * обсервер, получает уведомления об изменении координат местоположения.
     * все слушатели должны реализовывать данный интерфейс
     * в onLocationChangeReaction приходит:
     * @param location - текущая локация,
     * @param type - тип провайдера
     */
    public interface ObserverLocation {
        abstract void onLocationChangeReaction(Location location, int type);

        void onReceiveRequestedLocation(Location location);
    }

    /**
     * Observable subclass whose protected mObservers list is walked for both notifications; both
     * skip every observer while currentLocation is null.
     */
    private class ChangeLocation extends Observable<ObserverLocation> {

        public void notifyChangeLocation(){
            for (ObserverLocation obs : mObservers){
                if (currentLocation!=null)
                obs.onLocationChangeReaction(currentLocation, currentProviderType);
            }

        }

        public void receiveRequestedLocation(){
            for (ObserverLocation obs : mObservers){
                if (currentLocation!=null)
                    obs.onReceiveRequestedLocation(currentLocation);
            }

        }

        /**
         * Matches by class, so a different instance of a class already registered also counts; an
         * empty list yields false.
         */
        public boolean containObserver(ObserverLocation observer){
            for (ObserverLocation obs : mObservers){
                if (observer.getClass().equals(obs.getClass())){
                    return true;
                }
            }
            return false;
        }
    }
}
