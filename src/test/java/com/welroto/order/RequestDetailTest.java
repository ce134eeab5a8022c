/*
 * Opens RequestDetailActivity for an order placed on the CourierServer and checks what
 * CustomerInfoShowFragment shows and what its buttons do. online logs in, grants location
 * permissions and waits for the service's socket. Each test then waits in open for the fragment to
 * load the order. After that it uses the card's controls and waits for the activity to finish
 * before reading the order's step on the server.
 */
package com.welroto.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.netfi.delivery.courier.R;
import com.welroto.Backend;
import com.welroto.NabiApplication;
import com.welroto.controller.service.WSService;
import com.welroto.core.wsp.RealtimeSyncManager;
import com.welroto.persistence.preferences.PreferencesManager;
import com.welroto.ui.activity.RequestDetailActivity;
import com.welroto.ui.dialog.ChangePriceDialog;
import com.welroto.ui.fragment.CustomerInfoShowFragment;

import courier.server.CourierServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** An order opened from a push in RequestDetailActivity, which hosts CustomerInfoShowFragment. */
@RunWith(RobolectricTestRunner.class)
public class RequestDetailTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private CourierServer server;

    @Before
    public void online() throws Exception {
        server = Backend.start();
        PreferencesManager.getInstance().setUserToken(server.token("79001234567"));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        NabiApplication.getInstance().sendToService(new Intent(app, WSService.class).setAction("com.welroto.driver.WSService.FOREGROUND"));
        Backend.runServices();
        Backend.await("socket", 10000, () -> RealtimeSyncManager.peekInstance(app).isWsConnected());
    }

    @After
    public void offline() throws Exception {
        Backend.stopServices();
        server.stop();
    }

    /**
     * Joins the text of every TextView under v, depth first, each followed by a bar. A group
     * holding TextViews "A" and "B" gives "A|B|", and any other leaf view adds nothing.
     */
    private static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder s = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s.append(texts(((ViewGroup) v).getChildAt(i)));
        return s.toString();
    }

    /**
     * The fragment is found by its class name as tag. The wait also needs its view created and its
     * request entity loaded, because the card is only filled once the order's details arrive.
     */
    private Fragment open(RequestDetailActivity activity) {
        Fragment[] f = new Fragment[1];
        Backend.await("order shown", 10000, () -> {
            f[0] = activity.getSupportFragmentManager().findFragmentByTag(CustomerInfoShowFragment.class.getName());
            return f[0] != null && f[0].getView() != null && ((CustomerInfoShowFragment) f[0]).getRequestEntity() != null;
        });
        return f[0];
    }

    @Test
    public void showsTheOrderAndDeclinesIt() {
        long id = server.placeOrder("{\"customer\":2,\"latitude\":55.76,\"longitude\":37.62,\"address\":\"Teatralnaya Sq, 1\","
                + "\"price\":420,\"message\":\"Call at the gate\",\"waypoints\":[{\"address\":\"Petrovka St, 20\",\"latitude\":55.77,\"longitude\":37.61}]}");
        RequestDetailActivity activity = Robolectric.buildActivity(RequestDetailActivity.class,
                RequestDetailActivity.createIntent(app, id, 2)).setup().get();
        Fragment shown = open(activity);
        String screen = texts(shown.getView());
        // The assertion message is the whole screen text, so a failure shows what was shown
        // instead.
        assertTrue(screen, screen.contains("Teatralnaya Sq, 1") && screen.contains("Petrovka St, 20") && screen.contains("Call at the gate"));

        shown.getView().findViewById(R.id.dialog_button_cancel_customer).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.await("answer", 10000, () -> {
            Backend.runServices();
            // The activity finishing is the sign the service has handled the decline; the server
            // step is then back to available.
            return activity.isFinishing();
        });
        assertEquals("available", server.orderStep(id));
    }

    @Test
    public void acceptTakesTheOrder() {
        // Placed with the overload taking customer, coordinates, address and price, here 300 for
        // customer 1.
        long id = server.placeOrder(1, 55.7539, 37.6208, "Red Square, 1", 300f);
        RequestDetailActivity activity = Robolectric.buildActivity(RequestDetailActivity.class,
                RequestDetailActivity.createIntent(app, id, 1)).setup().get();
        View card = open(activity).getView();
        // A bid of 330 on the 300 order is its new price, 30 above the customer's
        Backend.click(card.findViewById(R.id.imageview_change_price));
        Backend.await("price limits", 10000, () -> ShadowDialog.getLatestDialog() instanceof ChangePriceDialog);
        Dialog bid = ShadowDialog.getLatestDialog();
        // Three increments take the bid from 300 to 330, so each click adds 10 here; the asserts
        // below depend on that step.
        for (int i = 0; i < 3; i++) Backend.click(bid.findViewById(R.id.ibIncrementPrice));
        Backend.click(bid.findViewById(R.id.button_positive_change_price));
        TextView surcharge = card.findViewById(R.id.tvSurcharges);
        Backend.await("bid", 10000, () -> surcharge.getText().length() > 0);
        // The surcharge reads as the difference from the customer's price, 330 - 300 = +30,
        // followed by the ruble sign.
        assertEquals("+30\u20bd", surcharge.getText().toString());
        // Passing texts(card) as the message prints the whole card if the plan price lacks 330.
        assertTrue(texts(card), ((TextView) card.findViewById(R.id.textview_set_order_plan_price)).getText().toString().contains("330"));

        card.findViewById(R.id.dialog_button_ready_to_customer).performClick();
        Backend.await("answer", 10000, () -> {
            Backend.runServices();
            return activity.isFinishing();
        });
        assertEquals("accepted", server.orderStep(id));
    }
}
