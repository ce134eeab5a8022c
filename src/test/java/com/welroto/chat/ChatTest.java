package com.welroto.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netfi.delivery.courier.R;
import com.welroto.Backend;
import com.welroto.NabiApplication;
import com.welroto.controller.parser.MessageParser;
import com.welroto.controller.service.WSService;
import com.welroto.persistence.preferences.PreferencesManager;
import com.welroto.controller.service.commands.ChatNotifier;
import com.welroto.persistence.database.ChatManager;
import com.welroto.persistence.database.DBHandler;
import com.welroto.model.entity.MessageEntity;
import com.welroto.ui.activity.ChatActivity;
import com.welroto.ui.activity.ChatMembersListActivity;

import courier.server.CourierServer;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Chat contacts, a chat with a customer, automatic status messages. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private static final String PHONE = "79001234567";
    private CourierServer server;

    @Before
    public void login() throws Exception {
        ChatManager.getInstance().resetStorage(); // the in-memory Realm outlives each test's app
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
        assertEquals("Anna", text(list, 0, R.id.txtview_chat_member_name));
    }

    @Test
    public void deletedChatLeavesTheList() {
        ChatMembersListActivity activity = Robolectric.buildActivity(ChatMembersListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recylcer_history);
        Backend.await("contacts", 20000, () -> {
            Backend.runServices();
            return list.getAdapter() != null && list.getAdapter().getItemCount() == 1;
        });
        // The courier swipes row 0 (a customer) aside; below is what its confirm dialog sends. WSService drops a
        // request made before its own socket is open, so it is sent again, as a courier would swipe again, until
        // the row goes.
        View row = list.getChildAt(0);
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        for (int step = 0; step <= 10; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, action, 10 + step * list.getWidth() / 10f, y, 0));
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        long[] sent = {0};
        Backend.await("deleted", 45000, () -> {
            if (System.currentTimeMillis() - sent[0] > 5000) {
                sent[0] = System.currentTimeMillis();
                NabiApplication.getInstance().launchService(new Intent(activity, WSService.class)
                        .setAction("com.welroto.driver.delete.chat").putExtra("idReceiver", 1L)
                        .putExtra("typeReceiver", "customer"));
            }
            Backend.runServices();
            return list.getAdapter().getItemCount() == 0;
        });
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_data_list_fav).getVisibility());
    }

    @Test
    public void chatWithCustomerLoadsHistorySendsReceivesAndGetsReadReceipt() {
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class,
                ChatActivity.createIntent(RuntimeEnvironment.getApplication(), 1, "", "customer")).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycleview_for_chat);
        TextView title = activity.findViewById(R.id.textview_title_toolbar_chat);
        Backend.await("history and peer", 20000, () -> {
            Backend.runServices();
            return list.getAdapter().getItemCount() > 0 && "Anna".contentEquals(title.getText());
        });
        assertEquals("Hello! Please ring twice.", text(list, 0));
        assertSentNow(text(list, 0, R.id.chat_message_send_time));

        ((EditText) activity.findViewById(R.id.edittxt_chat_message)).setText("On my way");
        activity.findViewById(R.id.button_send_message).performClick();
        assertEquals("On my way", text(list, 0));
        Backend.await("sent", 20000, () -> {
            Backend.runServices();
            return sentTo(1) != null && sentTo(1).getMessageId() > 0;
        });
        assertSentNow(sentTo(1).getTimeString()); // as the stand-in stored it
        server.readChat(1, PHONE);
        Backend.await("read receipt", 20000, () -> {
            Backend.runServices();
            return sentTo(1).getReadDateTime() != null;
        });

        // the customer's answer arrives in the open chat
        server.sendChatMessage(1, PHONE, "Are you close?");
        Backend.await("received", 20000, () -> {
            Backend.runServices();
            return "Are you close?".equals(text(list, 0));
        });

        // the support channel shares the customer's id; its welcome stays out of the customer's chat
        for (MessageEntity m : DBHandler.getInstance().getMessagesForChat(1, 0)) {
            assertNotEquals("Welcome to the courier chat.", m.getChatMessage());
        }

        // a chat whose four messages fell in one second: its history pages overlap, and each message is listed once
        for (String text : new String[]{"one", "two", "three", "four"}) server.sendChatMessage(2, PHONE, text);
        RecyclerView paged = Robolectric.buildActivity(ChatActivity.class, ChatActivity.createIntent(RuntimeEnvironment.getApplication(),
                2, "", "customer")).setup().get().findViewById(R.id.recycleview_for_chat);
        Backend.await("history", 20000, () -> {
            Backend.runServices();
            return paged.getAdapter().getItemCount() >= 4;
        });
        long settled = System.currentTimeMillis() + 2000;
        Backend.await("later pages", 5000, () -> {
            Backend.runServices();
            text(paged, 0); // laid out, the list's end asks for the page before its last message
            return System.currentTimeMillis() > settled;
        });
        assertEquals(4, paged.getAdapter().getItemCount());

        // the same chat on a phone that has not stored it: the history page alone fills it, oldest at the top
        ChatManager.getInstance().resetStorage();
        RecyclerView unstored = Robolectric.buildActivity(ChatActivity.class, ChatActivity.createIntent(RuntimeEnvironment.getApplication(),
                2, "", "customer")).setup().get().findViewById(R.id.recycleview_for_chat);
        Backend.await("unstored history", 20000, () -> {
            Backend.runServices();
            return unstored.getAdapter().getItemCount() >= 4;
        });
        assertEquals("four", text(unstored, 0)); // the bottom row, by the input
        assertEquals("one", text(unstored, 3));
    }

    @Test
    public void customersMessageWithOnlyItsOwnEndsIsRead() {
        // server.md: a message names one source and one destination, and no other end's key
        List<MessageEntity> read = new MessageParser().parseMessages("{\"messages\":[{\"id\":7,\"message\":\"Hi\","
                + "\"srccustomer\":1,\"dstdriver\":101,\"ctime\":\"2026-12-17 10:00:00\"}]}");
        assertEquals(1, read.size());
        assertEquals(0, read.get(0).getTypeOfMessage());
    }

    @Test
    public void statusMessageReachesTheCustomer() {
        ChatNotifier.sendTripDoneMessage(RuntimeEnvironment.getApplication(), 2);
        Backend.await("status message stored by the server", 20000, () -> {
            Backend.runServices();
            MessageEntity sent = sent(2, "Доставка завершена");
            return sent != null && sent.getMessageId() > 0;
        });
    }

    private static MessageEntity sentTo(long customerId) {
        return sent(customerId, "On my way");
    }

    /** The courier's message to the customer in the app's chat store. */
    private static MessageEntity sent(long customerId, String text) {
        for (MessageEntity m : DBHandler.getInstance().getMessagesForChat(customerId, 0)) {
            if (m.getSrcId() == 101 && text.equals(m.getChatMessage())) return m;
        }
        return null;
    }

    /** The time shown for a message the stand-in made this minute or the one before ("HH:mm", then the date unless today). */
    private static void assertSentNow(String shown) {
        long now = System.currentTimeMillis();
        SimpleDateFormat time = new SimpleDateFormat("HH:mm");
        assertTrue(shown, shown.startsWith(time.format(now)) || shown.startsWith(time.format(now - 60_000)));
    }

    private static String text(RecyclerView list, int position) {
        return text(list, position, R.id.chat_message);
    }

    /** The text of a view in the list's row at the position, after a layout pass. */
    private static String text(RecyclerView list, int position, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(id)).getText().toString();
    }
}
