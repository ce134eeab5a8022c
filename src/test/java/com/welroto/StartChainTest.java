/*
 * Each test stores a login state in the preferences and launches AuthorizationActivity against the
 * server that Backend started. It then checks which activity the app starts next and what stored
 * state it leaves behind. The server's token, block and requireVersion calls decide how the server
 * answers. The last test calls the default uncaught exception handler and follows the restart it
 * schedules.
 */
package com.welroto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;



import com.netfi.delivery.courier.R;
import com.welroto.persistence.preferences.PreferencesManager;
import com.welroto.ui.activity.AuthorizationActivity;
import com.welroto.ui.activity.IntroActivity;
import com.welroto.ui.activity.LogInActivity;
import com.welroto.ui.activity.NavigationActivity;
import com.welroto.ui.activity.RegistrationActivity;
import com.welroto.ui.dialog.VersionNotSupportedDialog;

import courier.server.CourierServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The start chain through the launcher AuthorizationActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {
    /**
     * Used both to get a token from the server and as the stored phone, so the server sees the
     * same courier.
     */
    private static final String PHONE = "79001234567";
    private CourierServer server;
    /**
     * This is the same singleton the app reads, so what the tests write here is what
     * AuthorizationActivity sees.
     */
    private final PreferencesManager prefs = PreferencesManager.getInstance();

    @Before
    public void start() throws Exception {
        // Each test gets a new server, and the stored HTTP and WS addresses are pointed at it.
        server = Backend.start();
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    /** The state a finished login leaves: the token and the profile the courier gave. */
    private void signedIn(String name) {
        // server.token returns a token that the server accepts for PHONE.
        prefs.setUserToken(server.token(PHONE));
        prefs.saveUserInfo("", name, "Petrov", PHONE);
    }

    private Intent launch(Intent intent) {
        // The activity picks its next screen asynchronously, so launch polls its started intents
        // while the main looper runs. Backend.await fails the test after 20 seconds. The
        // one-element array lets the lambda hand the intent back.
        ShadowActivity shadow = shadowOf(Robolectric.buildActivity(AuthorizationActivity.class, intent).setup().get());
        Intent[] next = new Intent[1];
        Backend.await("next screen", 20000, () -> (next[0] = shadow.getNextStartedActivity()) != null);
        return next[0];
    }

    private Intent launch() {
        return launch(new Intent(RuntimeEnvironment.getApplication(), AuthorizationActivity.class));
    }

    private static void assertOpens(Class<?> screen, Intent next) {
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    @Test
    public void withoutTokenOpensLoginKeepingThePhone() {
        prefs.saveUserInfo("", "Ivan", "Petrov", PHONE);
        // With no token the chain goes to login. It clears the stored name but keeps the phone for
        // the login form.
        assertOpens(LogInActivity.class, launch());
        assertEquals("", prefs.getUserName());
        assertEquals(PHONE, prefs.getUserPhone());
    }

    @Test
    public void completeProfileOpensIntroOnFirstRunThenTheHub() {
        signedIn("Ivan");
        Intent next = launch();
        assertOpens(IntroActivity.class, next);
        // Checks that the launch stored a user id from the server's answer before it opened the
        // intro.
        assertEquals(101L, (long) prefs.getUserId());

        // With the intro marked as shown, the same state leads to the hub. CLEAR_TASK means back
        // cannot return to the start screens.
        prefs.setIntroShown();
        next = launch();
        assertOpens(NavigationActivity.class, next);
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void incompleteProfileGoesOnWithRegistrationOrBackToLogin() {
        // An empty name counts as an incomplete profile, so the chain continues with registration.
        signedIn("");
        assertOpens(RegistrationActivity.class, launch());

        // With the phone also empty, registration cannot continue: the chain goes to login and the
        // token is wiped.
        prefs.setUserPhone("");
        assertOpens(LogInActivity.class, launch());
        assertEquals("", prefs.getUserToken());
    }

    @Test
    public void refusedTokenOpensLogin() {
        signedIn("Ivan");
        // The server refuses this token, and the app clears it before sending the courier to
        // login.
        prefs.setUserToken("stale");
        assertOpens(LogInActivity.class, launch());
        assertEquals("", prefs.getUserToken());
    }

    @Test
    public void blockedCourierIsSentToLoginWithTheBlockedNotice() {
        signedIn("Ivan");
        // Only the server's answer changes here; the stored token is still one the server issued.
        server.block(PHONE);
        Intent next = launch();
        assertOpens(LogInActivity.class, next);
        assertEquals(2, next.getIntExtra("parent", 0));
    }

    @Test
    public void unsupportedVersionShowsTheStoreDialog() {
        signedIn("Ivan");
        // The server now demands version "99", and the test expects the app to fall below it.
        server.requireVersion("99");
        // Built without an intent; the test waits for the dialog rather than for a started
        // activity.
        Robolectric.buildActivity(AuthorizationActivity.class).setup();
        Backend.await("version dialog", 20000, () -> ShadowDialog.getLatestDialog() instanceof VersionNotSupportedDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        Backend.click(dialog.findViewById(R.id.butt_positive_cancel_order));
        // The check on "details?id=" matches both the market: and the https store address.
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(store.getDataString(), store.getDataString().contains("details?id="));
    }

    @Test
    public void crashRestartsTheAppWithTheFatalErrorNotice() {
        Context context = RuntimeEnvironment.getApplication();
        // Calls the installed default handler directly, so nothing is thrown on the test thread.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new RuntimeException("boom"));
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The restart is scheduled as an alarm, so the intent is read from the alarm's
        // PendingIntent.
        Intent restart = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertOpens(AuthorizationActivity.class, restart);

        // Launching with that restart intent should show a dialog whose message is the fatal-error
        // text.
        Robolectric.buildActivity(AuthorizationActivity.class, restart).setup();
        ShadowLooper.idleMainLooper();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(context.getString(R.string.dialog_content_fatal_error), message.getText().toString());
    }
}
