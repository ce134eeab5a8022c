/*
 * Robolectric tests of RegistrationActivity for a courier with a session but no profile. start()
 * seeds the preferences that a PIN login leaves behind, grants camera and storage permissions,
 * builds the activity and keeps its shadow to read the activities it starts. Photos are supplied
 * by answering the gallery pick intent with a PNG written to the cache directory. The profile
 * photo also passes through CropperActivity, whose result is handed back. The full test walks the
 * profile, licence, taxi licence and documents steps, waiting on server uploads; the other two
 * check back navigation from the first step and from the documents step.
 */
package com.welroto.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import com.netfi.delivery.courier.R;
import com.welroto.Backend;
import com.welroto.persistence.preferences.PreferencesManager;
import com.welroto.ui.activity.CropperActivity;
import com.welroto.ui.activity.IntroActivity;
import com.welroto.ui.activity.LogInActivity;
import com.welroto.ui.activity.RegistrationActivity;

import courier.server.CourierServer;

import java.io.File;
import java.io.FileOutputStream;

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

/** A courier who has logged in but has no profile yet completes it. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    private static final String PHONE = "79001234567";
    private CourierServer server;
    private final PreferencesManager prefs = PreferencesManager.getInstance();
    private RegistrationActivity activity;
    /**
     * The shadow queues the activities started by the activity; getNextStartedActivity consumes
     * them in order.
     */
    private ShadowActivity shadow;

    @Before
    public void start() throws Exception {
        server = Backend.start();
        // What the PIN login of a courier without a profile leaves behind.
        prefs.setUserToken(server.token(PHONE));
        // Country code "7" and phone "9001234567" together make PHONE, the number the token was
        // issued for.
        prefs.saveCountryPhoneCode("7", "ru");
        prefs.setUserPhone("9001234567");
        // Granted before the activity is built, so tapping a photo leads straight to the source
        // sheet.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        shadow = shadowOf(activity);
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps the photo, picks the gallery in the source sheet and answers the gallery with an image. */
    private void pickPhoto(int photoView) throws Exception {
        // The tap opens a sheet dialog for choosing the image source.
        Backend.click(activity.findViewById(photoView));
        Dialog sheet = ShadowDialog.getLatestDialog();
        Backend.click(sheet.findViewById(R.id.textview_upload_gallery_file));
        Intent gallery = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A real 60x40 PNG is written, so decoding the picked file gets valid image data; PNG
            // ignores the quality value 100.
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The gallery answers RESULT_OK with a file Uri, as a picker would.
        shadow.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        // Runs work posted on the main looper, so callers see the crop intent or the updated
        // photo.
        ShadowLooper.idleMainLooper();
    }

    /** Fills the profile step, its photo through the cropper, and goes on to the documents step. */
    private void fillTheProfileStep() throws Exception {
        type(R.id.edittext_reg_driver_info_name, "Anna");
        type(R.id.edittext_reg_driver_info_surname, "Smirnova");
        type(R.id.edittext_reg_driver_info_email, "anna@example.com");
        // The profile photo goes through the cropper.
        pickPhoto(R.id.imgview_reg_driver_info_photo);
        // The profile photo's result starts the cropper, and the next started activity is its
        // intent.
        Intent crop = shadow.getNextStartedActivity();
        CropperActivity cropper = Robolectric.buildActivity(CropperActivity.class, crop).setup().get();
        Backend.click(cropper.findViewById(R.id.button_cropper_done));
        // The cropper's result goes back to registration, which then holds the cropped photo.
        shadow.receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // The next button must already be enabled once name, surname, email and the cropped photo
        // are set.
        assertTrue(activity.findViewById(R.id.button_reg_driver_info_next).isEnabled());
        Backend.click(activity.findViewById(R.id.button_reg_driver_info_next));
    }

    @Test
    public void profileDocumentsAndPhotosAreSentThenTheIntroOpens() throws Exception {
        fillTheProfileStep();
        // Opens the licence sub-step from the documents list.
        Backend.click(activity.findViewById(R.id.container_reg_driver_documents_license));
        type(R.id.edittext_reg_driver_license_number, "77 AB 123456");
        pickPhoto(R.id.imgview_reg_driver_license_photo);
        Backend.click(activity.findViewById(R.id.button_reg_driver_license_next));
        // The documents list, with its licence row, returns once the server has taken the upload.
        Backend.await("licence upload", 20000, () -> activity.findViewById(R.id.container_reg_driver_documents_license) != null);

        Backend.click(activity.findViewById(R.id.container_reg_driver_documents_taxi_license));
        type(R.id.edittext_reg_driver_taxi_license_number, "4510 123456");
        pickPhoto(R.id.imgview_reg_driver_taxi_license_photo);
        Backend.click(activity.findViewById(R.id.button_reg_driver_next));
        // The documents next button must exist and be enabled, which happens only after the taxi
        // licence upload.
        Backend.await("document upload", 20000, () -> activity.findViewById(R.id.button_reg_driver_documents_next) != null
                && activity.findViewById(R.id.button_reg_driver_documents_next).isEnabled());

        Backend.click(activity.findViewById(R.id.button_reg_driver_documents_next));
        Intent[] next = new Intent[1];
        // The intro opens only after the server answers the final submit, so its intent is polled
        // for.
        Backend.await("the intro", 20000, () -> (next[0] = shadow.getNextStartedActivity()) != null);
        assertEquals(IntroActivity.class.getName(), next[0].getComponent().getClassName());
        // The completed profile and the typed name are both stored in preferences.
        assertTrue(prefs.isProfileComplete());
        assertEquals("Anna", prefs.getUserName());
        // The server stored the uploaded profile photo and named it in its answer.
        assertTrue(!prefs.getAvatar().isEmpty());
    }

    @Test
    public void backOnTheFirstStepDropsTheSessionAndReturnsToLogin() {
        // Back on the profile step ends the session rather than returning to an earlier step.
        activity.onBackPressed();
        assertEquals(LogInActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals("", prefs.getUserToken());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOnTheDocumentsStepShowsTheProfileStepInItsPlace() throws Exception {
        fillTheProfileStep();
        // Back from the documents step; idling the looper lets the step change apply before the
        // views are looked up.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertNotNull(activity.findViewById(R.id.button_reg_driver_info_next));
        assertNull(activity.findViewById(R.id.button_reg_driver_documents_next));
    }
}
