/*
 * Covers sharing the courier's promo code as an invite link and sending feedback on an order. The
 * promo test reads the link text from the chooser intent and checks where the back press leads;
 * the feedback tests depend on the ActiveOrder singleton, which one sets to an order placed on the
 * server and the other leaves empty. Teardown stops the backend when it was started and clears the
 * active order so no later test inherits it.
 */
package com.welroto.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.netfi.delivery.courier.R;
import com.welroto.Backend;
import com.welroto.model.entity.ActiveOrder;
import com.welroto.model.entity.RequestEntity;
import com.welroto.persistence.preferences.PreferencesManager;
import com.welroto.ui.activity.LeaveFeedbackActivity;
import com.welroto.ui.activity.NavigationActivity;
import com.welroto.ui.activity.UserPromocodeActivity;
import com.welroto.ui.dialog.ShareUserDialog;

import courier.server.CourierServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** My promo code / invite, leave feedback on an order. */
@RunWith(RobolectricTestRunner.class)
public class ShareFeedbackTest {
    /**
     * Preferences singleton; each test stores the token, id and code it needs before building a
     * screen.
     */
    private final PreferencesManager prefs = PreferencesManager.getInstance();
    private CourierServer server;

    @After
    public void stop() throws Exception {
        if (server != null) server.stop();
        // ActiveOrder is process-wide; left set, it would carry this test's order into the next
        // one.
        ActiveOrder.getInstance().setActiveOrder(null);
    }

    @Test
    public void promoCodeIsSharedAsALinkFromTheServer() throws Exception {
        server = Backend.start();
        prefs.setUserToken(server.token("79001234567"));
        // The promo screen shows the stored code, and the share request is made for this user.
        prefs.setUserId(1);
        prefs.setPromocode("D1");
        UserPromocodeActivity activity = Robolectric.buildActivity(UserPromocodeActivity.class).setup().get();
        assertEquals("D1", ((TextView) activity.findViewById(R.id.textview_promocode)).getText().toString());
        activity.findViewById(R.id.button_share_promocode).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment share = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(ShareUserDialog.class.getName());
        // The passenger option of the share dialog asks the server for the link; the share sheet
        // opens once it arrives.
        share.getDialog().findViewById(R.id.tvPassenger).performClick();
        // A one-element array lets the waiting lambda keep the intent it found, since a lambda
        // cannot assign a local variable.
        Intent[] chooser = new Intent[1];
        Backend.await("share sheet", 20000, () -> (chooser[0] = shadowOf(activity).getNextStartedActivity()) != null);
        // The chooser wraps the actual send intent, whose text is the share message, a newline and
        // the server's link URL with a code parameter.
        String text = chooser[0].<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith(activity.getString(R.string.driver_share_yours_to_customer) + "\n"
                + server.httpUrl() + "user/link?code="));

        // Back from the promo screen starts the hub with mode_profile set to RETURN_PROFILE.
        activity.onBackPressed();
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("RETURN_PROFILE", back.getStringExtra("mode_profile"));
    }

    /**
     * Idles after setup so the work the screen posted, such as filling the reason list, has run
     * before a test clicks.
     */
    private LeaveFeedbackActivity openFeedback() {
        LeaveFeedbackActivity activity = Robolectric.buildActivity(LeaveFeedbackActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void feedbackOnTheActiveOrderIsSent() throws Exception {
        server = Backend.start();
        prefs.setUserToken(server.token("79001234567"));
        RequestEntity order = new RequestEntity();
        // placeOrder returns the new request's id, which becomes the active order the feedback is
        // sent against.
        order.setRequestId(server.placeOrder(1, 55.75, 37.61, "Tverskaya 1", 300));
        ActiveOrder.getInstance().setActiveOrder(order);
        LeaveFeedbackActivity activity = openFeedback();

        // Sending with no reason chosen only shows a toast and sends nothing.
        activity.findViewById(R.id.button_send_feedback).performClick();
        assertEquals(activity.getString(R.string.toast_select_feedback_reason), ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper();

        RecyclerView reasons = activity.findViewById(R.id.recyclerview_feedback_reason);
        // Reason row 1 is chosen through its container view, the view that takes the click.
        reasons.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.container_feedback_item).performClick();
        ShadowLooper.idleMainLooper();
        ((EditText) activity.findViewById(R.id.edittext_feedback_comment)).setText("Wrong house number");
        activity.findViewById(R.id.button_send_feedback).performClick();
        // The server's acceptance shows an alert; confirming it closes the screen.
        Backend.await("feedback received", 20000, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void feedbackWithoutAnActiveOrderClosesTheScreen() {
        LeaveFeedbackActivity activity = openFeedback();
        // With no active order there is nothing to send against: the screen shows the
        // download-error toast and finishes.
        activity.findViewById(R.id.button_send_feedback).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.label_error_download), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
