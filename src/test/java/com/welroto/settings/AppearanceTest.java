/*
 * Drives the settings screens for language, theme and alert sound under Robolectric and checks
 * what each choice leaves behind in preferences, the database and the sound player. Only the
 * language test starts the test backend through Backend.start, and the teardown stops it; the
 * theme and sound tests run without one. Each test follows a user's path: a click on a row yields
 * the next started intent, that intent builds the next screen, and idling the main looper runs the
 * work the clicks posted.
 */
package com.welroto.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.net.Uri;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.netfi.delivery.courier.R;
import com.welroto.Backend;
import com.welroto.controller.service.LocalizationService;
import com.welroto.entitylists.SoundList;
import com.welroto.model.entity.SoundEntity;
import com.welroto.persistence.database.DBHandler;
import com.welroto.persistence.preferences.PreferencesManager;
import com.welroto.ui.activity.ChangeLocaleActivity;
import com.welroto.ui.activity.ChooseThemeActivity;
import com.welroto.ui.activity.ProfileEditActivity;
import com.welroto.ui.activity.SelectAlertSoundActivity;
import com.welroto.util.LocaleUtils;
import com.welroto.util.SoundPlayer;

import courier.server.CourierServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** App language, dark mode, alert sounds. */
@RunWith(RobolectricTestRunner.class)
public class AppearanceTest {
    /**
     * Application of the Robolectric runtime, used here for the job scheduler, the permission
     * shadow and the sound player's context.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only by the test that needs the backend and null in the others, which is why the
     * teardown checks it.
     */
    private CourierServer server;

    @After
    public void stop() throws Exception {
        // Stops the backend so the next test can start a fresh one; skipped when the test ran
        // without it.
        if (server != null) server.stop();
    }

    /**
     * Clicks one adapter row of a list; the first idle lets the scroll lay the row out, since
     * findViewHolderForAdapterPosition has no holder for a row that is not laid out, and the
     * second runs whatever the click posted.
     */
    private static void tapRow(RecyclerView rows, int row) {
        rows.scrollToPosition(row);
        ShadowLooper.idleMainLooper();
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void chosenLanguageIsSentListsReloadedAndSaved() throws Exception {
        server = Backend.start();
        // Logs the app in with a token issued by the running test server, so the profile screen's
        // requests are authorised.
        PreferencesManager.getInstance().setUserToken(server.token("79001234567"));
        ProfileEditActivity profile = Robolectric.buildActivity(ProfileEditActivity.class).setup().get();
        profile.findViewById(R.id.container_set_locale).performClick();
        // The locale row starts ChangeLocaleActivity, and its intent is reused so the screen gets
        // whatever extras the profile passed.
        Intent open = shadowOf(profile).getNextStartedActivity();
        ChangeLocaleActivity activity = Robolectric.buildActivity(ChangeLocaleActivity.class, open).setup().get();
        // Picks the second row of the language list; the toolbar action below then confirms the
        // choice.
        tapRow(activity.findViewById(R.id.recycler_locale), 1);
        ((Toolbar) activity.findViewById(R.id.toolbar_locale_select)).getMenu()
                .performIdentifierAction(R.id.menu_item_change_locale, 0);
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Confirming queues a scheduled job with id 1000, and the test waits for it before running
        // that work itself.
        Backend.await("lists job", 20000, () -> jobs.getPendingJob(1000) != null);

        // The system's part: run the queued work (JobIntentService hands it to onHandleWork).
        LocalizationService service = Robolectric.buildService(LocalizationService.class).create().get();
        // onHandleWork is reached by reflection; the intent carries the chosen language code "en"
        // in its country extra.
        ReflectionHelpers.callInstanceMethod(service, "onHandleWork", ClassParameter.from(Intent.class,
                new Intent("localization.service.nabi.load").putExtra("country", "en")));
        // The locale screen finishes once the new language is applied, so its finishing marks the
        // end of the work.
        Backend.await("locale applied", 20000, activity::isFinishing);
        assertEquals("en", LocaleUtils.getSavedLocale().getLanguage());
        // Car colour 1 reads "White" only once the lists were reloaded in English, showing the
        // reload reached the database.
        assertEquals("White", DBHandler.getInstance().getCarColor(1).getName());
        assertFalse(DBHandler.getInstance().getLanguages().isEmpty());
    }

    @Test
    public void darkModeIsStoredAndScreensRestartInIt() {
        // Starts from mode 1, which the chooser shows as the light theme; picking dark must store
        // 2.
        LocaleUtils.saveThemeMode(1);
        ProfileEditActivity profile = Robolectric.buildActivity(ProfileEditActivity.class).setup().get();
        // The dark-mode row opens the theme chooser, and the intent's component shows which screen
        // it targets.
        profile.findViewById(R.id.clSelectDarkMode).performClick();
        Intent open = shadowOf(profile).getNextStartedActivity();
        assertEquals(ChooseThemeActivity.class.getName(), open.getComponent().getClassName());
        ChooseThemeActivity activity = Robolectric.buildActivity(ChooseThemeActivity.class, open).setup().get();
        assertEquals(R.style.LightTheme, activity.getThemeId());

        ((RadioGroup) activity.findViewById(R.id.radio_group_theme)).check(R.id.radio_theme_dark);
        // Runs what the radio check posted: storing the mode, finishing both screens and starting
        // the chooser again.
        ShadowLooper.idleMainLooper();
        assertEquals(2, LocaleUtils.getThemeMode());
        assertTrue(profile.isFinishing());
        assertTrue(activity.isFinishing());
        // The restart intent rebuilds the chooser, which must now take the dark style from the
        // stored mode.
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(R.style.DarkTheme,
                Robolectric.buildActivity(ChooseThemeActivity.class, restart).setup().get().getThemeId());
        // A fresh profile screen reads the stored mode and labels its row with the dark-mode
        // string.
        ProfileEditActivity again = Robolectric.buildActivity(ProfileEditActivity.class).setup().get();
        assertEquals(again.getString(R.string.options_turn_on_dark_mode),
                ((android.widget.TextView) again.findViewById(R.id.tvSelectedDarkMode)).getText().toString());
    }

    @Test
    public void customAlertSoundIsCopiedKeptAndPlayed() throws Exception {
        // Reading the picked file and copying it need the storage permissions granted before the
        // screen starts.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Three bytes are enough here: the test checks that the file is copied and its path
        // played, not that it decodes as audio.
        File picked = File.createTempFile("bell", ".mp3");
        Files.write(picked.toPath(), new byte[] {1, 2, 3});
        ActivityController<SelectAlertSoundActivity> c = Robolectric.buildActivity(SelectAlertSoundActivity.class).setup();
        Activity activity = c.get();
        RecyclerView rows = activity.findViewById(R.id.recycler_alert_sound_list);
        ShadowLooper.idleMainLooper();
        // Row 1's container opens the dialog whose custom-alert option starts the content picker;
        // the test later reads this choice as the pre-booking sound.
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.container_sound_list).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.textview_select_custom_alert).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Hands the temp file back as the picker's result, as the system would after a user's
        // pick.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Tears the screen down before reading, so anything it saves on the way out is in place
        // for the fresh SoundList.
        c.pause().stop().destroy();

        SoundEntity preBooking = new SoundList().getPreBookingSound();
        assertTrue(preBooking.isCustomSoundLoaded());
        assertEquals(picked.getName(), preBooking.getSoundName());
        // The custom path must name an existing file, so the sound is kept as a file the app can
        // reach later.
        assertTrue(new File(preBooking.getCustomSound()).isFile());

        SoundPlayer.getInstance().playNotification(app, preBooking);
        // The player keeps its pool in a private field, read by reflection so the pool's shadow
        // can be driven.
        SoundPool pool = ReflectionHelpers.getField(SoundPlayer.getInstance(), "soundPool");
        // Reports the custom path as loaded, which in Robolectric's shadow fires the pool's
        // load-complete listener; the assertion then checks that a play of that path was recorded.
        shadowOf(pool).notifyPathLoaded(preBooking.getCustomSound(), true);
        assertTrue(shadowOf(pool).wasPathPlayed(preBooking.getCustomSound()));
    }
}
