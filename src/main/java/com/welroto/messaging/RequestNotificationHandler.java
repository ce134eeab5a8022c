/*
 * Recognises request notifications, whose "type" extra is "favorite_request" or
 * "transfer_preorder", and turns their request_id and customer_id extras into an intent for
 * RequestDetailActivity.
 */
package com.welroto.messaging;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.welroto.deeplink.DefaultValues;
import com.welroto.ui.activity.RequestDetailActivity;

public abstract class RequestNotificationHandler extends NotificationHandler
{
    protected RequestNotificationHandler() {
        super(null);
    }

    public static Intent createRequestDetailIntent(Context context, Bundle data)
    {
        // Both ids are read as strings, so ids stored as longs in the bundle come back null and
        // map to INVALID_LONG.
        String requestId = data.getString("request_id");
        String customerId = data.getString("customer_id");

        // Empty or missing ids become INVALID_LONG. Non-numeric ids throw NumberFormatException.
        return RequestDetailActivity.createIntent(context,
                !TextUtils.isEmpty(requestId) ? Long.valueOf(requestId) : DefaultValues.INVALID_LONG,
                !TextUtils.isEmpty(customerId) ? Long.valueOf(customerId) : DefaultValues.INVALID_LONG);
    }

    public static boolean isRequestNotification(Intent intent)
    {
        String type = intent.getStringExtra("type");
        // Comparing from the constant makes a missing "type" return false.
        return "favorite_request".equals(type)
                || "transfer_preorder".equals(type);
    }
}
