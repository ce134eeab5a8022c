/*
 * Tests the courier's main hub against the test backend: the bottom bar, location listeners, the
 * order feed, the map, going offline, the robot filter and the web-page dialogs opened from server
 * answers. Every test starts from the same state built before it: no active order, no queued page,
 * a logged-in token, the offline stage, granted location permissions, a hub that went online and
 * one location fix. Waits that depend on the server call Backend.runServices for WSService on each
 * poll, so replies reach the app. Singletons such as ActiveOrder and WorkingMode carry state
 * across tests, which is why the setup resets them.
 */
package com.welroto.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.appyvet.rangebar.RangeBar;
import com.netfi.delivery.courier.R;
import com.orhanobut.hawk.Hawk;
import com.welroto.Backend;
import com.welroto.controller.map.MapClass;
import com.welroto.controller.map.UserMarker;
import com.welroto.controller.map.UsersOnMapWork;
import com.welroto.controller.service.LocalizationService;
import com.welroto.controller.service.WSService;
import com.welroto.model.entity.ActiveOrder;
import com.welroto.model.entity.RequestEntity;
import com.welroto.model.entity.WorkingMode;
import com.welroto.persistence.database.DBHandler;
import com.welroto.persistence.preferences.PreferencesManager;
import com.welroto.ui.activity.ApplinkActivity;
import com.welroto.ui.activity.InstructionActivity;
import com.welroto.ui.activity.NavigationActivity;
import com.welroto.ui.dialog.AutoAssignDialog;
import com.welroto.ui.dialog.AutoResponseDialog;
import com.welroto.ui.dialog.DriverStatusDialog;
import com.welroto.ui.dialog.WebViewInfoDialog;
import com.welroto.ui.fragment.ClientsSearchFragment;
import com.welroto.ui.fragment.MapGoogleFragment;
import com.welroto.ui.fragment.NotActiveDeliveryFragment;
import com.welroto.ui.fragment.UserProfileFragment;
import com.welroto.ui.fragment.WrappListFragment;
import com.welroto.util.WebViewQueue;

import courier.server.CourierServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The main hub and its bottom bar, its location updates, the feed of available orders, going
 * offline, the robot filter, the start-page announcement and a stored app link's page.
 */
@RunWith(RobolectricTestRunner.class)
public class HubTest {
    /**
     * Started before every test and stopped after it, so each test has its own server.
     */
    private CourierServer server;
    /**
     * Kept so a test can drive the hub's lifecycle, as the location test does.
     */
    private ActivityController<NavigationActivity> hubController;
    private NavigationActivity hub;

    @Before
    public void online() throws Exception {
        ActiveOrder.getInstance().closeRequest(); // a fresh process holds no order
        WebViewQueue.getInstance().clear(); // nor a page's dialog
        // Started before the token request, since the token comes from this server.
        server = Backend.start();
        PreferencesManager.getInstance().setUserToken(server.token("79001234567"));
        Hawk.put("driver_work_currency", "RUB"); // as the login's session leaves it
        // Starting offline means the hub's own start-up is what brings the stage to online in the
        // wait below.
        WorkingMode.getInstance().updateStage(WorkingMode.STAGE_OFFLINE);
        // Location permissions and the enabled provider let the hub register for updates when it
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setLocationEnabled(true);
        // An empty intent carries no mode extra, so the hub opens on its default screen.
        hubController = Robolectric.buildActivity(NavigationActivity.class, new Intent()).setup();
        hub = hubController.get();
        // WSService is run on each poll so the server's replies reach the app until the stage
        // reads online.
        Backend.await("online", 20000, () -> {
            Backend.runServices(WSService.class);
            return WorkingMode.getInstance().isOnLine();
        });
        // One fix for every test; the robot filter test measures its orders' distances from this
        // latitude and longitude.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(55.7558);
        here.setLongitude(37.6173);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(here);
    }

    @After
    public void stop() throws Exception {
        // Stops the started services before the server, so none of them is left talking to a
        // stopped backend.
        Backend.stopServices();
        server.stop();
    }

    /**
     * The fragment in the hub's main content container, which the bottom bar and menu swap.
     */
    private Fragment content() {
        return hub.getSupportFragmentManager().findFragmentById(R.id.frgm_content_main_activity);
    }

    @Test
    public void feedListsTheOrdersAroundTheCourier() {
        // The hub opens on the order search screen.
        assertTrue(content() instanceof ClientsSearchFragment);
        // Places an order close to the fix, so it belongs in the feed around the courier.
        server.placeOrder(1, 55.7560, 37.6180, "Nikolskaya St, 10", 500f);
        RecyclerView[] list = new RecyclerView[1];
        Backend.await("orders in the feed", 30000, () -> {
            Backend.runServices(WSService.class);
            // The list lives in a child fragment of the content; the loop keeps the recycler of
            // the last WrappListFragment whose view exists.
            for (Fragment page : content().getChildFragmentManager().getFragments()) {
                if (page instanceof WrappListFragment && page.getView() != null) {
                    list[0] = page.getView().findViewById(R.id.recycler_wrapp_requests);
                }
            }
            // Done when the adapter reports exactly 3 items, not just any.
            return list[0] != null && list[0].getAdapter().getItemCount() == 3;
        });
        // Passes the first card's action button to Backend.clickOffline.
        Backend.clickOffline(list[0].getLayoutManager().findViewByPosition(0).findViewById(R.id.btn_card_order_actions));
    }

    @Test
    public void bottomBarSwapsTheScreens() {
        // Each bottom-bar tab replaces the content fragment right away, with no idle needed in
        // between.
        hub.findViewById(R.id.tvProfile).performClick();
        assertTrue(content() instanceof UserProfileFragment);
        hub.findViewById(R.id.tvDelivery).performClick();
        assertTrue(content() instanceof NotActiveDeliveryFragment);
        hub.findViewById(R.id.tvOrder).performClick();
        assertTrue(content() instanceof ClientsSearchFragment);
    }

    @Test
    public void stoppedHubReleasesItsLocationUpdates() {
        ShadowLocationManager locations = shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE));
        // Waits for the hub to register for location updates before stopping it, so the empty
        // check below means they were removed.
        Backend.await("location updates", 20000, () -> !locations.getLocationUpdateListeners().isEmpty());
        // Pausing and stopping the hub must drop every location listener it registered.
        hubController.pause().stop();
        assertTrue(locations.getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void preorderModeOpensMyOrders() {
        // A second hub started with mode order_preorder opens its search screen on another page.
        NavigationActivity preorders = Robolectric.buildActivity(NavigationActivity.class,
                new Intent().putExtra("mode", "order_preorder")).setup().get();
        Backend.await("online", 20000, () -> {
            Backend.runServices(WSService.class);
            return preorders.getSupportFragmentManager().findFragmentById(R.id.frgm_content_main_activity) != null;
        });
        Fragment feed = preorders.getSupportFragmentManager().findFragmentById(R.id.frgm_content_main_activity);
        // Page 1 of the search pager is the one the preorder mode selects.
        assertEquals(1, ((ViewPager) feed.getView().findViewById(R.id.pager_clients_search)).getCurrentItem());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real bitmap decoding: a marker icon must be an image
    public void ordersShowOnTheMapAndTheMapLeadsBackToTheList() {
        // The map menu item swaps the content to the map, and the idle runs that swap.
        hub.onMenuItemClick(new RoboMenuItem(R.id.menu_item_show_map));
        ShadowLooper.idleMainLooper();
        assertTrue(content() instanceof MapGoogleFragment);
        Backend.await("orders on the map", 20000, () -> {
            Backend.runServices(WSService.class);
            // The map fragment's mapClass and usersOnMap are private fields, read by reflection.
            MapClass map = ReflectionHelpers.getField(content(), "mapClass");
            // Two markers stand for the orders the server sent for the map.
            return map != null && map.markersArr.size() == 2;
        });
        // an order seen since: the next wrap answer changes its marker's icon, which must still show
        UsersOnMapWork onMap = ReflectionHelpers.getField(content(), "usersOnMap");
        // Marking the first order read before the redraw changes its marker's icon.
        onMap.driversClientsList.get(0).setRead(true);
        MapClass map = ReflectionHelpers.getField(content(), "mapClass");
        map.redrawAllMarkers(onMap, hub);
        for (UserMarker marker : map.markersArr) {
            BitmapDescriptor icon = marker.userMarker.getIcon();
            // An icon may carry a bitmap or only a resource id; decodeResource returns null for a
            // resource that is not an image, so either way each icon must give a bitmap.
            assertNotNull(icon.getBitmap() != null ? icon.getBitmap() : BitmapFactory.decodeResource(hub.getResources(), icon.getResourceId()));
        }
        // The map's to-list button brings the search screen back.
        content().getView().findViewById(R.id.imagebutton_to_list).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(content() instanceof ClientsSearchFragment);
    }

    /**
     * Drains every service start the application recorded and says whether any carried the
     * out-of-line action; since it drains, a later call only sees starts made after the previous
     * one.
     */
    private boolean sentOutOfLine() {
        boolean sent = false;
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            sent |= "com.netfi.delivery.courier.ACTION_OUT_OF_LINE_STATE".equals(started.getAction());
        }
        return sent;
    }

    @Test
    public void leavingIsRefusedDuringAnOrderAndOtherwiseAlsoReachedFromTheStatusMenu() {
        // Any active order, even an empty RequestEntity, is enough to refuse leaving.
        ActiveOrder.getInstance().setActiveOrder(new RequestEntity());
        hub.findViewById(R.id.tvLeave).performClick();
        assertEquals(hub.getString(R.string.toast_error_logoff_has_active_order), ShadowToast.getTextOfLatestToast());
        // Besides the toast, no out-of-line service start may have gone out.
        assertFalse(sentOutOfLine());
        // Clears the order so the same hub can now leave through the status menu.
        ActiveOrder.getInstance().closeRequest();

        hub.onMenuItemClick(new RoboMenuItem(R.id.menu_change_status));
        ShadowLooper.idleMainLooper();
        DriverStatusDialog status = (DriverStatusDialog) hub.getSupportFragmentManager()
                .findFragmentByTag(DriverStatusDialog.class.getName());
        // The out-of-line entry of the status dialog asks for confirmation, and accepting it
        // starts the out-of-line service.
        status.getDialog().findViewById(R.id.llOutOfLineDriverStatus).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(sentOutOfLine());
    }

    @Test
    public void leavingPutsTheCourierOffLine() {
        hub.findViewById(R.id.tvLeave).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Accepting the leave dialog sends the courier off line.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.await("off line", 20000, () -> {
            Backend.runServices(WSService.class);
            return WorkingMode.getInstance().isOffLine();
        });
        // Both preferences must record the out-of-line state, not only the working stage.
        assertTrue(PreferencesManager.getInstance().isOutOfLine());
        assertEquals(PreferencesManager.DriverStatus.OUT_OF_LINE, PreferencesManager.getInstance().getDriverStatus());
        // Once off line, the hub starts the instruction screen and finishes itself.
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(InstructionActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(hub.isFinishing());
    }

    /**
     * Opens the robot filter from the toolbar, asserts the menu handled the item, then waits until
     * the dialog exists and has a view, as its settings come from the server.
     */
    private AutoResponseDialog openRobotFilter() {
        assertTrue(((Toolbar) hub.findViewById(R.id.main_activity_toolbar)).getMenu()
                .performIdentifierAction(R.id.menu_auto_response_filter, 0));
        // A one-element array lets the lambda hand back the dialog it found.
        AutoResponseDialog[] dialog = new AutoResponseDialog[1];
        Backend.await("robot settings", 20000, () -> (dialog[0] = (AutoResponseDialog) hub.getSupportFragmentManager()
                .findFragmentByTag(AutoResponseDialog.class.getName())) != null && dialog[0].getView() != null);
        return dialog[0];
    }

    @Test
    public void robotFilterLoadsAndSavesTheSettings() {
        // The launcher's localization job, as the system runs it: the currency list names the prices' symbol.
        ReflectionHelpers.callInstanceMethod(Robolectric.buildService(LocalizationService.class).create().get(), "onHandleWork",
                ClassParameter.from(Intent.class, new Intent("localization.service.nabi.load")));
        // The filter's price labels need RUB, the currency set in the setup, present in the
        // database.
        Backend.await("currencies", 10000, () -> DBHandler.getInstance().getCurrencyByCode("RUB", hub) != null);
        AutoResponseDialog dialog = openRobotFilter();
        SwitchCompat active = dialog.getView().findViewById(R.id.sw_auto_response_enable);
        // Before any save, the server's settings show the robot off, a 5000 m distance and a 0 to
        // 0 price range.
        assertFalse(active.isChecked());
        assertEquals("5000 м", ((TextView) dialog.getView().findViewById(R.id.tv_auto_response_distance_value)).getText().toString());
        assertEquals("0 – 0 \u20bd", ((TextView) dialog.getView().findViewById(R.id.tv_auto_response_cost_value)).getText().toString());
        active.setChecked(true);
        ((RangeBar) dialog.getView().findViewById(R.id.rb_auto_response_distance)).setRangePinsByIndices(0, 8); // 800 m
        ((SwitchCompat) dialog.getView().findViewById(R.id.sw_auto_response_pay_type)).setChecked(true); // card only
        ShadowLooper.idleMainLooper();
        dialog.getView().findViewById(R.id.btn_auto_response_save).performClick();
        // The dialog closes once the save request is answered.
        Backend.await("saved", 20000, () -> hub.getSupportFragmentManager()
                .findFragmentByTag(AutoResponseDialog.class.getName()) == null);

        // Asked again (requests go out in order), the server hands back what was saved.
        dialog = openRobotFilter();
        assertTrue(((SwitchCompat) dialog.getView().findViewById(R.id.sw_auto_response_enable)).isChecked());
        dialog.getView().findViewById(R.id.btn_auto_response_cancel).performClick();

        // The robot answers neither the card order 3.2 km away nor a cash one 470 m away; then the card order beside it.
        server.placeOrder("{\"customer\":1,\"latitude\":55.7846,\"longitude\":37.6173,\"address\":\"Far St, 1\",\"price\":500,\"pay\":\"card\"}");
        // Latitude 55.7600 is 0.0042 degrees from the fix, about 470 m, within the limit, but this
        // order is cash and the filter takes card only.
        server.placeOrder(1, 55.7600, 37.6173, "Cash St, 1", 500f);
        Backend.settle(WSService.class);
        // Neither order may bring up the robot's offer.
        assertNull(hub.getSupportFragmentManager().findFragmentByTag(AutoAssignDialog.class.getName()));
        // Same 470 m distance as the cash order but paid by card, so it passes both limits.
        server.placeOrder("{\"customer\":1,\"latitude\":55.7600,\"longitude\":37.6173,\"address\":\"Near St, 1\",\"price\":500,\"pay\":\"card\"}");
        Backend.await("robot's offer", 20000, () -> {
            Backend.runServices(WSService.class);
            return hub.getSupportFragmentManager().findFragmentByTag(AutoAssignDialog.class.getName()) != null;
        });
        DialogFragment offer = (DialogFragment) hub.getSupportFragmentManager().findFragmentByTag(AutoAssignDialog.class.getName());
        // The offer shows the address of the order that passed.
        assertEquals("Near St, 1", ((TextView) offer.getDialog().findViewById(R.id.tv_address_origin_auto_assign)).getText().toString());
    }

    @Test
    public void mapActivatesTheStoredAppLink() {
        ActivityController<ApplinkActivity> link = Robolectric.buildActivity(ApplinkActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://courier.example/link?code=welcome")));
        // Marked as not the task root before create runs, so the link screen starts as it would
        // inside an already open task.
        shadowOf(link.get()).setIsTaskRoot(false);
        link.create();
        // Showing the map makes the hub activate the link stored by the link screen.
        hub.onMenuItemClick(new RoboMenuItem(R.id.menu_item_show_map));
        // The map activates the stored link; the server's answer (the seeded link's action) opens its page.
        Backend.await("the link's page", 20000, () -> hub.getSupportFragmentManager().findFragmentByTag(WebViewInfoDialog.class.getName()) != null);
        WebView web = ((WebViewInfoDialog) hub.getSupportFragmentManager().findFragmentByTag(WebViewInfoDialog.class.getName()))
                .getDialog().findViewById(R.id.webviewMainContent);
        // The page dialog's web view must have loaded the page named by the link's code.
        assertEquals("https://courier.example/welcome", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void mapStageShowsTheStartPageAnnouncement() {
        // Publishes a start-page announcement on the server, pointing at one of its news pages.
        server.publishAnnouncement("startpage", server.httpUrl() + "news/1");
        hub.onMenuItemClick(new RoboMenuItem(R.id.menu_item_show_map));
        // The next fix is pinged to the server; on the map its answer asks for the announcement.
        Location there = new Location(LocationManager.GPS_PROVIDER);
        there.setLatitude(55.7570);
        there.setLongitude(37.6190);
        there.setTime(System.currentTimeMillis());
        // A fix different from the setup's, so a new position goes out to the server while the map
        // is showing.
        shadowOf((LocationManager) hub.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(there);
        // The announcement's dialog must appear once the server's answer has reached the app.
        Backend.await("announcement", 20000, () -> {
            Backend.runServices(WSService.class);
            return hub.getSupportFragmentManager().findFragmentByTag(WebViewInfoDialog.class.getName()) != null;
        });
    }
}
