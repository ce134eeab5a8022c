/*
 * Exercises the profile menu and the edit-profile screen: where each menu row leads, saving
 * profile fields through the test backend, refusing a malformed e-mail and the push-source radio
 * buttons. Preferences come from the PreferencesManager singleton, and each test seeds them before
 * building a screen, since the screens read them as they are built. Only the save test starts the
 * backend; the teardown stops it when it was started.
 */
package com.welroto.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.netfi.delivery.courier.R;
import com.welroto.Backend;
import com.welroto.persistence.preferences.PreferencesManager;
import com.welroto.ui.activity.HistoryActivity;
import com.welroto.ui.activity.InstructionActivity;
import com.welroto.ui.activity.ProfileEditActivity;
import com.welroto.ui.activity.UserPromocodeActivity;
import com.welroto.util.LocaleUtils;

import courier.server.CourierServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Profile menu, edit profile, other settings. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * The preferences singleton the screens read and write; tests seed it before building an
     * activity and read it afterwards to check what was kept.
     */
    private final PreferencesManager prefs = PreferencesManager.getInstance();
    private CourierServer server;

    @After
    public void stop() throws Exception {
        if (server != null) server.stop();
    }

    /**
     * Scrolls so the row is laid out, clicks it and returns the intent it started, or null when
     * the click started no activity.
     */
    private Intent tapProfileRow(InstructionActivity activity, int row) {
        RecyclerView rows = activity.findViewById(R.id.rvProfileItems);
        rows.scrollToPosition(row);
        ShadowLooper.idleMainLooper();
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void profileMenuRowsOpenTheirScreens() {
        // A promo code is stored before the screen is built; row 4 of the menu opens the promo
        // code screen.
        prefs.setPromocode("D1");
        InstructionActivity activity = Robolectric.buildActivity(InstructionActivity.class).setup().get();
        ((Toolbar) activity.findViewById(R.id.toolbar_intro_outofwork)).getMenu().performIdentifierAction(R.id.mProfile, 0);
        ShadowLooper.idleMainLooper();
        RecyclerView rows = activity.findViewById(R.id.rvProfileItems);
        // Six rows: rows 0 and 2 both open the profile editor, row 1 the history and row 4 the
        // promo code screen.
        assertEquals(6, rows.getAdapter().getItemCount());
        assertEquals(ProfileEditActivity.class.getName(), tapProfileRow(activity, 0).getComponent().getClassName());
        assertEquals(HistoryActivity.class.getName(), tapProfileRow(activity, 1).getComponent().getClassName());
        assertEquals(ProfileEditActivity.class.getName(), tapProfileRow(activity, 2).getComponent().getClassName());
        assertEquals(UserPromocodeActivity.class.getName(), tapProfileRow(activity, 4).getComponent().getClassName());
        // Row 5 starts no screen; it shows a dialog instead.
        tapProfileRow(activity, 5);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void savedProfileIsSentAndTheServersAnswerKept() throws Exception {
        server = Backend.start();
        prefs.setUserToken(server.token("79001234567"));
        // Pre-fills the stored profile so the screen opens with a name to edit.
        prefs.saveUserInfo("", "Ivan", "Petrov", "9001234567");
        ProfileEditActivity activity = Robolectric.buildActivity(ProfileEditActivity.class).setup().get();
        EditText name = activity.findViewById(R.id.edittext_registration_name);
        assertEquals("Ivan", name.getText().toString());
        name.setText("Ivan2");
        ((EditText) activity.findViewById(R.id.txtedit_profile_content_email)).setText("ivan@example.com");
        ((SwitchCompat) activity.findViewById(R.id.switch_change_orientation)).setChecked(true);

        Toolbar toolbar = activity.findViewById(R.id.toolbar_editdata);
        // The toolbar's registration item is the save action; the screen finishes once the server
        // answered.
        toolbar.getMenu().performIdentifierAction(R.id.menu_item_registration, 0);
        Backend.await("profile saved", 20000, activity::isFinishing);
        // Name and e-mail read back from preferences show the saved values were kept after the
        // request.
        assertEquals("Ivan2", prefs.getUserName());
        assertEquals("ivan@example.com", prefs.getUserEmail());
        assertTrue(LocaleUtils.isLandscapePreferred());
        // A later, unrelated screen requests landscape, so the orientation choice applies beyond
        // the profile screen.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, Robolectric.buildActivity(UserPromocodeActivity.class)
                .setup().get().getRequestedOrientation());
    }

    @Test
    public void invalidEmailIsNotSent() {
        // No server is started: the malformed e-mail must be refused before any request goes out.
        ProfileEditActivity activity = Robolectric.buildActivity(ProfileEditActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edittext_registration_name)).setText("Ivan");
        ((EditText) activity.findViewById(R.id.txtedit_profile_content_surname)).setText("Petrov");
        EditText email = activity.findViewById(R.id.txtedit_profile_content_email);
        email.setText("not-an-email");
        ((Toolbar) activity.findViewById(R.id.toolbar_editdata)).getMenu()
                .performIdentifierAction(R.id.menu_item_registration, 0);
        // The field carries the incorrect-address error and the screen stays open, so the save did
        // not go through.
        assertEquals(activity.getString(R.string.error_incorrect_email_address), email.getError().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void pushFromChoiceTogglesAndIsReadFromTheSession() {
        // "favorite" is the stored value that has the my-customers button checked when the screen
        // opens.
        prefs.setAllowPushRequestClient("favorite");
        ProfileEditActivity activity = Robolectric.buildActivity(ProfileEditActivity.class).setup().get();
        RadioButton all = activity.findViewById(R.id.radio_all_passenger);
        RadioButton mine = activity.findViewById(R.id.radio_my_passenger);
        assertTrue(mine.isChecked());
        // Clicking the already checked button unchecks it, so neither button need be on.
        mine.performClick();
        assertFalse(mine.isChecked());
        // Checking "all" leaves "mine" unchecked, so at most one of the two is on.
        all.performClick();
        assertTrue(all.isChecked());
        assertFalse(mine.isChecked());
    }
}
