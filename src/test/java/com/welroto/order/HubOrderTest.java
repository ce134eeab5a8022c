package com.welroto.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.model.LatLng;
import com.netfi.delivery.courier.R;
import com.welroto.Backend;
import com.welroto.controller.service.WSService;
import com.welroto.model.entity.ActiveOrder;
import com.welroto.model.entity.ClientEntity;
import com.welroto.model.entity.RequestEntity;
import com.welroto.model.entity.WorkingMode;
import com.welroto.persistence.preferences.PreferencesManager;
import com.welroto.ui.activity.NavigationActivity;
import com.welroto.ui.fragment.ClientsSearchFragment;
import com.welroto.ui.fragment.CustomerInfoShowFragment;
import com.welroto.ui.fragment.MapStageOnBoardFragment;

import courier.server.CourierServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** In the main hub: an order from the list taken, picked up, carried on the on-board map, then finished or returned. */
@RunWith(RobolectricTestRunner.class)
public class HubOrderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private CourierServer server;
    private ActivityController<NavigationActivity> hubController;
    private NavigationActivity hub;

    @Before
    public void online() throws Exception {
        server = Backend.start();
        PreferencesManager.getInstance().setUserToken(server.token("79001234567"));
        PreferencesManager.getInstance().setUserId(101);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(55.75);
        here.setLongitude(37.62);
        here.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(here);
        ActiveOrder.getInstance().setActiveOrder(null); // a fresh start: the last test's order outlives its app in this JVM
        hubController = Robolectric.buildActivity(NavigationActivity.class).setup();
        hub = hubController.get();
        Backend.await("online", 20000, () -> {
            Backend.runServices(WSService.class);
            return WorkingMode.getInstance().isOnLine() && shown() instanceof ClientsSearchFragment
                    && (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        });
        // the start's late active-order answers each reopen the list (NavigationActivity.onNoTripFound)
        long quiet = System.currentTimeMillis() + 2000;
        Backend.await("start settled", 5000, () -> System.currentTimeMillis() > quiet);
    }

    @After
    public void offline() throws Exception {
        Backend.stopServices();
        server.stop();
    }

    private Fragment shown() {
        return hub.getSupportFragmentManager().findFragmentById(R.id.frgm_content_main_activity);
    }

    private void awaitStep(long id, String step) {
        Backend.await(step, 20000, () -> { // a request made while the socket reconnects goes out after it
            Backend.runServices(WSService.class);
            return step.equals(server.orderStep(id));
        });
    }

    /** An order taken from the list, picked up with the card buttons, shown on the on-board map; returns its id. */
    private long onTheMap() {
        long id = server.placeOrder("{\"customer\":1,\"latitude\":55.7539,\"longitude\":37.6208,\"address\":\"Red Square, 1\",\"price\":300,"
                + "\"waypoints\":[{\"address\":\"Tverskaya St, 7\",\"latitude\":55.7575,\"longitude\":37.6136}]}");
        // the order list's tap (WrappListFragment): the wrapped client of the order
        ClientEntity client = new ClientEntity();
        client.setId(1);
        client.setIdRequest(id);
        client.setUserCurrentLocation(new LatLng(55.7539, 37.6208));
        hub.openClientInfo(client, false, "available_order");
        Backend.await("order shown", 10000, () -> shown() instanceof CustomerInfoShowFragment
                && ((CustomerInfoShowFragment) shown()).getRequestEntity() != null);

        assertEquals("₽300", ((TextView) shown().getView().findViewById(R.id.textview_set_order_plan_price)).getText().toString());
        Backend.clickOffline(shown().getView().findViewById(R.id.dialog_button_ready_to_customer));
        shown().getView().findViewById(R.id.dialog_button_ready_to_customer).performClick();
        awaitStep(id, "accepted");

        // the "my orders" card buttons (ActiveOrdersAdapter): arrived for pick-up, then on the way to the recipient
        Location moved = new Location(LocationManager.GPS_PROVIDER);
        moved.setLatitude(55.7539);
        moved.setLongitude(37.6208);
        moved.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(moved);
        Backend.await("location", 5000, () -> hub.getCurrentLocation() != null);
        myOrdersButton("Прибыл за заказом").performClick();
        awaitStep(id, "arrived");
        // the courier looks away and back: the hub checks for a trip under way, and an order not picked up is none
        hubController.pause().resume();
        Backend.settle(WSService.class);
        assertTrue(String.valueOf(shown()), shown() instanceof ClientsSearchFragment);
        // back to the page through the bottom bar: made anew, it asks for the courier's orders at once
        hub.findViewById(R.id.tvDelivery).performClick();
        hub.findViewById(R.id.tvOrder).performClick();
        myOrdersButton("Еду к получателю").performClick();
        awaitStep(id, "onboard");
        Backend.await("on-board map", 10000, () -> shown() instanceof MapStageOnBoardFragment
                && shown().getView().findViewById(R.id.button_end_trip).isEnabled());

        return id;
    }

    /** The action button of the first card on the hub's "my orders" page, once it reads the text. */
    private View myOrdersButton(String text) {
        View[] button = new View[1];
        Backend.await("my orders: " + text, 20000, () -> {
            Backend.runServices(WSService.class);
            ViewPager pager = hub.findViewById(R.id.pager_clients_search);
            if (pager != null && pager.getCurrentItem() != 1) pager.setCurrentItem(1);
            RecyclerView list = hub.findViewById(R.id.recycler_postponed_requests_fragment);
            if (list == null || list.getAdapter() == null || list.getAdapter().getItemCount() == 0) return false;
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 1600);
            button[0] = list.getLayoutManager().findViewByPosition(0).findViewById(R.id.btn_active_card_order_actions);
            return text.contentEquals(((TextView) button[0]).getText());
        });
        return button[0];
    }

    @Test
    public void orderFromTheListIsTakenDeliveredAndFinished() {
        long id = onTheMap();
        // The customer pays by card instead; the map tells the courier so
        server.changeOrder(id, "{\"pay\":\"card\"}");
        Backend.await("change of pay type", 10000, () -> {
            Backend.runServices(WSService.class);
            return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                    && app.getString(R.string.payment_change_description_card).equals(((TextView) ShadowDialog
                    .getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        });
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.await("order fetched again", 10000, () -> ((RequestEntity) ReflectionHelpers.getField(shown(), "request")).isPaymentByCard());
        Backend.settle(WSService.class); // the hub may show the on-board map anew on the order's answers
        Backend.clickOffline(shown().getView().findViewById(R.id.button_end_trip));
        shown().getView().findViewById(R.id.button_end_trip).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitStep(id, "done");
        Backend.await("order list again", 10000, () -> {
            Backend.runServices(WSService.class); // the resume dialog's active-order check
            return !(shown() instanceof MapStageOnBoardFragment);
        });
    }

    @Test
    public void returnToSenderFromTheMap() {
        long id = onTheMap();
        List<String> answers = new ArrayList<>();
        ContextCompat.registerReceiver(app, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                answers.add(intent.getStringExtra("requestType"));
            }
        }, new IntentFilter("com.welroto.driver.ORDER.response.update"), ContextCompat.RECEIVER_NOT_EXPORTED);
        shown().getView().findViewById(R.id.button_return_delivery).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the return is sent, then the trip is closed
        awaitStep(id, "done");
        assertTrue(PreferencesManager.getInstance().isReturn());
        assertTrue(answers.toString(), answers.contains("SEND_TYPE_RESPONSE_DRIVER_RETURN"));
    }
}
