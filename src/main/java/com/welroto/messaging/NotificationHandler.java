/*
 * Wraps one FCM RemoteMessage and exposes what a notification needs: title, body and tag from its
 * notification part, and the "type" and other values from its data map. Subclasses supply icons,
 * the tap intents and stickiness. NotificationSender reads all of these through the getters,
 * readTag and generateId when it builds and posts the notification.
 */
package com.welroto.messaging;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import java.util.UUID;

public abstract class NotificationHandler
{
    /**
     * Sentinel for getLargeIcon meaning no large icon; NotificationSender skips setLargeIcon when
     * it sees this value.
     */
    public static int NO_ICON;
    protected RemoteMessage remoteMessage;
    
    static {
        NotificationHandler.NO_ICON = -1;
    }
    
    public NotificationHandler(final RemoteMessage remoteMessage) {
        this.remoteMessage = remoteMessage;
    }
    
    public String getBody() {
        return this.readBody();
    }
    
    public abstract Intent createActivityIntent(final Context context);
    
    protected abstract PendingIntent createPendingIntent(final Context context);
    
    /**
     * Random on each call, so each posted notification gets its own id and does not replace an
     * earlier one with the same tag.
     */
    protected int generateId() {
        return UUID.randomUUID().hashCode();
    }

    /**
     * Returns null when the data map has no such key.
     */
    public String getDataValue(String key){
        return remoteMessage.getData().get(key);
    }
    
    public abstract int getLargeIcon();
    
    /**
     * Returns null when the message has no notification part, unlike readTitle and readBody,
     * which return "".
     */
    protected String readTag() {
        final RemoteMessage.Notification notification = this.remoteMessage.getNotification();
        if (notification != null) {
            return notification.getTag();
        }
        return null;
    }
    
    public String getTitle() {
        return this.readTitle();
    }
    
    protected String readTitle() {
        final RemoteMessage.Notification notification = this.remoteMessage.getNotification();
        if (notification != null) {
            return notification.getTitle();
        }
        return "";
    }
    
    public abstract int getSmallIcon();
    
    public String getType() {
        return this.readType();
    }
    
    /**
     * Returns an empty string when there is no message, no data map or no "type" key.
     */
    protected String readType() {
        if (this.remoteMessage != null && this.remoteMessage.getData() != null) {
            if (this.remoteMessage.getData().get("type") != null) {
                return this.remoteMessage.getData().get("type");
            }
        }
        return "";
    }
    
    protected String readBody() {
        final RemoteMessage.Notification notification = this.remoteMessage.getNotification();
        if (notification != null) {
            return notification.getBody();
        }
        return "";
    }
    
    public abstract boolean isSticky();
}
