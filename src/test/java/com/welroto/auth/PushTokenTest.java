/*
 * One Robolectric test stores a session token for PHONE and a push token, creates WSService, and
 * polls a new local server until the server reports that push token for PHONE, which the service
 * must have sent over its socket.
 */
package com.welroto.auth;

import com.welroto.Backend;
import com.welroto.controller.service.WSService;
import com.welroto.persistence.preferences.PreferencesManager;

import courier.server.CourierServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/** The realtime service sends the stored push token (a new token is covered by messaging.PushTest). */
@RunWith(RobolectricTestRunner.class)
public class PushTokenTest {
    private static final String PHONE = "79001234567";
    private CourierServer server;
    private final PreferencesManager prefs = PreferencesManager.getInstance();

    @Before
    public void start() throws Exception {
        server = Backend.start();
        // The session token is for PHONE, the same key the pushed token is later looked up under.
        prefs.setUserToken(server.token(PHONE));
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    @Test
    public void realtimeSessionSendsTheStoredToken() {
        // Stored before the service is created, so the service finds it when it starts.
        prefs.setFirebaseToken("fcm-stored");
        // Only create() runs, with no start command, so creating the service alone must send the
        // token.
        ServiceController<WSService> service = Robolectric.buildService(WSService.class).create();
        Backend.await("token over the socket", 20000, () -> "fcm-stored".equals(server.pushToken(PHONE)));
        // Destroyed so the service does not outlive this test's server.
        service.destroy();
    }
}
