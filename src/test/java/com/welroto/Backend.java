package com.welroto;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.welroto.persistence.preferences.PreferencesManager;

import courier.server.CourierServer;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/**
 * Test helper: the backend stand-in in-process on a free port, the app pointed at it through its own stored server
 * addresses (as InputIpDialog's custom mode stores them), and a wait that keeps the main looper running.
 */
public final class Backend {
    private Backend() {
    }

    /** Starts the stand-in and stores its addresses; call after the Application has started. */
    public static CourierServer start() throws IOException {
        CourierServer server = CourierServer.start();
        PreferencesManager.getInstance().setHttpIp(server.httpUrl());
        PreferencesManager.getInstance().setWsIp(server.wsUrl());
        return server;
    }

    /**
     * Clicks the view, then runs the main looper: ButterKnife's click listeners ignore every click
     * until a posted runnable enables them again.
     */
    public static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper until the condition holds, at most the given time. */
    public static void await(String what, long millis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        ShadowLooper.shadowMainLooper().idle();
    }
}
