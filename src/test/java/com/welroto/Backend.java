package com.welroto;

import static org.junit.Assert.assertTrue;

import com.welroto.persistence.preferences.PreferencesManager;

import courier.server.CourierServer;

import android.app.Service;
import android.content.Intent;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: the backend stand-in in-process on a free port, the app pointed at it through its own stored server
 * addresses (as InputIpDialog's custom mode stores them), and a wait that keeps the main looper running.
 */
public final class Backend {
    private static final Map<String, ServiceController<? extends Service>> SERVICES = new LinkedHashMap<>();

    private Backend() {
    }

    /** Hands each service intent the app has started to its service, one instance per class, as Android does. */
    @SuppressWarnings("unchecked")
    public static void runServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> service = SERVICES.get(name);
            if (service == null) {
                try {
                    service = Robolectric.buildService((Class<? extends Service>) Class.forName(name)).create();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                SERVICES.put(name, service);
            }
            service.withIntent(intent).startCommand(0, 1);
        }
    }

    /** Destroys the services runServices created (they close the app's socket). */
    public static void stopServices() {
        for (ServiceController<? extends Service> service : SERVICES.values()) service.destroy();
        SERVICES.clear();
    }

    /** Starts the stand-in and stores its addresses; call after the Application has started. */
    public static CourierServer start() throws IOException {
        CourierServer server = CourierServer.start();
        PreferencesManager.getInstance().setHttpIp(server.httpUrl());
        PreferencesManager.getInstance().setWsIp(server.wsUrl());
        return server;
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
