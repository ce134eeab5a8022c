/*
 * Recognises preorder notifications by the "type" extra "preorder_notification" and opens
 * NavigationActivity for them, passing no extras on.
 */
package com.welroto.messaging;

import android.content.Context;
import android.content.Intent;

import com.welroto.ui.activity.NavigationActivity;

public abstract class PreorderNotificationHandler extends NotificationHandler
{
    protected PreorderNotificationHandler() {
        super(null);
    }

    public static Intent createMainIntent(Context context)
    {
        return new Intent(context, NavigationActivity.class);
    }

    public static boolean isPreorderNotification(Intent intent)
    {
        // hasExtra keeps an intent without a "type" extra from reaching equals on null.
        return intent.hasExtra("type")
                && intent.getStringExtra("type").equals("preorder_notification");
    }
}
