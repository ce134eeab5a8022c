/*
 * Builds and posts a system notification for a NotificationHandler. Subclasses name the channel
 * through getChannelId and getChannelName. buildNotification makes sure that channel exists and
 * fills a builder from the handler's icons, title, body and tap PendingIntent. showNotification
 * then posts the result under the handler's tag and a random id, unless it is a chat message from
 * the user whose chat is open.
 */
package com.welroto.messaging;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;
import com.welroto.persistence.preferences.PreferencesManager;

public abstract class NotificationSender
{
    /**
     * Taken once in the constructor and used only for posting; buildNotification looks up its own
     * manager for the channel work.
     */
    private NotificationManager notificationManager;
    
    public NotificationSender(final Context context) {
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
    
    protected NotificationCompat.Builder buildNotification(final Context context, final NotificationHandler notificationHandler) {
        // On API 26 and later a notification is only shown on an existing channel, so create it
        // once if absent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel is created only when absent, so a later change to getChannelName or to
            // the importance does not reach an existing channel.
            if (notificationManager.getNotificationChannel(this.getChannelId()) == null) {
                final NotificationChannel notificationChannel = new NotificationChannel(this.getChannelId(), this.getChannelName(), NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.setShowBadge(true);
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
        final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, this.getChannelId());
        notificationBuilder.setSmallIcon(notificationHandler.getSmallIcon());
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setDefaults(NotificationCompat.DEFAULT_ALL);
        notificationBuilder.setContentTitle(notificationHandler.getTitle());
        notificationBuilder.setContentText(notificationHandler.getBody());
        notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        notificationBuilder.setVibrate(new long[] { 1000L });
        final int largeIcon = notificationHandler.getLargeIcon();
        // A handler returning NO_ICON, as DefaultNotificationHandler does, gets no large icon.
        if (largeIcon != NotificationHandler.NO_ICON) {
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), largeIcon));
        }
        notificationBuilder.setContentIntent(notificationHandler.createPendingIntent(context));
        return notificationBuilder;
    }
    
    protected abstract String getChannelId();
    
    protected abstract String getChannelName();
    
    protected String getMessageType(final RemoteMessage remoteMessage) {
        // A missing "type" and an empty "type" both yield an empty string.
        if (remoteMessage.getData() != null && !TextUtils.isEmpty(remoteMessage.getData().get("type"))) {
            return remoteMessage.getData().get("type");
        }
        return "";
    }
    
    public void showNotification(final Context context, final NotificationHandler notificationHandler) {
        // The builder is made, and the channel created, even when the notification is then
        // suppressed.
        final NotificationCompat.Builder buildNotification = this.buildNotification(context, notificationHandler);
        String userId = notificationHandler.getDataValue("user_id");

        // skip chat messages from the user whose chat is currently open
        final boolean chatIsOpen = userId != null && PreferencesManager.getInstance().getCurrentChatUserId().longValue() == Long.parseLong(userId) && "chat_message".equals(notificationHandler.getType());
        if (!chatIsOpen) {
            this.notificationManager.notify(notificationHandler.readTag(), notificationHandler.generateId(), buildNotification.build());
        }

    }
}
