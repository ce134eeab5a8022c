/*
 * Covers pre-orders, meaning orders with a source time in the future that the server has already
 * given to the courier. It checks how they are listed, opened from the list, the hub's pages and a
 * reminder push, then worked through from arrival to pickup, and which ones the login check
 * stores. login resets the active order, starts the server and sets a token, the user id 101 and
 * FREE status. Most tests then call acceptedPreOrder, which creates the data on the server side.
 * The helpers openFromList, hub, shown and row reach the screens and their list rows. Waits repeat
 * runServices so the background service keeps handling its queued work.
 */
package com.welroto.preorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.model.LatLng;
import com.netfi.delivery.courier.R;
import com.welroto.Backend;
import com.google.firebase.messaging.RemoteMessage;
import com.welroto.NabiApplication;
import com.welroto.controller.service.FcmMessaging;
import com.welroto.controller.service.WSService;
import com.welroto.core.wsp.RealtimeSyncManager;
import com.welroto.model.entity.ActiveOrder;
import com.welroto.model.entity.ClientEntity;
import com.welroto.model.entity.MessageEntity;
import com.welroto.persistence.database.RequestStore;
import com.welroto.persistence.database.DBHandler;
import com.welroto.persistence.preferences.PreferencesManager;
import com.welroto.ui.activity.NavigationActivity;
import com.welroto.ui.activity.PreOrderActivity;
import com.welroto.ui.activity.PreOrderListActivity;
import com.welroto.ui.fragment.CustomerInfoShowFragment;
import com.welroto.ui.fragment.MapStageOnBoardFragment;

import courier.server.CourierServer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

/** The courier's upcoming orders, one pre-order worked through, reminders. */
@RunWith(RobolectricTestRunner.class)
public class PreOrderTest {
    private static final String PHONE = "79001234567";
    /**
     * Formats now plus 86,400,000 ms, which is 24 hours, in the default time zone. As a static
     * field it is computed once, when the class loads.
     */
    private static final String TOMORROW = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 86_400_000L));
    private CourierServer server;

    @Before
    public void login() throws Exception {
        ActiveOrder.getInstance().closeRequest(); // the app's singletons outlive each test's app
        server = Backend.start();
        PreferencesManager.getInstance().setUserToken(server.token(PHONE));
        PreferencesManager.getInstance().setUserId(101);
        // Starting as FREE lets preOrderArrivedThenPickedUp see the change to BUSY after pickup.
        PreferencesManager.getInstance().setDriverStatus(PreferencesManager.DriverStatus.FREE);
    }

    @After
    public void stop() throws Exception {
        Backend.stopServices();
        server.stop();
    }

    /** A pre-order for tomorrow that the customer gave to the courier. */
    private long acceptedPreOrder() {
        long id = server.placeOrder("{\"customer\":1,\"latitude\":55.75,\"longitude\":37.62,\"address\":\"Arbat St, 10\",\"price\":300,\"shop\":\"Tea House\","
                + "\"source_time\":\"" + TOMORROW + "\"}");
        // server.accept gives the order to this courier's phone on the server side, with no app
        // step involved.
        server.accept(id, PHONE);
        return id;
    }

    @Test
    public void upcomingOrdersAreListedAndOpen() {
        acceptedPreOrder();
        Intent next = openFromList();
        assertEquals(PreOrderActivity.class.getName(), next.getComponent().getClassName());
        // startType 1 and an expected-order count of 1 are the values the list's tap leaves behind
        // for this single accepted pre-order.
        assertEquals(1, next.getIntExtra("startType", -1));
        assertEquals(1, PreferencesManager.getInstance().getExpectedOrder());
    }

    /** Opens the first card of PreOrderListActivity; returns the intent it starts. */
    private static Intent openFromList() {
        PreOrderListActivity activity = Robolectric.buildActivity(PreOrderListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_postponed_requests);
        Backend.await("upcoming orders", 20000, () -> list.getAdapter() != null);
        // Exactly one card, because login starts each test from a fresh server and
        // acceptedPreOrder placed one order.
        assertEquals(1, list.getAdapter().getItemCount());
        View row = row(list, 0);
        assertEquals("Arbat St, 10", ((TextView) row.findViewById(R.id.txtview_postponed_address)).getText().toString());
        assertEquals(activity.getString(R.string.order_transfer_transferred_orders_type),
                ((TextView) row.findViewById(R.id.label_expected_order_status)).getText().toString());
        row.performClick();
        // The tap only records the next activity in Robolectric, so the intent is returned for the
        // caller to build or check.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void preOrderArrivedThenPickedUp() {
        long id = acceptedPreOrder();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // With the permissions above, this makes location read as enabled in high-accuracy mode,
        // so the screen can ask for a fix.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        PreOrderActivity activity = Robolectric.buildActivity(PreOrderActivity.class, openFromList()).setup().get();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(55.75);
        here.setLongitude(37.62);
        Button action = activity.findViewById(R.id.btn_arrived_order_expected);
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        // Three things must hold before arriving: the button shows the arrival text, a location
        // listener is registered, and the socket is connected.
        Backend.await("order shown, location asked for, socket open", 20000, () -> {
            Backend.runServices();
            return activity.getString(R.string.button_notif_about_arrival).contentEquals(action.getText())
                    && !locations.getLocationUpdateListeners().isEmpty()
                    && RealtimeSyncManager.peekInstance(app) != null && RealtimeSyncManager.peekInstance(app).isWsConnected();
        });
        // One simulated fix at the pickup's coordinates; the next wait expects the listener to
        // unregister after it.
        locations.simulateLocation(here);
        Backend.await("location fix taken", 5000, () -> locations.getLocationUpdateListeners().isEmpty());
        // the socket's opening checks (the order's info, the expected list) refresh the screen; arrive after them
        Backend.settle();
        Backend.clickOffline(action);
        action.performClick();
        Backend.await("arrived", 20000, () -> {
            Backend.runServices();
            return "arrived".equals(server.orderStep(id));
        });
        Backend.await("arrival message to the customer", 20000, () -> {
            Backend.runServices();
            // A stored message with the arrival text and a positive message id means the arrival
            // message went to customer 1's chat.
            for (MessageEntity m : DBHandler.getInstance().getMessagesForChat(1, 0)) {
                if (m.getChatMessage().startsWith("Курьер прибыл") && m.getMessageId() > 0) return true;
            }
            return false;
        });
        // After arrival the same button is relabelled for pickup, so the test waits for the new
        // label and clicks it again.
        Backend.await("pickup offered", 20000, () -> {
            Backend.runServices();
            return activity.getString(R.string.button_pickup).contentEquals(
                    ((Button) activity.findViewById(R.id.btn_arrived_order_expected)).getText());
        });
        activity.findViewById(R.id.btn_arrived_order_expected).performClick();
        Backend.await("on board", 20000, () -> {
            Backend.runServices();
            return "onboard".equals(server.orderStep(id));
        });
        Backend.await("busy", 20000, () -> {
            Backend.runServices();
            // Pickup moves the courier from FREE to BUSY in preferences, in addition to the
            // server's onboard step.
            return PreferencesManager.getInstance().getDriverStatus() == PreferencesManager.DriverStatus.BUSY;
        });
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), next.getComponent().getClassName());
        // The started NavigationActivity is built from the recorded intent; it must open on the
        // on-board map fragment.
        NavigationActivity hub = Robolectric.buildActivity(NavigationActivity.class, next).setup().get();
        Backend.await("on-board map", 20000, () -> {
            Backend.runServices();
            return hub.getSupportFragmentManager().findFragmentById(R.id.frgm_content_main_activity) instanceof MapStageOnBoardFragment;
        });
    }

    @Test
    public void referralInfoStaysOpenUntilClosed() {
        acceptedPreOrder();
        PreOrderActivity activity = Robolectric.buildActivity(PreOrderActivity.class, openFromList()).setup().get();
        Backend.await("order shown", 20000, () -> {
            Backend.runServices();
            return activity.getString(R.string.button_notif_about_arrival).contentEquals(
                    ((Button) activity.findViewById(R.id.btn_arrived_order_expected)).getText());
        });
        // Idling six seconds of main-looper time runs the delayed work the loading queued before
        // the dialog is opened.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS); // the checks that the loading scheduled have run
        Backend.click(activity.findViewById(R.id.iv_icon_referral_info));
        Dialog info = ShadowDialog.getLatestDialog();
        // Another six seconds pass with the dialog open, and it must still be showing, so no timer
        // in that span closes it.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertTrue(info.isShowing());
    }

    @Test
    public void myOrdersPageInTheHubShowsThem() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        NavigationActivity activity = hub();
        // The hub opens with no orders of this courier, so the empty view of the my-orders page
        // must become visible.
        Backend.await("no orders of mine yet", 20000, () -> {
            Backend.runServices();
            View none = activity.findViewById(R.id.ll_myorders_empty_fragment);
            return none != null && none.isShown();
        });
        View loading = activity.findViewById(R.id.fragment_progress_bar_postponed_fragment); // nothing loads on that page
        // Neither the progress bar nor the loading text may show on that page while it is empty.
        assertFalse(loading.findViewById(R.id.progress_data).isShown() || loading.findViewById(R.id.textview_data_loading).isShown());
        // the start's late active-order answers each reopen the list (NavigationActivity.onNoTripFound)
        Backend.settle();
        // taken in the hub: the order list's tap on the pre-order (its wrapped client), then "ready"
        long id = server.placeOrder("{\"customer\":1,\"latitude\":55.75,\"longitude\":37.62,\"address\":\"Arbat St, 10\",\"price\":300,\"shop\":\"Tea House\","
                + "\"source_time\":\"" + TOMORROW + "\"}");
        // The client wraps the new order: customer 1, the server's order id, the pickup's
        // coordinates and tomorrow's source time, as the order list passes them to openClientInfo.
        ClientEntity client = new ClientEntity();
        client.setId(1);
        client.setIdRequest(id);
        client.setUserCurrentLocation(new LatLng(55.75, 37.62));
        client.setSourceTime(TOMORROW);
        activity.openClientInfo(client, false, "available_order");
        Backend.await("order shown", 20000, () -> {
            Backend.runServices();
            Fragment info = activity.getSupportFragmentManager().findFragmentById(R.id.frgm_content_main_activity);
            return info instanceof CustomerInfoShowFragment && ((CustomerInfoShowFragment) info).getRequestEntity() != null;
        });
        activity.findViewById(R.id.dialog_button_ready_to_customer).performClick();
        Backend.await("taken", 20000, () -> {
            Backend.runServices();
            return "accepted".equals(server.orderStep(id));
        });
        // The accepted pre-order should now fill the list on pager page 1, and its first row is
        // the card checked below.
        View card = row(shown(activity, R.id.recycler_postponed_requests_fragment, 1), 0);
        assertEquals("Tea House", ((TextView) card.findViewById(R.id.tv_active_card_shop_name)).getText().toString());
        assertEquals("Прибыл за заказом", ((TextView) card.findViewById(R.id.btn_active_card_order_actions)).getText().toString());
        Backend.clickOffline(card.findViewById(R.id.btn_active_card_order_actions));
        card.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreOrderActivity.class.getName(), next.getComponent().getClassName());
        // The card's tap opens PreOrderActivity with startType 1, as the tap in
        // PreOrderListActivity does.
        assertEquals(1, next.getIntExtra("startType", -1));
    }

    @Test
    public void routeByPriorityOpensThePreOrder() {
        acceptedPreOrder();
        NavigationActivity activity = hub();
        // Page 1 has to be filled first, because the route on page 2 is built from the orders
        // listed there.
        shown(activity, R.id.recycler_postponed_requests_fragment, 1); // the route opens the orders listed there
        View item = row(shown(activity, R.id.ordersPriorityRecyclerView, 2), 0);
        assertEquals("Tea House", ((TextView) item.findViewById(R.id.tv_card_shop_name)).getText().toString());
        // The tap goes to the card view inside the row, not to the row itself.
        item.findViewById(R.id.orderPriorityCardView).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreOrderActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The hub as a tap on the pre-order reminder (an FCM data push) opens it. */
    private static NavigationActivity hub() {
        Application app = RuntimeEnvironment.getApplication();
        // A data-only FCM message of type preorder_notification, built the same way a push would
        // arrive.
        RemoteMessage push = new RemoteMessage.Builder("courier@fcm").addData("type", "preorder_notification")
                .addData("request_id", "1").addData("gcm.n.e", "1").addData("gcm.n.title", "Pre-order tomorrow").build();
        Robolectric.buildService(FcmMessaging.class).create().get().onMessageReceived(push);
        // The service posts the reminder under notification id 3; its content intent is the tap
        // the hub is built from.
        Notification reminder = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(3);
        Intent tap = shadowOf(reminder.contentIntent).getSavedIntent();
        return Robolectric.buildActivity(NavigationActivity.class, tap).setup().get();
    }

    @Test
    public void checkAtLoginKeepsLaterPreOrdersOnly() {
        long later = acceptedPreOrder();
        long soon = server.placeOrder("{\"customer\":2,\"latitude\":55.75,\"longitude\":37.62,\"address\":\"Tverskaya St, 7\",\"price\":200,"
                + "\"source_time\":\"" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 600_000L)) + "\"}");
        server.accept(soon, PHONE);
        long current = server.placeOrder(2, 55.75, 37.62, "Petrovka St, 20", 250);
        server.accept(current, PHONE);
        Application app = RuntimeEnvironment.getApplication();
        NabiApplication.getInstance().launchService(new Intent(app, WSService.class).setAction("com.welroto.driver.ExpectedOrdersService.CHECK_LIST_EXPECTED"));
        Backend.await("expected orders saved", 20000, () -> {
            Backend.runServices();
            // The wait ends once the later order is stored; server order 7 would be stored as
            // 1000000007.
            return RequestStore.hasRequest(later + 1_000_000_000L); // the app keeps order ids with the offset
        });
        // Only the pre-order due tomorrow counts: the one due in ten minutes and the current order
        // are not stored.
        assertEquals(1, PreferencesManager.getInstance().getExpectedOrder());
        assertEquals(false, RequestStore.hasRequest(soon + 1_000_000_000L));
        assertEquals(false, RequestStore.hasRequest(current + 1_000_000_000L));
    }

    /** Waits until the hub's order pager shows the page with a filled list (the hub may rebuild its pager). */
    private static RecyclerView shown(NavigationActivity activity, int listId, int page) {
        RecyclerView[] list = new RecyclerView[1];
        Backend.await("page " + page, 30000, () -> {
            Backend.runServices();
            ViewPager pager = activity.findViewById(R.id.pager_clients_search);
            // The current item is set again on each poll, because a rebuilt pager can come back on
            // another page.
            if (pager != null && pager.getCurrentItem() != page) pager.setCurrentItem(page);
            // The list is looked up anew each poll, since a rebuilt pager leaves the earlier view
            // detached.
            list[0] = activity.findViewById(listId);
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() > 0;
        });
        return list[0];
    }

    private static View row(RecyclerView list, int position) {
        // A 480 by 1600 exact measure and layout make the layout manager create its row views.
        // Without them findViewByPosition returns null, and it still does for a row outside that
        // area.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.getLayoutManager().findViewByPosition(position);
    }
}
