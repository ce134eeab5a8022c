/*
 * Runs the auto-assign flow against a local CourierServer. @Before logs in, simulates a GPS fix,
 * starts WSService in the foreground and waits until RealtimeSyncManager reports its socket
 * connected, so server pushes can reach the app. offer opens one order's detail screen, asks the
 * server to offer a different order, and polls until the AutoAssignDialog fragment has a live
 * dialog. Each poll calls Backend.runServices so that service work keeps moving.
 */
package com.welroto.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.netfi.delivery.courier.R;
import com.welroto.Backend;
import com.welroto.NabiApplication;
import com.welroto.controller.service.WSService;
import com.welroto.core.wsp.RealtimeSyncManager;
import com.welroto.persistence.preferences.PreferencesManager;
import com.welroto.ui.activity.RequestDetailActivity;
import com.welroto.ui.dialog.AutoAssignDialog;

import courier.server.CourierServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The server's auto-assign offer opens AutoAssignDialog over the screen on top; "ready to go" takes the order, the
 * customer's cancel (autoAssignOrderCanceled) closes it with a notice.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoAssignTest {
    private static final String PHONE = "79001234567";
    private final Application app = RuntimeEnvironment.getApplication();
    private CourierServer server;

    @Before
    public void online() throws Exception {
        server = Backend.start();
        // The same phone is used for the token and for the server's offer, so the offer targets
        // the logged-in courier.
        PreferencesManager.getInstance().setUserToken(server.token(PHONE));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(55.75);
        here.setLongitude(37.62);
        here.setTime(System.currentTimeMillis());
        // The fix is simulated before the service starts, so the courier has a location when going
        // online.
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(here);
        NabiApplication.getInstance().sendToService(new Intent(app, WSService.class).setAction("com.welroto.driver.WSService.FOREGROUND"));
        Backend.runServices();
        // Waits up to 10000 ms for the realtime socket; offers sent before it connects would have
        // no way in.
        Backend.await("socket", 10000, () -> RealtimeSyncManager.peekInstance(app).isWsConnected());
    }

    @After
    public void offline() throws Exception {
        Backend.stopServices();
        server.stop();
    }

    /** The order offered over an order's detail screen; returns the shown offer. */
    private android.app.Dialog offer(long offered) {
        // The screen under the dialog shows a different order, so the "Red Square, 1" origin
        // checked below can only have come from the offer.
        long shown = server.placeOrder(2, 55.76, 37.62, "Teatralnaya Sq, 1", 420f);
        RequestDetailActivity activity = Robolectric.buildActivity(RequestDetailActivity.class,
                RequestDetailActivity.createIntent(app, shown, 2)).setup().get();
        server.offerAutoAssign(offered, PHONE, 30);
        // The one-element array lets the polling lambda hand the found fragment back out.
        Fragment[] dialog = new Fragment[1];
        Backend.await("offer", 10000, () -> {
            Backend.runServices();
            dialog[0] = activity.getSupportFragmentManager().findFragmentByTag(AutoAssignDialog.class.getName());
            // The fragment can be added before its Dialog is created, so both must exist before
            // the dialog's views are read.
            return dialog[0] != null && ((DialogFragment) dialog[0]).getDialog() != null;
        });
        android.app.Dialog shownDialog = ((DialogFragment) dialog[0]).getDialog();
        assertEquals("Red Square, 1", ((TextView) shownDialog.findViewById(R.id.tv_address_origin_auto_assign)).getText().toString());
        // the cab station's logo loads first (its late arrival would meet the dismissed dialog's unbound views)
        Backend.await("logo", 10000, () -> shownDialog.findViewById(R.id.iv_cabstation_logo_auto_assign).getVisibility() == View.VISIBLE);
        return shownDialog;
    }

    @Test
    public void readyToGoTakesTheOfferedOrder() {
        // The offered order is placed before the screen opens, so its id is known when offer asks
        // the server to offer it.
        long offered = server.placeOrder(1, 55.7539, 37.6208, "Red Square, 1", 300f);
        offer(offered).findViewById(R.id.btn_ready_to_go_auto_assign).performClick();
        // Success is judged on the server: its step for the offered order must become "accepted".
        Backend.await("taken", 10000, () -> {
            Backend.runServices();
            return "accepted".equals(server.orderStep(offered));
        });
    }

    @Test
    public void customerCancelClosesTheOffer() {
        long offered = server.placeOrder(1, 55.7539, 37.6208, "Red Square, 1", 300f);
        android.app.Dialog shownDialog = offer(offered);
        // The cancel is made on the server while the offer is still showing.
        server.cancelOrder(offered);
        Backend.await("order canceled", 10000, () -> {
            Backend.runServices();
            // Three conditions must all hold: the offer dialog has closed, a different dialog is
            // now the latest, and that dialog is showing.
            return !shownDialog.isShowing() && ShadowDialog.getLatestDialog() != shownDialog && ShadowDialog.getLatestDialog().isShowing();
        });
        // The notice must read the order-canceled string resource.
        assertEquals(app.getString(R.string.auto_assign_order_canceled_notification_message),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }
}
