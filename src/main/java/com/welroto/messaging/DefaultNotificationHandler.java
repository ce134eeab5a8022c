/*
 * Builds notifications with a fixed small icon, no large icon, no activity intent and no
 * stickiness, whose tap opens NavigationActivity.
 */
package com.welroto.messaging;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.welroto.ui.activity.NavigationActivity;
import com.netfi.delivery.courier.R;

/**
 * Fallback handler whose notification opens {@link NavigationActivity}.
 */
class DefaultNotificationHandler extends NotificationHandler
{
    DefaultNotificationHandler(RemoteMessage remoteMessage) {
        super(remoteMessage);
    }

    @Override
    protected PendingIntent createPendingIntent(Context context)
    {
        // The fixed request code 10003 with FLAG_UPDATE_CURRENT makes every notification from this
        // handler share one PendingIntent; FLAG_IMMUTABLE is required for PendingIntents on
        // Android 12 and later unless FLAG_MUTABLE is given.
        return PendingIntent.getActivity(context, 10003, new Intent(context, NavigationActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public Intent createActivityIntent(Context context)
    {
        return null;
    }

    @Override
    public int getLargeIcon()
    {
        return NO_ICON;
    }

    @Override
    public int getSmallIcon()
    {
        return R.drawable.ic_notification_nabi;
    }

    @Override
    public boolean isSticky()
    {
        return false;
    }
}
