/*
 * Blocks a customer from the chat's info dialog and then removes them from the blacklist screen,
 * with the test backend holding the list between screens. openBlacklist builds the list screen,
 * waits for its load to end and checks it is empty or holds the one expected name; confirm accepts
 * the latest alert. The test expects an empty list, blocks, expects one entry, removes it and
 * expects an empty list again, so each step rests on the server state the previous one left.
 */
package com.welroto.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.netfi.delivery.courier.R;
import com.welroto.Backend;
import com.welroto.persistence.preferences.PreferencesManager;
import com.welroto.ui.activity.BaseBlackListActivity;
import com.welroto.ui.activity.ChatActivity;
import com.welroto.ui.dialog.CustomerInfoDialog;

import courier.server.CourierServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Block a customer from the chat, manage the blacklist. */
@RunWith(RobolectricTestRunner.class)
public class BlacklistTest {
    /**
     * Started by the test itself and stopped by the teardown when set.
     */
    private CourierServer server;

    @After
    public void stop() throws Exception {
        if (server != null) server.stop();
    }

    /**
     * Idles first so the confirmation dialog is showing, clicks its positive button, then idles
     * again to run what the click posted.
     */
    private static void confirm() {
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * A null expect means the list must be empty; otherwise it must hold exactly one row showing
     * that name.
     */
    private BaseBlackListActivity openBlacklist(String expect) {
        BaseBlackListActivity list = Robolectric.buildActivity(BaseBlackListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_blacklist);
        TextView empty = list.findViewById(R.id.textview_error_blacklist);
        // A finished load leaves either the list or the empty label visible, so waiting for either
        // covers both outcomes.
        Backend.await("blacklist", 20000, () -> rows.getVisibility() == View.VISIBLE
                || empty.getVisibility() == View.VISIBLE);
        if (expect == null) {
            assertEquals(list.getString(R.string.label_empty_blacklist), empty.getText().toString());
        } else {
            // Lets the adapter lay out its rows, since a row's view holder is read next.
            ShadowLooper.idleMainLooper();
            assertEquals(1, rows.getAdapter().getItemCount());
            TextView name = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.favourite_driver_name);
            assertEquals(expect, name.getText().toString());
        }
        return list;
    }

    @Test
    public void customerBlockedFromChatIsListedAndCanBeRemoved() throws Exception {
        server = Backend.start();
        PreferencesManager.getInstance().setUserToken(server.token("79001234567"));
        openBlacklist(null);

        // Opens the chat with customer 1, the id passed to createIntent, in the customer role.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                ChatActivity.createIntent(RuntimeEnvironment.getApplication(), 1, "", "customer")).setup().get();
        TextView title = chat.findViewById(R.id.textview_title_toolbar_chat);
        // The title shows the customer's name once the chat info arrived; the photo click relies
        // on that info.
        Backend.await("chat info", 20000, () -> "Anna".contentEquals(title.getText()));
        chat.onPhotoClick();
        ShadowLooper.idleMainLooper();
        // The info dialog is looked up by its class-name tag.
        CustomerInfoDialog info = (CustomerInfoDialog) chat.getSupportFragmentManager()
                .findFragmentByTag(CustomerInfoDialog.class.getName());
        info.getDialog().findViewById(R.id.textview_ban_user).performClick();
        confirm();
        View body = info.getDialog().findViewById(R.id.container_item_driver_togo_body);
        // Right after confirming, the body is hidden while the block request is out; it shows
        // again once the server answered.
        assertEquals(View.INVISIBLE, body.getVisibility());
        Backend.await("blocked", 20000, () -> body.getVisibility() == View.VISIBLE);

        BaseBlackListActivity list = openBlacklist("Anna");
        RecyclerView rows = list.findViewById(R.id.recycler_blacklist);
        // Tapping the entry opens a dialog whose blacklist label, once confirmed, removes the
        // customer.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        Dialog shown = ShadowDialog.getLatestDialog();
        shown.findViewById(R.id.textview_label_to_black_list).performClick();
        confirm();
        TextView empty = list.findViewById(R.id.textview_error_blacklist);
        // The empty label turns visible once the removal took effect and the list has no entries
        // left.
        Backend.await("removed", 20000, () -> empty.getVisibility() == View.VISIBLE);
        assertEquals(list.getString(R.string.label_empty_blacklist), empty.getText().toString());
    }
}
