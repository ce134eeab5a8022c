package com.welroto.order;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import com.welroto.Backend;
import com.welroto.NabiApplication;
import com.welroto.controller.service.WSService;
import com.welroto.core.wsp.RealtimeSyncManager;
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

/** The order flow (jobs.md J21-J33): each step through the app's WSService and socket to the stand-in and back. */
@RunWith(RobolectricTestRunner.class)
public class OrderFlowTest {
    private static final String PHONE = "79001234567";
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Intent> heard = new ArrayList<>();
    private CourierServer server;

    @Before
    public void online() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        server = Backend.start();
        PreferencesManager.getInstance().setUserToken(server.token(PHONE));
        NabiApplication.getInstance().sendToService(new Intent(app, WSService.class).setAction("com.welroto.driver.WSService.FOREGROUND"));
        Backend.runServices();
        Backend.await("socket", 10000, () -> RealtimeSyncManager.peekInstance(app).isWsConnected());
    }

    @After
    public void offline() throws Exception {
        Backend.stopServices();
        server.stop();
    }

    private void listen(String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String a : actions) filter.addAction(a);
        ContextCompat.registerReceiver(app, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent);
            }
        }, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private Intent await(String action) {
        Intent[] found = new Intent[1];
        Backend.await(action, 10000, () -> {
            Backend.runServices();
            for (Intent i : heard) if (action.equals(i.getAction())) found[0] = i;
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void acceptTakesTheOrder() {
        long id = server.placeOrder(1, 55.7539, 37.6208, "Red Square, 1", 300f);
        listen("com.welroto.driver.ORDER.response.update");
        new RequestActions().sendDriverReady(app, id, 1, "55.7539", "37.6208", null);
        Backend.runServices();
        Intent answer = await("com.welroto.driver.ORDER.response.update");
        assertEquals("SEND_TYPE_RESPONSE_DRIVER_READY", answer.getStringExtra("requestType"));
        assertEquals("accepted", server.orderStep(id));
    }
}
