/*
 * Checks the order-history screens against a local CourierServer. Each test logs a courier in,
 * places one order on the server and delivers it, then builds HistoryActivity and waits for its
 * list to fill. It then clicks the first card and builds HistoryOrderItemActivity from the intent
 * that click started. The @Before login must run first, since the screens use the token it stores,
 * and @After stops the server each test started.
 */
package com.welroto.history;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netfi.delivery.courier.R;
import com.welroto.Backend;
import com.welroto.persistence.preferences.PreferencesManager;
import com.welroto.ui.activity.HistoryActivity;
import com.welroto.ui.activity.HistoryOrderItemActivity;

import courier.server.CourierServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The order history and one order's details. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    /**
     * One phone serves both for the login token and for delivering the order, so the delivered
     * order and the logged-in courier match.
     */
    private static final String PHONE = "79001234567";
    private CourierServer server;

    @Before
    public void login() throws Exception {
        server = Backend.start();
        // The token goes into the shared PreferencesManager before any activity is built, so the
        // screens that load the history already have it.
        PreferencesManager.getInstance().setUserToken(server.token(PHONE));
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    @Test
    public void deliveredOrderIsListedAndOpens() {
        // The message holds the recipient's name and number on lines marked "Имя получателя:" and
        // "Номер получателя:", followed by a free comment line. The detail screen is expected to
        // split these into name_user and comment_user.
        long id = server.placeOrder("{\"customer\":1,\"latitude\":55.75,\"longitude\":37.62,\"address\":\"Arbat St, 10\","
                + "\"price\":300,\"shop\":\"Tea House\",\"message\":\"Имя получателя: Oleg\\nНомер получателя: 79005550000\\nLeave at the door\","
                + "\"waypoints\":[{\"address\":\"Kutuzovsky Ave, 3\",\"latitude\":55.74,\"longitude\":37.55}]}");
        server.deliver(id, PHONE);
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.recycler_history);
        // The list fills asynchronously from the server, so this polls for up to 20000 ms for any
        // row before checking that there is exactly one.
        Backend.await("history", 20000, () -> list.getAdapter().getItemCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        View card = row(list, 0);
        assertEquals("Tea House", ((TextView) card.findViewById(R.id.tv_card_shop_name)).getText().toString());
        // A delivered order that was not returned keeps the return label hidden.
        assertEquals(View.GONE, card.findViewById(R.id.order_return_label).getVisibility());

        card.findViewById(R.id.card_history).performClick();
        // Robolectric only records the started intent; feeding it to a new controller is what
        // opens the detail screen with the order's extras.
        Intent next = shadowOf(history).getNextStartedActivity();
        HistoryOrderItemActivity item = Robolectric.buildActivity(HistoryOrderItemActivity.class, next).setup().get();
        // The number is the prefix "Acme № " plus the server id, so id 5 reads "Acme № 5".
        assertEquals("Acme № " + id, ((TextView) item.findViewById(R.id.tv_card_ordernumber)).getText().toString());
        // Name and number each get a space on both sides, with a line break between them: " Oleg
        // \n 79005550000".
        assertEquals(" Oleg \n 79005550000", ((TextView) item.findViewById(R.id.name_user)).getText().toString());
        assertEquals("Leave at the door", ((TextView) item.findViewById(R.id.comment_user)).getText().toString());
    }

    @Test
    public void orderWhoseRecipientLineHasNoColonOpens() {
        // The recipient line here has no colon and there is no number line, yet the detail screen
        // must still open.
        long id = server.placeOrder("{\"customer\":1,\"latitude\":55.75,\"longitude\":37.62,\"address\":\"Arbat St, 10\","
                + "\"price\":300,\"shop\":\"Tea House\",\"message\":\"Имя получателя Oleg\\nLeave at the door\"}");
        server.deliver(id, PHONE);
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.recycler_history);
        Backend.await("history", 20000, () -> list.getAdapter().getItemCount() > 0);
        row(list, 0).findViewById(R.id.card_history).performClick();
        HistoryOrderItemActivity item = Robolectric.buildActivity(HistoryOrderItemActivity.class,
                shadowOf(history).getNextStartedActivity()).setup().get();
        // Only the comment is checked: it is still the line after the recipient line.
        assertEquals("Leave at the door", ((TextView) item.findViewById(R.id.comment_user)).getText().toString());
    }

    /**
     * A RecyclerView has no child views until it is measured and laid out. Laying it out at
     * exactly 480x1600 makes the layout manager bind the visible rows, so findViewByPosition
     * returns a view instead of null.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.getLayoutManager().findViewByPosition(position);
    }
}
