/*
 * Sends FCM data messages straight to FcmMessaging.onMessageReceived and checks what each push
 * type starts or posts. It then checks where a notification tap leads by creating PayloadActivity
 * with the tap's extras and reading the activity it starts. Whether PreferencesManager holds a
 * user token changes each outcome, so tests set one partway through to cover both cases.
 * NotificationIntents.createIntentFor is also called directly to map more types to their screens.
 */
package com.welroto.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.welroto.controller.service.FcmMessaging;
import com.welroto.features.payloads.PayloadActivity;
import com.welroto.persistence.preferences.PreferencesManager;
import com.welroto.ui.activity.AuthorizationActivity;
import com.welroto.ui.activity.ChatActivity;
import com.welroto.ui.activity.NavigationActivity;
import com.welroto.ui.activity.RequestDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

/** "Are you online?", FCM push handling, notification tap routing. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The shadow manager keeps each posted notification under its id, so tests can count
     * notifications and read their titles.
     */
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

    /**
     * Every push carries its type and the fixed request_id "7". A non-null title adds the
     * notification keys, so the message also carries a notification part with that title.
     */
    private void push(String type, String title) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("courier@fcm").addData("type", type)
                .addData("request_id", "7");
        if (title != null) message.addData("gcm.n.e", "1").addData("gcm.n.title", title);
        // A fresh service is built for each push, and the message is handled synchronously on the
        // test thread.
        Robolectric.buildService(FcmMessaging.class).create().get().onMessageReceived(message.build());
    }

    @Test
    public void sendCoordinatesPushAsksIfOnline() {
        push("send_coordinates", null);
        // With no token stored, send_coordinates is dropped: no activity starts and no
        // notification is posted.
        assertNull("no token: dropped", shadowOf((android.app.Application) app).getNextStartedActivity());
        assertEquals(0, notifications.size());

        PreferencesManager.getInstance().setUserToken("t");
        push("send_coordinates", null);
        Intent next = shadowOf((android.app.Application) app).getNextStartedActivity();
        assertEquals(AuthorizationActivity.class.getName(), next.getComponent().getClassName());
        // With a token, the same push starts AuthorizationActivity and posts notification 111 with
        // the question as its title.
        assertEquals("Вы на линии?", notifications.getNotification(111).extras.getString("android.title"));
    }

    @Test
    public void preorderPushPostsItsTitleAndOtherTypesAreDropped() {
        PreferencesManager.getInstance().setUserToken("t");
        // An unrecognised type posts nothing, even with a token and a title.
        push("order_unknown", "x");
        assertEquals(0, notifications.size());
        push("preorder_notification", "Pre-order at 10:00");
        // A pre-order push is posted under id 3 and keeps the title it arrived with.
        assertEquals("Pre-order at 10:00", notifications.getNotification(3).extras.getString("android.title"));
    }

    /**
     * Builds PayloadActivity with the tap's extras and returns the intent it starts, or null if it
     * starts none. The root flag must be set before create so onCreate sees it, and the activity
     * is expected to finish itself during create.
     */
    private Intent tap(boolean root, Intent extras) {
        ActivityController<PayloadActivity> c = Robolectric.buildActivity(PayloadActivity.class,
                new Intent(app, PayloadActivity.class).putExtras(extras));
        shadowOf(c.get()).setIsTaskRoot(root);
        PayloadActivity activity = c.create().get();
        assertEquals(true, activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void notificationTapOpensTheRightScreen() {
        Intent chat = new Intent().putExtra("type", "chat_message").putExtra("user_id", "42")
                .putExtra("avatar", "a.png");
        // As task root, the tap goes through AuthorizationActivity and passes user_id along.
        Intent viaAuth = tap(true, chat);
        assertEquals(AuthorizationActivity.class.getName(), viaAuth.getComponent().getClassName());
        assertEquals("42", viaAuth.getStringExtra("user_id"));
        // When not root and with no token, the tap opens nothing.
        assertNull("no token: nothing opens", tap(false, chat));

        PreferencesManager.getInstance().setUserToken("t");
        // With a token and not root, the tap opens ChatActivity directly, turning the string
        // user_id "42" into the long receiverID 42.
        Intent direct = tap(false, chat);
        assertEquals(ChatActivity.class.getName(), direct.getComponent().getClassName());
        assertEquals(42L, direct.getLongExtra("receiverID", 0));

        // A transfer_preorder with request_id "5" maps to RequestDetailActivity with 5 as a long
        // extra.
        Intent request = NotificationIntents.createIntentFor(app, new Intent().putExtra("type", "transfer_preorder")
                .putExtra("request_id", "5").putExtra("customer_id", "9"));
        assertEquals(RequestDetailActivity.class.getName(), request.getComponent().getClassName());
        assertEquals(5L, request.getLongExtra("com.netfi.delivery.courier.EXTRA_REQUEST", 0));
        assertEquals(NavigationActivity.class.getName(), NotificationIntents.createIntentFor(app,
                new Intent().putExtra("type", "preorder_notification")).getComponent().getClassName());
        // An unmapped type yields null instead of an intent.
        assertNull(NotificationIntents.createIntentFor(app, new Intent().putExtra("type", "other")));
    }
}
