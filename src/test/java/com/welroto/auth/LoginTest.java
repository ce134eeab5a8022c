/*
 * Robolectric tests drive the login screens against a local CourierServer that Backend.start
 * creates for each test and stop() shuts down. Views are tapped through Backend.click, and each
 * screen change is read from the shadow of the activity that started it. Work that finishes off
 * the main thread is polled with Backend.await under a limit of 20000 ms. The phone flow goes
 * through three stages: it picks the country on the picker screen, asks the server for a PIN and
 * reads that PIN back from the server, then feeds a location fix until the next screen opens. The
 * PreferencesManager singleton holds the session token and profile that the app writes and the
 * assertions read.
 */
package com.welroto.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netfi.delivery.courier.R;
import com.welroto.Backend;
import com.welroto.persistence.preferences.PreferencesManager;
import com.welroto.ui.activity.IntroActivity;
import com.welroto.ui.activity.LogInActivity;
import com.welroto.ui.activity.LoginDriverActivity;
import com.welroto.ui.activity.NavigationActivity;
import com.welroto.ui.activity.ReadUserTermsActivity;
import com.welroto.ui.activity.RegistrationActivity;
import com.welroto.ui.activity.SelectCountryCodeActivity;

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

/** The login entry screen and log in with phone number and SMS PIN. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Full number with its leading country digit; requestPin takes the number without it and
     * prefixes "7", so "9001234567" becomes this value when the server is queried.
     */
    private static final String PHONE = "79001234567";
    private CourierServer server;
    private final PreferencesManager prefs = PreferencesManager.getInstance();

    @Before
    public void start() throws Exception {
        // A new server for each test; its handle issues tokens and PINs and is stopped in stop().
        server = Backend.start();
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    /**
     * Polls because the activity may open the next screen only after a server reply; returns the
     * first intent found.
     */
    private static Intent next(ShadowActivity shadow) {
        // A one-element array lets the lambda hand the intent out, since a lambda captures only
        // effectively final locals.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the assignment keeps it; a
        // second call would give the following intent or null.
        Backend.await("next screen", 20000, () -> (next[0] = shadow.getNextStartedActivity()) != null);
        return next[0];
    }

    private static void assertOpens(Class<?> screen, Intent next) {
        // Compares the screen's class name with the intent's component, so an intent without a
        // component throws here.
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    @Test
    public void entryScreenOpensPhoneLoginOrTermsOrReauthorizes() {
        LogInActivity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
        // Without a stored token both buttons open their screens at once, so the intents are read
        // without waiting.
        Backend.click(login.findViewById(R.id.user_terms_read));
        assertOpens(ReadUserTermsActivity.class, shadowOf(login).getNextStartedActivity());
        Backend.click(login.findViewById(R.id.login_butt_login));
        assertOpens(LoginDriverActivity.class, shadowOf(login).getNextStartedActivity());

        // With a token for PHONE stored, the same button first asks the server, so the result is
        // awaited through next().
        prefs.setUserToken(server.token(PHONE));
        login = Robolectric.buildActivity(LogInActivity.class).setup().get();
        Backend.click(login.findViewById(R.id.login_butt_login));
        assertOpens(NavigationActivity.class, next(shadowOf(login)));
        // The name comes from the server's reply for this token and is written to preferences
        // during reauthorization.
        assertEquals("Ivan", prefs.getUserName());
    }

    @Test
    public void parentExtraDropsTheTokenOrTellsOfTheBlock() {
        // Any non-empty token will do; it only shows that parent 1 clears it.
        prefs.setUserToken("t");
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(LogInActivity.class, new Intent(context, LogInActivity.class).putExtra("parent", 1)).setup();
        assertEquals("", prefs.getUserToken());

        // parent 2 leaves the token alone and shows a dialog whose message must be the block-user
        // string.
        Robolectric.buildActivity(LogInActivity.class, new Intent(context, LogInActivity.class).putExtra("parent", 2)).setup();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(context.getString(R.string.dialog_content_block_user), message.getText().toString());
    }

    /** The phone step with the country picked from the list (its first entry, Russia +7). */
    private LoginDriverActivity phoneStep() {
        // Location permissions are granted before the screen is built, because
        // nextAfterLocationFix later waits for a fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LoginDriverActivity activity = Robolectric.buildActivity(LoginDriverActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        Backend.click(activity.findViewById(R.id.edittext_selected_country_name));
        // The picker is started for a result; this same intent goes back into receiveResult so the
        // request is matched.
        Intent picker = shadow.getNextStartedActivity();
        assertOpens(SelectCountryCodeActivity.class, picker);
        SelectCountryCodeActivity countries = Robolectric.buildActivity(SelectCountryCodeActivity.class, picker).setup().get();
        RecyclerView list = countries.findViewById(R.id.recycler_choose_country_code);
        Backend.click(list.getChildAt(0));
        // Hands the picker's result code and intent back to the phone step, as onActivityResult
        // would receive them.
        shadow.receiveResult(picker, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
        // requestPin relies on this "+7" when it builds the full number as "7" + phone.
        assertEquals("+7", ((TextView) activity.findViewById(R.id.textview_selected_country_code)).getText().toString());
        return activity;
    }

    private void requestPin(LoginDriverActivity activity, String phone) {
        ((EditText) activity.findViewById(R.id.edittext_phone_num_without_code)).setText(phone);
        Backend.click(activity.findViewById(R.id.button_next));
        // Waits until the server holds a non-empty PIN for the full number and the PIN field
        // exists, meaning the screen has moved to the PIN step.
        Backend.await("SMS PIN", 20000, () -> server.lastPin("7" + phone) != null && !server.lastPin("7" + phone).isEmpty()
                && activity.findViewById(R.id.edittxt_input_pin) != null);
    }

    private static void typePin(LoginDriverActivity activity, String pin) {
        ((EditText) activity.findViewById(R.id.edittxt_input_pin)).setText(pin);
        // The same button id submits both the phone number and the PIN.
        Backend.click(activity.findViewById(R.id.button_next));
    }

    /** Feeds location fixes until the screen opens the next one. */
    private static Intent nextAfterLocationFix(LoginDriverActivity activity) {
        // A GPS fix at 55.75, 37.62 stamped with the current time.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(55.75);
        fix.setLongitude(37.62);
        fix.setTime(System.currentTimeMillis());
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Intent[] next = new Intent[1];
        // The fix is sent again on each poll, so a listener registered after an earlier attempt
        // still gets one; polling stops once an intent appears.
        Backend.await("location fix and the next screen", 20000, () -> {
            shadowOf(locations).simulateLocation(fix);
            return (next[0] = shadowOf(activity).getNextStartedActivity()) != null;
        });
        // The login screen finishes itself once it opens the next one.
        assertTrue(activity.isFinishing());
        return next[0];
    }

    @Test
    public void phoneAndSmsPinLogTheCourierIn() {
        LoginDriverActivity activity = phoneStep();
        requestPin(activity, "9001234567");
        typePin(activity, server.lastPin(PHONE));
        // The server gives PHONE user id 101, so login is complete when preferences hold that id.
        Backend.await("login", 20000, () -> prefs.getUserId() == 101L);

        assertOpens(IntroActivity.class, nextAfterLocationFix(activity));
        assertEquals(server.token(PHONE), prefs.getUserToken());
        assertTrue(prefs.isProfileComplete());
    }

    @Test
    public void unknownPhoneIsRegisteredAndAWrongPinIsRefused() {
        LoginDriverActivity activity = phoneStep();
        requestPin(activity, "9005550000");

        String pin = server.lastPin("79005550000");
        // The wrong PIN always differs from the real one: a real "0000" sends "1111", and any
        // other real PIN, such as "4821", sends "0000".
        typePin(activity, pin.equals("0000") ? "1111" : "0000");
        Context context = RuntimeEnvironment.getApplication();
        // Each check fetches the latest dialog again and waits until it is showing with the
        // PIN-error message.
        Backend.await("PIN error", 20000, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null
                && context.getString(R.string.dialog_pin_error_phone_content).equals(
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()));
        // Dismissed so the retry reaches the activity and later checks do not see this dialog.
        ShadowDialog.getLatestDialog().dismiss();

        typePin(activity, pin);
        // An unknown phone gets an id the test does not fix, so any non-zero id marks the login.
        Backend.await("login", 20000, () -> prefs.getUserId() != 0L);
        // A newly registered phone goes to registration rather than the intro.
        assertOpens(RegistrationActivity.class, nextAfterLocationFix(activity));
        assertEquals(server.token("79005550000"), prefs.getUserToken());
    }
}
