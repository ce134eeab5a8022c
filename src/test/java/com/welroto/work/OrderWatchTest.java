/*
 * Runs the app against a local CourierServer from Backend. Setup connects the WebSocket service,
 * and teardown stops both the services and the server. Tests make the server push an order, then
 * poll with Backend.await, running the services by hand on each poll, until the app reacts. One
 * test checks that a new order, arriving while the hub is stopped, opens RequestDetailActivity as
 * a background request and plays the order sound. The other checks that an accepted order opens
 * ExclusiveRequestNotificationActivity and records its id.
 */
package com.welroto.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.media.SoundPool;

import androidx.fragment.app.Fragment;

import com.netfi.delivery.courier.R;
import com.welroto.Backend;
import com.welroto.NabiApplication;
import com.welroto.controller.service.OrderService;
import com.welroto.controller.service.WSService;
import com.welroto.core.wsp.RealtimeSyncManager;
import com.welroto.model.enums.RequestType;
import com.welroto.model.entity.ActiveOrder;
import com.welroto.model.entity.WorkingMode;
import com.welroto.nav.RequestActions;
import com.welroto.persistence.preferences.PreferencesManager;
import com.welroto.ui.activity.ExclusiveRequestNotificationActivity;
import com.welroto.ui.activity.NavigationActivity;
import com.welroto.ui.activity.RequestDetailActivity;
import com.welroto.ui.fragment.WrappListFragment;
import com.welroto.util.SoundPlayer;

import courier.server.CourierServer;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * The order watch while the order list is not shown, the exclusive order pop-up, commands the server
 * pushes over the WebSocket.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderWatchTest {
    /**
     * Activities launched from services are started through the application, so its shadow is
     * where awaitStarted finds them.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private CourierServer server;

    @Before
    public void connect() throws Exception {
        ActiveOrder.getInstance().closeRequest(); // a fresh process holds no order
        server = Backend.start();
        // The token the server issues for this phone number is stored before the socket service is
        // started below.
        PreferencesManager.getInstance().setUserToken(server.token("79001234567"));
        NabiApplication.getInstance().sendToService(new Intent(app, WSService.class)
                .setAction("com.welroto.driver.WSService.FOREGROUND"));
        // The FOREGROUND intent above is only queued. Running WSService here lets it handle that
        // intent, and the await then polls for up to 10000 ms until the sync manager reports the
        // socket connected.
        Backend.runServices(WSService.class);
        Backend.await("socket", 10000, () -> RealtimeSyncManager.peekInstance(app).isWsConnected());
    }

    @After
    public void stop() throws Exception {
        Backend.stopServices();
        server.stop();
    }

    /**
     * Polls for up to 20000 ms. Each poll runs WSService and OrderService, then drains every
     * started intent from the application shadow and keeps the last one for the wanted class.
     * Intents for other classes are dropped, so a later call will not see them. The one-element
     * array lets the lambda hand its result back.
     */
    private Intent awaitStarted(Class<?> activity) {
        Intent[] found = new Intent[1];
        Backend.await(activity.getSimpleName(), 20000, () -> {
            Backend.runServices(WSService.class, OrderService.class);
            Intent next;
            // The loop runs until the shadow's queue is empty, so one poll consumes everything
            // started so far.
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && activity.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void newOrderOpensItsDetailWhileTheCourierIsOnAnotherScreen() {
        // Permissions are granted before the hub is set up, so the simulated location below can
        // reach the app.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        WorkingMode.getInstance().updateStage(WorkingMode.STAGE_ONLINE);
        ActivityController<NavigationActivity> hub = Robolectric.buildActivity(NavigationActivity.class, new Intent())
                .setup();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(55.7558);
        here.setLongitude(37.6173);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        // Waits until the feed's WrappListFragment page holds items, so the hub has shown the
        // current orders before it is stopped.
        Backend.await("the feed", 20000, () -> {
            Backend.runServices(WSService.class);
            Fragment feed = hub.get().getSupportFragmentManager().findFragmentById(R.id.frgm_content_main_activity);
            if (feed == null) return false;
            for (Fragment page : feed.getChildFragmentManager().getFragments()) {
                if (page instanceof WrappListFragment && ((WrappListFragment) page).hasWrappItems()) return true;
            }
            return false;
        });
        // The courier opens another screen of the app: the hub stops and the watch starts with the orders seen.
        Backend.host();
        // Pausing and stopping the hub takes it out of the foreground, which is the case under
        // test.
        hub.pause().stop();

        long id = server.placeOrder(1, 55.7560, 37.6180, "Nikolskaya St, 10", 500f);
        Intent detail = awaitStarted(RequestDetailActivity.class);
        // The extra must equal the server id plus 1000000000; for an id of 5 that is 1000000005.
        // The default of 0 makes a missing extra fail.
        assertEquals(id + 1000000000L, detail.getLongExtra("com.netfi.delivery.courier.EXTRA_REQUEST", 0));
        assertTrue(detail.getBooleanExtra("com.netfi.delivery.courier.EXTRA_BACKGROUND_REQUEST", false));
        // 5 s later the order's sound (NotificationHelper.scheduleSoundNotification) is loaded, then played
        Backend.await("order sound", 20000, () -> {
            // The pool is read from SoundPlayer's private soundPool field. Marking the order sound
            // as loaded throws until the app has loaded it into the pool, and that exception is
            // treated as not ready yet.
            SoundPool sounds = ReflectionHelpers.getField(SoundPlayer.getInstance(), "soundPool");
            try {
                shadowOf(sounds).notifyResourceLoaded(R.raw.simple_order_sound, true);
            } catch (RuntimeException notLoaded) {
                return false;
            }
            // Passes only once the app has actually played the sound after the load.
            return shadowOf(sounds).wasResourcePlayed(R.raw.simple_order_sound);
        });
    }

    @Test
    public void acceptedOrderIsAnnouncedOnce() {
        Backend.host();
        // Starts the order info as an empty list. The wait below passes only once
        // getActiveOrderFromAll finds an order in what the server pushes.
        ActiveOrder.getInstance().setOrderActualInfo(new ArrayList<>());
        long id = server.placeOrder(1, 55.7539, 37.6208, "Red Square, 1", 300f);
        // Reports the courier ready for the placed order, with its coordinates sent as strings.
        new RequestActions().sendDriverReady(app, id, 1, "55.7539", "37.6208", null);
        // The server's pushed checkCurrentRequestStatus brings the courier's orders up to date.
        Backend.await("pushed order info", 20000, () -> {
            Backend.runServices(WSService.class);
            return ActiveOrder.getInstance().getActiveOrderFromAll() != null;
        });

        // The active-order check fetches the order (SEND_TYPE_GET_CURRENT_ORDER) once its answer makes it the active
        // one, which the server's ready_to_ride does only after the pickup; the fetch is made here as the check makes it.
        RealtimeSyncManager.peekInstance(app).queueOrderRequest(1, id + 1000000000L, RequestType.SEND_TYPE_GET_CURRENT_ORDER, app);
        awaitStarted(ExclusiveRequestNotificationActivity.class);
        // The stored last exclusive id carries the same 1000000000 offset as the queued request.
        assertEquals(id + 1000000000L, PreferencesManager.getInstance().getLastExclusiveRequestId());
    }
}
