/*
 * Drives order steps end to end through the app's background service. Each test places an order on
 * the CourierServer, sends intents to WSService through sendToService or RequestActions, and reads
 * the outcome two ways: from the broadcasts collected in heard and from server.orderStep. online
 * must run first, because it logs in, starts the service in the foreground, waits for the socket
 * and registers the receiver. accepted and resumed build on each other, so the transfer test
 * starts from a picked-up order that is the active one, and the price test starts from an order
 * that is only accepted.
 */
package com.welroto.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

import com.welroto.Backend;
import com.welroto.NabiApplication;
import com.welroto.controller.parser.ApiResponseParser;
import com.welroto.controller.service.WSService;
import com.welroto.core.wsp.RealtimeSyncManager;
import com.welroto.model.entity.ActiveOrder;
import com.welroto.nav.RequestActions;
import com.welroto.persistence.preferences.PreferencesManager;

import courier.server.CourierServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The order steps the screens tests don't reach (resume, transfer, price of a taken order) as the app's
 * senders hand them to WSService (RequestActions and the intents the order screens build), over the socket to the
 * stand-in and back as the app's broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderFlowTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every broadcast the receiver registered in online catches, in order of arrival; answer
     * empties it after each lookup.
     */
    private final List<Intent> heard = new ArrayList<>();
    private final RequestActions actions = new RequestActions();
    private CourierServer server;

    @Before
    public void online() throws Exception {
        server = Backend.start();
        PreferencesManager.getInstance().setUserToken(server.token("79001234567"));
        // Starts WSService in the foreground so it opens the realtime socket; the await below
        // blocks until RealtimeSyncManager reports it connected.
        send(new Intent("com.welroto.driver.WSService.FOREGROUND"));
        Backend.await("socket", 10000, () -> RealtimeSyncManager.peekInstance(app).isWsConnected());
        IntentFilter filter = new IntentFilter();
        // The app's own answer actions share the com.welroto.driver. prefix, while the two
        // transfer answers use another package prefix and are added separately.
        for (String a : new String[] {"ORDER.response.update", "ORDER.lastrequest.update", "save.update.price.active"}) {
            filter.addAction("com.welroto.driver." + a);
        }
        filter.addAction("com.netfi.delivery.courier.ACTION_TRANSFER_ORDER_SUCCESS");
        filter.addAction("com.netfi.delivery.courier.ACTION_TRANSFER_ERROR");
        // The receiver is exported and only appends, so the checks happen later in answer, after
        // the service has run.
        ContextCompat.registerReceiver(app, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent);
            }
        }, filter, ContextCompat.RECEIVER_EXPORTED);
    }

    @After
    public void offline() throws Exception {
        Backend.stopServices();
        server.stop();
    }

    private void send(Intent intent) {
        // setClass points the intent at WSService whatever its action, and runServices lets the
        // service handle it before the test goes on.
        NabiApplication.getInstance().sendToService(intent.setClass(app, WSService.class));
        Backend.runServices();
    }

    /** The answer broadcast of the given action (and request type, when given). */
    private Intent answer(String action, String type) {
        // A one-slot array lets the lambda hand its match back, since a lambda cannot assign a
        // local variable.
        Intent[] found = new Intent[1];
        Backend.await(action + " " + type, 10000, () -> {
            Backend.runServices();
            for (Intent i : heard) {
                // endsWith lets callers pass a short suffix such as ACTION_TRANSFER_ERROR. A null
                // type accepts any requestType, and when several intents match, the last one in
                // heard wins.
                if (i.getAction().endsWith(action) && (type == null || type.equals(i.getStringExtra("requestType")))) found[0] = i;
            }
            return found[0] != null;
        });
        // Clearing drops the unmatched broadcasts as well, so the next answer call only sees what
        // arrives after this one.
        heard.clear();
        return found[0];
    }

    private long placeOrder() {
        return server.placeOrder("{\"customer\":1,\"latitude\":55.7539,\"longitude\":37.6208,\"address\":\"Red Square, 1\",\"price\":300,"
                + "\"waypoints\":[{\"address\":\"Tverskaya St, 7\",\"latitude\":55.7575,\"longitude\":37.6136}]}");
    }

    /** An order taken with RequestActions.sendDriverReady (NavigationActivity.onReadyToCustomer). */
    private long accepted() {
        long id = placeOrder();
        actions.sendDriverReady(app, id, 1, "55.7539", "37.6208", null);
        Backend.runServices();
        // The accepted state is checked on both sides: the app's DRIVER_READY answer, then the
        // server's step for the order.
        answer("ORDER.response.update", "SEND_TYPE_RESPONSE_DRIVER_READY");
        assertEquals("accepted", server.orderStep(id));
        return id;
    }

    /** The active-order check (ResumeTripDialog's ORDER.lastrequest) makes the picked-up order the active one. */
    private long resumed() {
        long id = accepted();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(55.7539);
        here.setLongitude(37.6208);
        // the pickup's trip status (PreOrderActivity, MapStageOnBoardFragment)
        send(new Intent("com.welroto.driver.ORDER.trip.status.update").putExtra("requestId", id).putExtra("myCoords", here)
                .putExtra("tripStatus", "onboard"));
        Backend.await("picked up", 10000, () -> {
            Backend.runServices();
            // The trip-status update is asynchronous, so the test polls the server until the order
            // reads onboard before asking for the active order.
            return "onboard".equals(server.orderStep(id));
        });
        send(new Intent("com.welroto.driver.ORDER.lastrequest"));
        answer("ORDER.lastrequest.update", null);
        // The app holds order ids shifted by 1_000_000_000; server order 42 would be active as
        // 1000000042.
        assertEquals(id + 1_000_000_000L, ActiveOrder.getInstance().getRequestId());
        return id;
    }

    @Test
    public void transferToAnotherCourier() {
        long id = resumed();
        // CustomerPickUpFragment.onPassOrder
        send(new Intent("com.netfi.delivery.courier.ACTION_TRANSFER_ORDER").putExtra("requestId", ActiveOrder.getInstance().getRequestId()));
        answer("ACTION_TRANSFER_ORDER_SUCCESS", null);
        assertEquals("transferred", server.orderStep(id));

        // an order no longer this courier's cannot be handed on
        send(new Intent("com.netfi.delivery.courier.ACTION_TRANSFER_ORDER").putExtra("requestId", id));
        answer("ACTION_TRANSFER_ERROR", null);
    }

    @Test
    public void changePriceOfTheTakenOrder() {
        long id = accepted();
        // NavigationActivity.sendChangedPrice
        send(new Intent("com.welroto.driver.ORDER.change.price.active").putExtra("requestId", id).putExtra("idCustomer", 1L).putExtra("price", 350f));
        Intent changed = answer("save.update.price.active", null);
        // The price is read back from the answer's JSON text with a tolerance of 0.01, because it
        // travels as a float.
        assertEquals(350f, new ApiResponseParser().parsePriceOf(changed.getStringExtra("answer")), 0.01f);

        // above the order's limit the answer carries the error the screens show as "failed"
        send(new Intent("com.welroto.driver.ORDER.change.price.active").putExtra("requestId", id).putExtra("idCustomer", 1L).putExtra("price", 5000f));
        assertTrue(new ApiResponseParser().hasError(answer("save.update.price.active", null).getStringExtra("answer")));
    }
}
