package com.welroto;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.os.SystemClock;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.welroto.controller.map.LocationProvider;
import com.welroto.controller.service.OrderService;
import com.welroto.modules.wsp.domain.WspClientImpl;
import com.welroto.ui.activity.AuthorizationActivity;

/**
 * The application: starts the app's services, tracks whether an activity is shown, and after a
 * crash restarts the app at AuthorizationActivity, which then tells the user about the fatal error.
 */
public class NabiApplication extends BaseNabiApplication {
    private static final long CRASH_RESTART_DELAY_MS = 500;

    /**
     * Whether the driver is on the line (not out of work); set by NavigationActivity.
     */
    public static boolean isDriverOnline;

    private int createdActivities;
    private int startedActivities;

    public static NabiApplication getInstance() {
        return (NabiApplication) BaseNabiApplication.getInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        new WspClientImpl(this);
        LocationProvider.getInstance().init(this);
        registerActivityLifecycleCallbacks(new ActivityCounter());
        installCrashHandler();
    }

    /**
     * Sends the intent to its service. OrderService's "startForeground" command starts it as a
     * foreground service, which it becomes at once.
     */
    public void launchService(Intent intent) {
        if (intent.getComponent() != null
                && OrderService.class.getName().equals(intent.getComponent().getClassName())
                && "startForeground".equals(intent.getAction())) {
            ContextCompat.startForegroundService(this, intent);
        } else {
            startService(intent);
        }
    }

    public void sendServiceIntent(Intent intent) {
        launchService(intent);
    }

    public void startServiceIntent(Intent intent) {
        launchService(intent);
    }

    public void startServiceCompat(Intent intent) {
        launchService(intent);
    }

    public void sendToService(Intent intent) {
        launchService(intent);
    }

    public void startServiceCommand(Intent intent) {
        launchService(intent);
    }

    public void startWsService(Intent intent) {
        launchService(intent);
    }

    public void sendCommand(Intent intent) {
        launchService(intent);
    }

    /**
     * Null while no activity exists; otherwise true while none of them is started.
     */
    public Boolean isAppInBackground() {
        if (createdActivities == 0 && startedActivities == 0) {
            return null;
        }
        return startedActivities == 0;
    }

    /**
     * True while at least one activity is started (visible).
     */
    public boolean isInForeground() {
        return startedActivities > 0;
    }

    /**
     * True while at least one activity exists.
     */
    public boolean isActive() {
        return createdActivities > 0;
    }

    private void installCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            Log.e("NabiApplication", "Uncaught exception, restarting", throwable);
            Context context = getApplicationContext();
            Intent intent = new Intent(context, AuthorizationActivity.class);
            intent.putExtra("APP_CRASHED", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.set(AlarmManager.ELAPSED_REALTIME,
                    SystemClock.elapsedRealtime() + CRASH_RESTART_DELAY_MS, pendingIntent);
            Process.killProcess(Process.myPid());
        });
    }

    private class ActivityCounter implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            createdActivities++;
        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedActivities++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedActivities--;
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            createdActivities--;
        }
    }
}
