/*
 * Closes any task of this app whose base activity is RequestDetailActivity, then finishes. Nothing
 * is displayed while it runs.
 */
package com.welroto.ui.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Shows nothing: removes the separate task that RequestDetailActivity runs in for a background
 * order, then finishes itself.
 */
public class ClearRequestDetailTaskActivity extends Activity {

    public static Intent createIntent(Context context) {
        // NEW_TASK lets non-activity contexts start it, and NO_ANIMATION keeps the brief launch
        // from showing a transition.
        return new Intent(context, ClearRequestDetailTaskActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.AppTask task : manager.getAppTasks()) {
            ActivityManager.RecentTaskInfo taskInfo = task.getTaskInfo();
            // Tasks without a base activity are skipped, and only a name match removes the task,
            // recents entry included.
            if (taskInfo.baseActivity != null && taskInfo.baseActivity.getClassName()
                    .equals(RequestDetailActivity.class.getName())) {
                task.finishAndRemoveTask();
            }
        }
        // Finishes at once so this activity does not stay in a task after the cleanup.
        finish();
    }
}
