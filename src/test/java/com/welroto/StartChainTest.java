package com.welroto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.welroto.persistence.preferences.PreferencesManager;
import com.welroto.ui.activity.AuthorizationActivity;
import com.welroto.ui.activity.LogInActivity;

import courier.server.CourierServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** The start chain (jobs.md §0) through the launcher AuthorizationActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {
    private CourierServer server;

    @After
    public void stop() throws Exception {
        if (server != null) server.stop();
    }

    @Test
    public void withoutTokenOpensLogin() {
        AuthorizationActivity activity = Robolectric.buildActivity(AuthorizationActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LogInActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void storedTokenAsksTheServer() throws Exception {
        server = Backend.start();
        PreferencesManager.getInstance().setUserToken(server.token("79001234567"));
        AuthorizationActivity activity = Robolectric.buildActivity(AuthorizationActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        Intent[] next = new Intent[1];
        Backend.await("next screen", 20000, () -> (next[0] = shadow.getNextStartedActivity()) != null);
        System.out.println("NEXT " + next[0]);
    }
}
