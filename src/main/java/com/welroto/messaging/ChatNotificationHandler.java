/*
 * Turns the extras of a tapped chat-message notification into an intent for ChatActivity, and
 * recognises such intents by their "type" extra being "chat_message".
 */
package com.welroto.messaging;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welroto.deeplink.DefaultValues;
import com.welroto.ui.activity.ChatActivity;

public abstract class ChatNotificationHandler extends NotificationHandler
{
    protected ChatNotificationHandler() {
        super(null);
    }

    public static Intent buildChatIntent(Context context, Bundle data)
    {
        String stringUserId = data.getString("user_id");
        // A missing user_id becomes INVALID_LONG; a non-numeric one throws NumberFormatException.
        long userId = stringUserId != null ? Long.parseLong(stringUserId) : DefaultValues.INVALID_LONG;

        // Missing avatar and interlocutor extras default to empty strings.
        return ChatActivity.createIntent(context, userId, data.getString("avatar", ""),
                data.getString("interlocutor", ""));
    }

    public static boolean isChatMessage(Intent intent)
    {
        String type = intent.getStringExtra("type");
        return "chat_message".equals(type);
    }
}
