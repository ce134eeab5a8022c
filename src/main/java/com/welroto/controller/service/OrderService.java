/*
 * Keeps the driver's location reported while working, as a foreground service. Intent actions turn
 * foreground mode on or off. Foreground mode starts location listening and a PeriodicScheduler
 * whose onUpdate ticks forward the current location to WSService. A second scheduler drives
 * periodic screen-corner ("wrap") requests. A stop broadcast, the stop actions and onDestroy undo
 * this state. As a WorkingMode observer, the service refreshes its notification on stage changes,
 * and it marks KeepAliveChecker started or stopped for ChatService.
 */
package com.welroto.controller.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.IBinder;

import androidx.core.content.ContextCompat;

import com.welroto.BaseNabiApplication;
import com.welroto.NabiApplication;
import com.welroto.controller.map.LocationProvider;
import com.welroto.entitylists.ClientListHolder;
import com.welroto.model.enums.RequestType;
import com.welroto.notification.NotificationHelper;
import com.welroto.model.entity.ActiveOrder;
import com.welroto.model.entity.WorkingMode;
import com.welroto.netcore.http.PeriodicScheduler;
import com.welroto.util.LocaleUtils;

import java.util.Locale;

public class OrderService extends Service implements PeriodicScheduler.ScheduleListener, WorkingMode.Observer {

    /**
     * Created on first use and reused afterwards; reset when tracking stops, and only paused in
     * onDestroy.
     */
    private PeriodicScheduler coordSender;
    LocationProvider locationProvider;
    /**
     * Replaced with a new scheduler on each background-wrap start.
     */
    protected PeriodicScheduler backgroundCoordSender;

    BroadcastReceiver stopReceiver;
    /**
     * The same id is used by startForeground and notify, so onStageChanged replaces the foreground
     * notification rather than adding a second one.
     */
    private static int foregroundNotificationId = 1111;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onUpdate(RequestType type) {
        switch (type) {
            case SEND_TYPE_MYCOORDS_TO_ALAS:
                Location myCoords = LocationProvider.getCurrentLocation();
                // If no location is known yet, this tick is skipped and the next tick tries again.
                if (myCoords == null) {
                    return;
                }
                Intent sendCoords = new Intent(this, WSService.class);
                sendCoords.setAction("com.welroto.driver.WSService.Location.Coord");
                sendCoords.putExtra("myCoords", myCoords);
                // Coordinates reach the server by starting WSService with a dedicated action and
                // the Location as a Parcelable extra.
                NabiApplication.getInstance().launchService(sendCoords);
                break;
            case SEND_TYPE_SCRENN_CORNERS_TO_ALAS:
                Intent wrapIntent = new Intent(this, WSService.class);
                wrapIntent.setAction("com.welroto.driver.WSService.WRAP.BACKGROUND");
                NabiApplication.getInstance().launchService(wrapIntent);
                break;
        }
    }

    @Override
    protected void attachBaseContext(Context baseContext) {
        Locale newLocale = LocaleUtils.getSavedLocale();
        // Resources resolved through this service use the saved locale; when none is saved, the
        // system-provided context is used unchanged.
        super.attachBaseContext(newLocale != null ? LocaleUtils.wrapContext(newLocale) : baseContext);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerStopReceiver();
        WorkingMode.getInstance().registerObserver(this);

    }

    @Override
    public void onDestroy() {
        // Teardown unregisters the receiver and observer first, then stops all sending and
        // tracking. markStopped lets ChatService.onTaskRemoved stop itself later.
        unregisterStopReceiver();
        WorkingMode.getInstance().unregisterObserver(OrderService.this);
        stopBackgroundSending();
        KeepAliveChecker.getInstance().markStopped();

        pauseCoordSending();
        stopLocationTracking();
        stopForegroundMode();

        super.onDestroy();
    }

    @Override
    public void onStageChanged() {
        // The notification is refreshed only while the driver is not offline.
        if (!WorkingMode.getInstance().isOffLine()) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(foregroundNotificationId, buildNotification());
        }
    }

    private Notification buildNotification() {
        return NotificationHelper.buildCollapsedNotification(BaseNabiApplication.getAppContext());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getAction() != null) {
            switch (intent.getAction()) {
                case "startForeground":
                    // The started mark is set before foreground mode begins, so ChatService sees
                    // it from that point on.
                    KeepAliveChecker.getInstance().markStarted();
                    startForegroundMode();
                    break;
                case "stopForeground":
                    stopForegroundMode();
                    stopLocationTracking();
                    stopBackgroundSending();
                    break;
                case "startBackgroundWrapListenet":
                    // Background wrap polling is refused while offline.
                    if (WorkingMode.getInstance().isOffLine())
                        return START_STICKY;
                    // The first start attaches the location listener; later starts resume
                    // listening on the existing provider.
                    if (locationProvider == null) {
                        locationProvider = LocationProvider.getInstance();
                        locationProvider.setLocationListener();
                    } else
                        locationProvider.resumeListen(this);
                    // The earlier scheduler is reset before the field is replaced, since after
                    // replacement it can no longer be reached.
                    if (backgroundCoordSender != null) {
                        backgroundCoordSender.reset();
                    }
                    backgroundCoordSender = new PeriodicScheduler(this);
                    backgroundCoordSender.startDefaultPolling(RequestType.SEND_TYPE_SCRENN_CORNERS_TO_ALAS);
                    break;
                case "stopBackgroundWrapListenet":
                    stopBackgroundSending();
                    break;
            }
        }
        return START_STICKY;
    }

    private void registerStopReceiver() {
        stopReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                switch (intent.getAction()) {
                    case "OrderService.workingmode.stopWorking":
                        // While the driver has selected a customer request, the stop broadcast is
                        // ignored and tracking continues.
                        if (ActiveOrder.getInstance().isDriverHasSelectedCustomerRequest())
                            return;
                        stopForegroundMode();
                        stopLocationTracking();
                        stopBackgroundSending();
                        break;
                }
            }
        };
        IntentFilter filter = new IntentFilter("OrderService.workingmode.stopWorking");
        // RECEIVER_NOT_EXPORTED limits this receiver to broadcasts from within the app.
        ContextCompat.registerReceiver(this, stopReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void startForegroundMode() {
        startForeground(foregroundNotificationId, buildNotification());
        startLocationTracking();
    }

    private void startCoordSending() {
        if (coordSender == null) {
            coordSender = new PeriodicScheduler(this);
        }
        coordSender.startDefaultPolling(RequestType.SEND_TYPE_MYCOORDS_TO_ALAS);
    }

    private void startLocationTracking() {
        startCoordSending();
        LocationProvider.getInstance().resumeListen(this);
    }

    private void stopForegroundMode() {
        // Removing the notification and then calling stopSelf leads to onDestroy, which repeats
        // the remaining teardown.
        stopForeground(true);
        stopSelf();
    }

    private void stopCoordSending() {
        if (coordSender != null) {
            coordSender.reset();
        }
    }

    private void stopLocationTracking() {
        stopCoordSending();
        LocationProvider.getInstance().stopLocation();
    }

    private void stopBackgroundSending() {
        if (backgroundCoordSender != null) {
            backgroundCoordSender.reset();
        }
        // Stopping background sending also clears the shared client list.
        ClientListHolder.getInstance().clear();
    }

    private void unregisterStopReceiver() {
        // A null check guards unregistering when registration never happened.
        if (stopReceiver != null) {
            unregisterReceiver(stopReceiver);
        }
    }

    private void pauseCoordSending() {
        if (coordSender != null) {
            // Unlike stopCoordSending, this only halts polling and does not reset the scheduler.
            coordSender.stopPolling();
        }
    }

}
