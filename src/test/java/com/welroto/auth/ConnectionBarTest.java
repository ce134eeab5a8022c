/*
 * Starts NavigationActivity with a token that the server accepts. It then drives the activity with
 * the WSService connection broadcasts while the shadow ConnectivityManager reports a network or
 * none. The bar starts GONE and shows the no-connection title after a failure. It is INVISIBLE
 * again once the connection is back.
 */
package com.welroto.auth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.netfi.delivery.courier.R;
import com.welroto.Backend;
import com.welroto.persistence.preferences.PreferencesManager;
import com.welroto.ui.activity.NavigationActivity;

import courier.server.CourierServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The main hub's no-connection bar follows the realtime socket and the device network. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionBarTest {
    private CourierServer server;

    @After
    public void stop() throws Exception {
        // Stops the server after each test so the next one starts a fresh server.
        server.stop();
    }

    @Test
    public void barShowsWhenTheSocketFailsWithoutNetworkAndHidesWhenItIsBack() throws Exception {
        server = Backend.start();
        PreferencesManager.getInstance().setUserToken(server.token("79001234567"));
        PreferencesManager.getInstance().setOutOfLine(true);
        NavigationActivity hub = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        TextView bar = hub.findViewById(R.id.textview_no_net_label);
        assertEquals(View.GONE, bar.getVisibility());

        ConnectivityManager network = (ConnectivityManager) hub.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is removed before the failure broadcast, so the hub finds both the socket
        // and the device offline.
        shadowOf(network).setActiveNetworkInfo(null);
        hub.sendBroadcast(new Intent("com.netfi.delivery.couriercom.welroto.driver.WSService.connectionFailed"));
        // Running the main looper delivers the broadcast to the hub's receiver before the check.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(hub.getString(R.string.dialog_no_connection_dialog_title), bar.getText().toString());

        hub.sendBroadcast(new Intent("com.netfi.delivery.couriercom.welroto.driver.WSService.connectionEstablished"));
        ShadowLooper.idleMainLooper();
        // Hidden as INVISIBLE, not GONE, so the bar keeps its space in the layout; the exact value
        // is asserted.
        assertEquals(View.INVISIBLE, bar.getVisibility());
    }
}
