/*
 * Logs the user out by clearing preferences (keeping their preserved state), app data and chat
 * storage. It stops ChatService and WSService by sending each its stop action. It then opens
 * LogInActivity as a fresh task, passing the caller's origin as an extra.
 */
package com.welroto.logout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.welroto.NabiApplication;
import com.welroto.controller.service.ChatService;
import com.welroto.controller.service.WSService;
import com.welroto.persistence.database.ChatManager;
import com.welroto.persistence.preferences.PreferencesManager;
import com.welroto.photo.AppUtils;
import com.welroto.ui.activity.LogInActivity;

public class LogoutHelper {

    public static void logout() {
        PreferencesManager.getInstance().clearPreservingState();
        AppUtils.clearData();
        ChatManager.getInstance().resetStorage();
    }

    /**
     * Services are stopped before the login screen opens. CLEAR_TASK together with NEW_TASK drops
     * the existing back stack, and from goes into the parent extra. A null context does nothing,
     * and any exception is logged, not thrown.
     */
    public static void openLoginScreen(Context context, int from) {
        if (context == null) {
            return;
        }
        try {
            stopServices(context);
            Intent intent = new Intent(context, LogInActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("parent", from);
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e(LogoutHelper.class.getName(), "error = " + e.getLocalizedMessage());
        }
    }

    public static void logoutAndOpenLogin(Activity context) {
        if (context == null) {
            return;
        }

        // Stored data is cleared before the login screen opens, with 1 as the parent value.
        logout();

        openLoginScreen(context, 1);

    }

    /**
     * Each service is stopped by delivering an intent with its stop action through
     * startServiceIntent, ChatService first; a null context sends nothing.
     */
    public static void stopServices(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, ChatService.class);
            intent.setAction("com.welroto.driver.ChatService.stop");
            NabiApplication.getInstance().startServiceIntent(intent);
            intent = new Intent(context, WSService.class);
            intent.setAction("com.welroto.driver.WSService.stopService");
            NabiApplication.getInstance().startServiceIntent(intent);
        }
    }
}
