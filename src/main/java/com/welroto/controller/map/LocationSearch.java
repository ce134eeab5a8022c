/*
 * Finds the user's location from the platform LocationManager's last known network fix and checks
 * whether location services are turned on. searchUserLocation first looks at the active network.
 * When there is none, or it is a Wi-Fi network that is not connected, it tries to switch mobile
 * data on through reflection, then reads the network provider's last known location.
 * isLocationServicesEnabled reads system settings, choosing which setting by platform version.
 */
package com.welroto.controller.map;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.welroto.util.PermissionHelper;
import com.welroto.util.StringUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class LocationSearch {
    /**
     * Returns null when location permission is missing, the provider is disabled or it has no last
     * known fix; otherwise it returns the cached fix without asking for a new one.
     */
    private static Location getLocationFromProvider(Context ctx, String locProviderType){
        LocationManager locationManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        Location location=null;

        if (PermissionHelper.hasLocationPermission(ctx)){
            if (locationManager.isProviderEnabled(locProviderType)){
                if (locationManager.getLastKnownLocation(locProviderType)!=null){
                    location = locationManager.getLastKnownLocation(locProviderType);
                    Log.v("last known provider", locProviderType);
                }
            }
        }
        if (location!=null){
            Log.v("provider location", "not null");
        }else{
            Log.v("provider location", "null");
        }

        return location;
    }

    public static boolean isLocationServicesEnabled(Context context) {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int locationMode = 0;
            try {
                // If the setting is missing, locationMode stays 0, which is LOCATION_MODE_OFF, so
                // the method reports false.
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);

            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
            // Only high-accuracy and sensors-only modes count as enabled; battery-saving mode
            // returns false.
            return locationMode != Settings.Secure.LOCATION_MODE_OFF && locationMode != Settings.Secure.LOCATION_MODE_BATTERY_SAVING;
        }
        else{
              // Before KitKat, the comma-separated list of allowed providers stands in for the
              // mode and is checked for content by StringUtils.allNotEmpty.
              String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return StringUtils.allNotEmpty(locationProviders);
        }
    }

    public static Location searchUserLocation(Context ctx) {
        ConnectivityManager connManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();

        if (connManager.getActiveNetworkInfo()!=null) {
            // Mobile data is switched on only for a Wi-Fi network that is not connected; a
            // connected network of any type is left alone.
            if (!networkInfo.isConnected() && networkInfo.getType()==connManager.TYPE_WIFI ){
                //enable mobile network
                turnOnNet(ctx);
                Log.v("there is NO connection", "via wifi");
            }else{
                Log.v("there is connection", "via wifi");
            }

        } else {
            turnOnNet(ctx);
        }
        // The lookup runs whatever the network outcome, so the result can be an old fix or null.
        return getLocationFromProvider(ctx, LocationManager.NETWORK_PROVIDER);
    }

    private static void turnOnNet(Context ctx){
        ConnectivityManager conman = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

        try {
            // setMobileDataEnabled is looked up by name and made accessible; if it is absent or
            // the call fails, the exception is printed and the method returns without effect.
            Method setMobileDataEnabledMethod = ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled", boolean.class);

            // call it on the instance of ConnectivityManager
            setMobileDataEnabledMethod.setAccessible(true);
            setMobileDataEnabledMethod.invoke(conman, true);

        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Enables Wi-Fi and, if the state read right afterwards is still disabled or disabling, falls
     * back to enabling mobile data.
     */
    private static void turnOnWiFi(Context ctx){
        WifiManager wifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(true);
        Log.v("wifi state", String.valueOf(wifiManager.getWifiState()));
        //WIFI_STATE_DISABLED   WIFI_STATE_DISABLING
        if (wifiManager.getWifiState()== WifiManager.WIFI_STATE_DISABLED ||
                wifiManager.getWifiState()== WifiManager.WIFI_STATE_DISABLING ){

            turnOnNet(ctx);
        }
    }
}
