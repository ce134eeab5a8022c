package com.welroto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;
import androidx.fragment.app.FragmentActivity;

import com.netfi.delivery.courier.R;
import com.welroto.persistence.preferences.PreferencesManager;

import courier.server.CourierServer;

import android.app.Application;
import android.app.Service;
import android.content.Intent;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Test helper: the backend stand-in in-process on a free port, the app pointed at it through its own stored server
 * addresses (as InputIpDialog's custom mode stores them), and a wait that keeps the main looper running.
 */
public final class Backend {
    private Backend() {
    }

    /**
     * Starts the stand-in and stores its addresses; call after the Application has started. Also runs Firebase's
     * init provider from the manifest, as a device does at process start (Robolectric installs no providers).
     */
    public static CourierServer start() throws IOException {
        if (FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty()) {
            Robolectric.setupContentProvider(FirebaseInitProvider.class,
                    "com.netfi.delivery.courier.firebaseinitprovider");
        }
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

    /** Clicks the view with no network: the app shows its no-connection toast (and nothing throws). */
    public static void clickOffline(View view) {
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo connected = network.getActiveNetworkInfo();
        Shadows.shadowOf(network).setActiveNetworkInfo(null);
        ShadowToast.reset();
        view.performClick();
        Shadows.shadowOf(network).setActiveNetworkInfo(connected);
        ShadowLooper.idleMainLooper();
        assertEquals(view.getContext().getString(R.string.dialog_no_connection_dialog_title), ShadowToast.getTextOfLatestToast());
    }

    /** A plain started activity in the app's theme, to host the app's dialogs. */
    public static FragmentActivity host() {
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class);
        c.get().setTheme(R.style.AppTheme);
        return c.setup().get();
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

    private static Application servicesOf;
    private static final Map<String, ServiceController<?>> SERVICES = new HashMap<>();

    /**
     * Hands the service intents the app has started so far to their services (created once each, as the system
     * does), for the given service classes only (all when none is given); other started intents are dropped.
     */
    @SafeVarargs
    @SuppressWarnings("unchecked")
    public static void runServices(Class<? extends Service>... only) {
        Application app = RuntimeEnvironment.getApplication();
        if (servicesOf != app) {
            servicesOf = app;
            SERVICES.clear();
        }
        ShadowApplication shadow = Shadows.shadowOf(app);
        Intent intent;
        while ((intent = shadow.getNextStartedService()) != null) {
            if (intent.getComponent() == null) continue;
            String name = intent.getComponent().getClassName();
            boolean wanted = only.length == 0;
            for (Class<? extends Service> type : only) wanted |= type.getName().equals(name);
            if (!wanted) continue;
            ServiceController<?> service = SERVICES.get(name);
            if (service == null) {
                try {
                    service = Robolectric.buildService((Class<Service>) Class.forName(name), intent).create();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                SERVICES.put(name, service);
            }
            service.withIntent(intent).startCommand(0, 1);
        }
    }

    /** Runs the main looper and the given services (all when none is given) for two seconds, while the app's answers come in. */
    @SafeVarargs
    public static void settle(Class<? extends Service>... only) {
        long end = System.currentTimeMillis() + 2000;
        await("settled", 5000, () -> {
            runServices(only);
            return System.currentTimeMillis() > end;
        });
    }

    /** Destroys the services runServices created (they close the app's socket). */
    public static void stopServices() {
        for (ServiceController<?> service : SERVICES.values()) service.destroy();
        SERVICES.clear();
    }
}
