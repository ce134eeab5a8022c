/*
 * Opens InstructionActivity in its "offline" navigation mode and checks, by tag, which fragment is
 * shown in rl_intro_container: the out-of-work home, the tutorial menu, a slide pager or the
 * profile. One test checks that back moves one level up and never leaves the home screen. A test
 * with a live backend checks that going to work clears the out-of-line flag and starts
 * NavigationActivity, which then comes online as FREE. The drawer test checks the header's name
 * and phone, the screen each item starts, and that exit goes to login and clears the intro-shown
 * flag.
 */
package com.welroto.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.netfi.delivery.courier.R;
import com.welroto.Backend;
import com.welroto.controller.service.WSService;
import com.welroto.model.entity.WorkingMode;
import com.welroto.persistence.preferences.PreferencesManager;
import com.google.android.material.navigation.NavigationView;
import com.welroto.ui.activity.HistoryActivity;
import com.welroto.ui.activity.InstructionActivity;
import com.welroto.ui.activity.LogInActivity;
import com.welroto.ui.activity.ProfileEditActivity;
import com.welroto.ui.activity.UserPromocodeActivity;
import com.welroto.ui.fragment.UserProfileFragment;
import com.welroto.ui.activity.NavigationActivity;

import courier.server.CourierServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** "Out of work" home and instructions, go to work, the instruction drawer. */
@RunWith(RobolectricTestRunner.class)
public class OutOfWorkTest {
    /**
     * Only the go-to-work test starts a server, so stop must allow null.
     */
    private CourierServer server;

    @After
    public void stop() throws Exception {
        Backend.stopServices();
        if (server != null) server.stop();
    }

    private static InstructionActivity openOffline() {
        // The "offline" value of the navigation extra is what makes the out-of-work home appear
        // first, as the tests assert.
        Intent intent = new Intent().putExtra("navigation", "offline");
        return Robolectric.buildActivity(InstructionActivity.class, intent).setup().get();
    }

    private static Fragment shown(InstructionActivity activity) {
        // Idling the main looper first commits pending fragment transactions, so the lookup sees
        // the screen just switched to.
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentById(R.id.rl_intro_container);
    }

    @Test
    public void outOfWorkHomeLeadsToTheTutorialsAndBackNeverLeaves() {
        InstructionActivity activity = openOffline();
        assertEquals("outofwork", shown(activity).getTag());
        activity.onBackPressed();
        // Back on the home screen leaves it in place and does not finish the activity.
        assertEquals("outofwork", shown(activity).getTag());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.btn_start_howto).performClick();
        assertEquals("menu", shown(activity).getTag());
        // The three tutorial entries, in the order of the expected slide counts below.
        int[] tutorials = {R.id.container_how_to_start_work, R.id.container_how_to_get_order, R.id.container_how_to_work};
        int[] slides = new int[3];
        for (int i = 0; i < 3; i++) {
            activity.findViewById(tutorials[i]).performClick();
            Fragment pager = shown(activity);
            assertEquals("pager", pager.getTag());
            slides[i] = ((ViewPager) pager.getView().findViewById(R.id.view_pager_intro_slides)).getAdapter().getCount();
            activity.onBackPressed();
            assertEquals("menu", shown(activity).getTag());
        }
        // Joining the counts into one string makes a failure show all three at once; the expected
        // counts are 3, 2 and 10.
        assertEquals("start/order/work slides", "3 2 10", slides[0] + " " + slides[1] + " " + slides[2]);
        activity.onBackPressed();
        assertEquals("outofwork", shown(activity).getTag());

        Toolbar toolbar = activity.findViewById(R.id.toolbar_intro_outofwork);
        // The profile is reached from the toolbar menu and is checked by type, not by tag.
        toolbar.getMenu().performIdentifierAction(R.id.mProfile, 0);
        assertTrue(shown(activity) instanceof UserProfileFragment);
        activity.onBackPressed();
        assertEquals("outofwork", shown(activity).getTag());
    }

    @Test
    public void goToWorkPutsTheCourierOnLine() throws Exception {
        server = Backend.start();
        PreferencesManager.getInstance().setUserToken(server.token("79001234567"));
        // Both the flag and the stage start offline, so the button press must change each of them.
        PreferencesManager.getInstance().setOutOfLine(true);
        WorkingMode.getInstance().updateStage(WorkingMode.STAGE_OFFLINE);
        InstructionActivity activity = openOffline();
        activity.findViewById(R.id.btn_go_to_work).performClick();

        assertFalse(PreferencesManager.getInstance().isOutOfLine());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("instruction", next.getStringExtra("mode"));

        NavigationActivity hub = Robolectric.buildActivity(NavigationActivity.class, next).setup().get();
        // Polls for up to 20000 ms, running WSService each time, until the working mode reports
        // online.
        Backend.await("online", 20000, () -> {
            Backend.runServices(WSService.class);
            return WorkingMode.getInstance().isOnLine();
        });
        assertEquals(PreferencesManager.DriverStatus.FREE, PreferencesManager.getInstance().getDriverStatus());
        // A fragment in the content frame shows that the hub built its main screen after the
        // switch to online.
        assertNotNull(hub.getSupportFragmentManager().findFragmentById(R.id.frgm_content_main_activity));
    }

    @Test
    public void drawerShowsTheCourierAndOpensItsScreens() {
        // With phone code "+7" and phone "79001234567", the header is expected to read "7
        // 9001234567".
        PreferencesManager.getInstance().setPhoneCode("+7");
        PreferencesManager.getInstance().saveUserInfo("a@b.c", "Ivan", "Petrov", "79001234567");
        InstructionActivity activity = openOffline();
        NavigationView drawer = activity.findViewById(R.id.instruction_menu);
        View header = drawer.getHeaderView(0);
        assertEquals("Ivan", ((TextView) header.findViewById(R.id.tv_drawer_header_name)).getText().toString());
        assertEquals("7 9001234567", ((TextView) header.findViewById(R.id.tv_drawer_header_phone)).getText().toString());

        int[] items = {R.id.nav_int_profile, R.id.nav_int_history, R.id.nav_int_promocode, R.id.nav_int_contacts};
        // The contacts entry has no activity class, so it is checked by the data URI of the intent
        // it starts.
        Class<?>[] screens = {ProfileEditActivity.class, HistoryActivity.class, UserPromocodeActivity.class, null};
        for (int i = 0; i < items.length; i++) {
            // performIdentifierAction returns true only when an item handled the click, so each
            // entry must act.
            assertTrue(drawer.getMenu().performIdentifierAction(items[i], 0));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (screens[i] != null) {
                assertEquals(screens[i].getName(), next.getComponent().getClassName());
            } else {
                assertEquals(ContactsContract.Contacts.CONTENT_URI, next.getData());
            }
        }

        // The flag is set first, so the assertion after exit proves that exit clears it.
        PreferencesManager.getInstance().setIntroShown();
        drawer.getMenu().performIdentifierAction(R.id.nav_int_exit, 0);
        assertEquals(LogInActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(PreferencesManager.getInstance().isIntroShowed());
        assertTrue(activity.isFinishing());
    }
}
