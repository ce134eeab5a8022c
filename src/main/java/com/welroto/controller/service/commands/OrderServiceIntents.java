/*
 * Sends single-action commands to OrderService through the application's startServiceIntent: two
 * start and two stop foreground mode and background listening. Each method builds an explicit
 * intent whose action string is the only data it carries.
 */
package com.welroto.controller.service.commands;

import android.content.Context;
import android.content.Intent;

import com.welroto.NabiApplication;
import com.welroto.controller.service.OrderService;

public class OrderServiceIntents {

    public static void startForeground(Context context) {
        Intent intent = new Intent(context, OrderService.class);
        intent.setAction("startForeground");
        NabiApplication.getInstance().startServiceIntent(intent);
    }

    public static void startBackgroundListening(Context context) {
        Intent intent = new Intent(context, OrderService.class);
        intent.setAction("startBackgroundWrapListenet");
        NabiApplication.getInstance().startServiceIntent(intent);
    }

    /**
     * ServiceStopper.stopAllServices sends this same "stopForeground" action along with its other
     * stop requests.
     */
    public static void stopForeground(Context context) {
        Intent intent = new Intent(context, OrderService.class);
        intent.setAction("stopForeground");
        NabiApplication.getInstance().startServiceIntent(intent);
    }

    public static void stopBackgroundListening(Context context) {
        Intent intent = new Intent(context, OrderService.class);
        intent.setAction("stopBackgroundWrapListenet");
        NabiApplication.getInstance().startServiceIntent(intent);
    }
}
