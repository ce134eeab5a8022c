/*
 * Reacts to a last-request update broadcast whose answer parses to an exclusive request while the
 * app is active. It skips request ids it has already handled. For non-automatic orders it opens
 * the exclusive-request notification screen. It then records the id and, if a task based on
 * RequestDetailActivity is found, starts ClearRequestDetailTaskActivity.
 */
package com.welroto.ui.broadcast;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.welroto.NabiApplication;
import com.welroto.controller.parser.ApiResponseParser;
import com.welroto.model.entity.RequestEntity;
import com.welroto.persistence.preferences.PreferencesManager;
import com.welroto.ui.activity.ClearRequestDetailTaskActivity;
import com.welroto.ui.activity.ExclusiveRequestNotificationActivity;
import com.welroto.ui.activity.RequestDetailActivity;

import timber.log.Timber;

public class RequestStatusBroadcast extends BroadcastReceiver {

    /**
     * Looks for a task whose base activity is RequestDetailActivity and that still holds
     * activities. Below API 23 it checks getRunningTasks, capped at 100 entries; from API 23 on it
     * uses getAppTasks. Any exception is logged and the result stays false.
     */
    private boolean isDetailActivityRunning(Context context) {
        boolean isDetailActivityRunning = false;
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (manager != null) {
                if (Build.VERSION.SDK_INT < 23) {
                    for (ActivityManager.RunningTaskInfo task : manager.getRunningTasks(100)) {
                        if (task.baseActivity != null && task.baseActivity.getClassName()
                                .equals(RequestDetailActivity.class.getName()) && task.numActivities != 0) {
                            isDetailActivityRunning = true;
                        }
                    }
                } else {
                    for (ActivityManager.AppTask task : manager.getAppTasks()) {
                        ActivityManager.RecentTaskInfo taskInfo = task.getTaskInfo();
                        if (taskInfo.baseActivity != null && taskInfo.baseActivity.getClassName()
                                .equals(RequestDetailActivity.class.getName()) && taskInfo.numActivities != 0) {
                            isDetailActivityRunning = true;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Timber.e(ex);
        }
        return isDetailActivityRunning;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.welroto.driver.ORDER.lastrequest.update".equals(intent.getAction())) {
            String data = intent.getStringExtra("answer");
            // A null result from parseRequest makes the check below ignore the broadcast.
            RequestEntity entity = new ApiResponseParser().parseRequest(data);
            if (entity != null
                    && "exclusive".equals(entity.getResponseStatus())
                    && NabiApplication.getInstance().isActive()) {
                // The id saved further down makes a repeated broadcast for the same exclusive
                // request return here, so the screens are not started twice.
                if (PreferencesManager.getInstance().getLastExclusiveRequestId() == entity.getRequestId()) {
                    return;
                }
                if (!entity.isOrderAuto()) {
                    Intent exclusiveIntent = ExclusiveRequestNotificationActivity.createIntent(context);
                    context.startActivity(exclusiveIntent);
                }
                // The id is recorded for automatic orders as well, even though no notification
                // screen was opened for them.
                PreferencesManager.getInstance().setLastExclusiveRequestId(entity.getRequestId());
                if (isDetailActivityRunning(context)) {
                    Intent finishIntent = ClearRequestDetailTaskActivity.createIntent(context);
                    context.startActivity(finishIntent);
                }
            }
        }
    }
}
