/*
 * Sets the driver's working stage to offline, then sends a stop action to each of WSService,
 * ChatService and OrderService through the application's startServiceIntent.
 */
package com.welroto.controller.service.commands;

import android.content.Context;
import android.content.Intent;

import com.welroto.NabiApplication;
import com.welroto.controller.service.ChatService;
import com.welroto.controller.service.OrderService;
import com.welroto.controller.service.WSService;
import com.welroto.model.entity.WorkingMode;

public class ServiceStopper {

    public static void stopAllServices(Context context) {
        // The working stage is reset to offline before any of the stop intents go out.
        WorkingMode.getInstance().updateStage(WorkingMode.STAGE_OFFLINE);

        Intent wsIntent = new Intent(context, WSService.class);
        wsIntent.setAction("com.welroto.driver.WSService.stopService");
        NabiApplication.getInstance().startServiceIntent(wsIntent);

        Intent chatIntent = new Intent(context, ChatService.class);
        chatIntent.setAction("com.welroto.driver.ChatService.stop");
        NabiApplication.getInstance().startServiceIntent(chatIntent);

        Intent orderIntent = new Intent(context, OrderService.class);
        // OrderService gets the same stopForeground action that OrderServiceIntents.stopForeground
        // sends. Background listening is handled by a separate stopBackgroundListening call and is
        // not sent here.
        orderIntent.setAction("stopForeground");
        NabiApplication.getInstance().startServiceIntent(orderIntent);
    }
}
