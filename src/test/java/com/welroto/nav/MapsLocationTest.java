/*
 * Checks two location features against a local CourierServer: RouteMapActivity drawing the route
 * for points passed in its intent, and OrderService's foreground work making WSService report the
 * courier's fix to the server. Map state is read by reflection from the map's private polylines
 * and markers fields. Both tests poll with Backend.await because their results arrive
 * asynchronously.
 */
package com.welroto.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.netfi.delivery.courier.R;
import com.welroto.Backend;
import com.welroto.controller.service.OrderService;
import com.welroto.controller.service.WSService;
import com.welroto.controller.service.commands.OrderServiceIntents;
import com.welroto.persistence.preferences.PreferencesManager;
import com.welroto.ui.activity.RouteMapActivity;

import courier.server.CourierServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** Route map screen, continuous location tracking while working. */
@RunWith(RobolectricTestRunner.class)
public class MapsLocationTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private CourierServer server;

    @After
    public void stop() throws Exception {
        Backend.stopServices();
        // The null check covers a test that fails before starting its server.
        if (server != null) server.stop();
    }

    @Test
    public void routeMapDrawsTheServersRoute() throws Exception {
        server = Backend.start();
        PreferencesManager.getInstance().setUserToken(server.token("79001234567"));
        LatLng a = new LatLng(55.75, 37.61), b = new LatLng(55.80, 37.70);
        // The route points travel as a parcelable list under the points key, alongside the marker
        // icon resource.
        Intent intent = new Intent(app, RouteMapActivity.class)
                .putParcelableArrayListExtra("com.netfi.delivery.courier.points", new ArrayList<>(Arrays.asList(a, b)))
                .putExtra("INTENT_USER_ICON", R.drawable.ic_yellow_marker_delivery);
        RouteMapActivity activity = Robolectric.buildActivity(RouteMapActivity.class, intent).setup().get();
        // The one-element array lets the lambda store the map, since a captured local must be
        // effectively final.
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) activity.findViewById(R.id.mapview)).getMapAsync(m -> map[0] = m);
        // Waits up to 20000 ms until the map is ready and has at least one polyline. The last
        // polyline is taken as the route: it must start at a's latitude and end at b's longitude,
        // within 1e-4.
        Backend.await("route", 20000, () -> map[0] != null
                && !ReflectionHelpers.<List<Polyline>>getField(map[0], "polylines").isEmpty());
        List<Polyline> lines = ReflectionHelpers.getField(map[0], "polylines");
        List<LatLng> path = lines.get(lines.size() - 1).getPoints();
        assertEquals(a.latitude, path.get(0).latitude, 1e-4);
        assertEquals(b.longitude, path.get(path.size() - 1).longitude, 1e-4);
        // Exactly two markers are expected for this two-point route.
        assertEquals(2, ReflectionHelpers.<List<Marker>>getField(map[0], "markers").size());
    }

    @Test
    public void onlineCourierPingsItsLocation() throws Exception {
        server = Backend.start();
        PreferencesManager.getInstance().setUserToken(server.token("79001234567"));
        // Permissions, an enabled GPS provider and a simulated fix are all set before the service
        // starts, so a location is already there when tracking begins.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(55.7512);
        fix.setLongitude(37.6184);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(fix);

        OrderServiceIntents.startForeground(app);
        // Robolectric only records the start request. That intent is fed to a service that is
        // built, created and given startCommand with flags 0 and start id 1.
        Intent start = shadowOf(app).getNextStartedService();
        OrderService orders = Robolectric.buildService(OrderService.class, start).create().startCommand(0, 1).get();
        // Working mode runs OrderService in the foreground under notification id 1111.
        assertEquals(1111, shadowOf(orders).getLastForegroundNotificationId());

        // Each poll runs WSService's pending work and then asks the server for the phone's last
        // location, for up to 30000 ms.
        Backend.await("ping", 30000, () -> {
            Backend.runServices(WSService.class);
            return server.location("79001234567") != null;
        });
        double[] at = server.location("79001234567");
        // The reported fix must match the simulated one within 1e-3 degrees.
        assertEquals(55.7512, at[0], 1e-3);
        assertEquals(37.6184, at[1], 1e-3);

        // The stop-working broadcast is delivered when the main looper idles, after which the
        // service must have stopped itself.
        app.sendBroadcast(new Intent("OrderService.workingmode.stopWorking"));
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(orders).isStoppedBySelf());
    }
}
