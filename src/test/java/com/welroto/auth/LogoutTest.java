/*
 * Robolectric tests log out from InstructionActivity, which is started with navigation "offline"
 * after a new server, a token for PHONE and user info are set up. In the first test, WSService
 * runs in the foreground until its socket connects, and logout is then confirmed in a dialog. The
 * test checks the login screen, the cleared token and, later, the server's record of the logout.
 * The second test marks an active order and checks that logout is refused. stop() clears the order
 * singleton and stops services before the server, so neither leaks into the next test.
 */
package com.welroto.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.netfi.delivery.courier.R;
import com.welroto.Backend;
import com.welroto.NabiApplication;
import com.welroto.controller.service.WSService;
import com.welroto.core.wsp.RealtimeSyncManager;
import com.welroto.model.entity.ActiveOrder;
import com.welroto.model.entity.RequestEntity;
import com.welroto.persistence.preferences.PreferencesManager;
import com.welroto.ui.activity.InstructionActivity;
import com.welroto.ui.activity.LogInActivity;

import courier.server.CourierServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Log out from the out-of-work screen's drawer (item type 5). */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    private static final String PHONE = "79001234567";
    private CourierServer server;
    private final PreferencesManager prefs = PreferencesManager.getInstance();
    /**
     * Built again in start() for each test.
     */
    private InstructionActivity activity;

    @Before
    public void start() throws Exception {
        server = Backend.start();
        prefs.setUserToken(server.token(PHONE));
        prefs.saveUserInfo("", "Ivan", "Petrov", PHONE);
        activity = Robolectric.buildActivity(InstructionActivity.class,
                new Intent().putExtra("navigation", "offline")).setup().get();
    }

    @After
    public void stop() throws Exception {
        // ActiveOrder is a singleton, so the order set by the refusal test would otherwise block
        // logout in later tests.
        ActiveOrder.getInstance().requestEntityCustomer = null;
        // Services stop first, then the server they talk to.
        Backend.stopServices();
        server.stop();
    }

    @Test
    public void confirmedLogoutTellsTheServerAndOpensLogin() {
        // The realtime service is up with its socket, as while the courier is signed in.
        NabiApplication.getInstance().launchService(new Intent(activity, WSService.class)
                .setAction("com.welroto.driver.WSService.FOREGROUND"));
        // Each pass runs pending WSService work, until the sync manager reports a connected
        // socket.
        Backend.await("socket", 20000, () -> {
            Backend.runServices(WSService.class);
            return RealtimeSyncManager.getInstance(activity).isWsConnected();
        });

        // Item type 5 is the drawer's logout entry.
        activity.onItemClick(5);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        Backend.click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(LogInActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The token is cleared at once, before the server has heard of the logout.
        assertEquals("", prefs.getUserToken());

        // The logout reaches the server through WSService off the main thread, so the service is
        // run until the server reports PHONE out of line.
        Backend.await("logout at the server", 20000, () -> {
            Backend.runServices(WSService.class);
            return server.outOfLine(PHONE);
        });
    }

    @Test
    public void logoutIsRefusedWhileAnOrderIsActive() {
        // Any non-null customer request counts as an active order.
        ActiveOrder.getInstance().requestEntityCustomer = new RequestEntity();
        activity.onItemClick(5);
        // The refusal shows a toast, and the screen and the token both stay.
        assertEquals(activity.getString(R.string.toast_error_logoff_has_active_order), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(server.token(PHONE), prefs.getUserToken());
    }
}
