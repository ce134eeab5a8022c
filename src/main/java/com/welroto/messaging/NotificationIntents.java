package com.welroto.messaging;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Creates a valid {@link android.content.Intent} for an {@link android.app.Notification} the user interacted with.
 * Can contains logic to create Intent for desired class.
 */
public final class NotificationIntents
{
    /**
     * Copies extras from the source into the target and returns the target. A null source or a
     * source without extras leaves the target unchanged.
     */
    public static Intent mergeExtras(Intent sourceToExtras, Intent targetToModify)
    {
        Bundle extras = getExtras(sourceToExtras);

        if (extras != null) {
            targetToModify.putExtras(extras);
        }
        return targetToModify;
    }

    /**
     * Creates special {@link android.content.Intent} based on the notification the user opened.
     *
     * @param context - the {@link android.content.Context}
     * @param intent - the intent the {@link android.app.Notification} was opened with
     */
    public static Intent createIntentFor(Context context, Intent intent)
    {
        // Stays null for an unmatched type, or when a chat or request notification has no extras.
        // Callers must handle a null result.
        Intent resultIntent = null;
        // pick Intent generation strategy according to notification type
        Bundle extras = intent.getExtras(); // collect data from the intent
        // The preorder check needs no extras bundle. The chat and request intents read their ids
        // from the extras.
        if (PreorderNotificationHandler.isPreorderNotification(intent)) {
            resultIntent = PreorderNotificationHandler.createMainIntent(context);
        } else if (ChatNotificationHandler.isChatMessage(intent)) {
            if (extras != null) {
                resultIntent = ChatNotificationHandler.buildChatIntent(context, extras);
            }
        } else if (RequestNotificationHandler.isRequestNotification(intent)) {
            if (extras != null) {
                resultIntent = RequestNotificationHandler.createRequestDetailIntent(context, extras);
            }
        }
        return resultIntent;
    }

    private static Bundle getExtras(Intent intent)
    {
        return intent != null ? intent.getExtras() : null;
    }
}
