package com.welroto.chat;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netfi.delivery.courier.R;
import com.welroto.Backend;
import com.welroto.persistence.preferences.PreferencesManager;
import com.welroto.ui.activity.ChatMembersListActivity;

import courier.server.CourierServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J37–J39: chat contacts, a chat with a customer, automatic status messages. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private static final String PHONE = "79001234567";
    private CourierServer server;

    @Before
    public void login() throws Exception {
        server = Backend.start();
        PreferencesManager.getInstance().setUserToken(server.token(PHONE));
        PreferencesManager.getInstance().setUserId(101);
    }

    @After
    public void stop() throws Exception {
        Backend.stopServices();
        server.stop();
    }

    @Test
    public void contactListShowsCustomersAndSupport() {
        ChatMembersListActivity activity = Robolectric.buildActivity(ChatMembersListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recylcer_history);
        TextView support = activity.findViewById(R.id.txtview_chat_net_fi_name);
        Backend.await("contacts", 20000, () -> {
            Backend.runServices();
            return support.getText().length() > 0;
        });
        assertEquals("Courier support", support.getText().toString());
        assertEquals(1, list.getAdapter().getItemCount());
        list.layout(0, 0, 480, 800);
        assertEquals("Anna", ((TextView) list.getChildAt(0).findViewById(R.id.txtview_chat_member_name)).getText().toString());
    }
}
