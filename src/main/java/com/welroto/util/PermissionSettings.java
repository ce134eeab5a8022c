/*
 * Most intents go through start, which adds FLAG_ACTIVITY_NEW_TASK when the context is not an
 * Activity. This lets those methods run from an application or service context. App settings,
 * contacts and the gallery pickers need an Activity or a Fragment instead. The two can* checks
 * only report whether a permission is granted; they request nothing.
 */
package com.welroto.util;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/**
 * Opens the system screens the app hands over to: sharing, the dialler, contacts, the gallery,
 * the store page and the app's settings.
 */
public final class PermissionSettings {
    private PermissionSettings() {
    }

    public static boolean canTakePhoto(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean canPickFile(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static void shareText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser has a null title, so the system supplies one, and the user picks the target
        // app each time.
        start(context, Intent.createChooser(intent, null));
    }

    public static void shareApp(Activity activity) {
        // Shares the https store link rather than the market: one, so any recipient can open it in
        // a browser.
        shareText(activity, storeUrl(activity));
    }

    public static void callPhone(Context context, String phone) {
        dial(context, phone);
    }

    public static void dial(Context context, String phone) {
        // ACTION_DIAL only fills in the number in the dialler, so no call permission is needed;
        // the phone text is appended to "tel:" unchanged.
        start(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /**
     * Opens the app's page in the store, or in the browser when no store app is installed.
     */
    public static void open(Context context) {
        // When nothing handles the market: scheme, startActivity throws ActivityNotFoundException
        // and the catch retries with the https address; a failure of that second call propagates
        // to the caller.
        try {
            start(context, new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + context.getPackageName())));
        } catch (ActivityNotFoundException e) {
            start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl(context))));
        }
    }

    public static void openAppSettings(Activity activity) {
        // The "package" Uri built from this app's package name selects this app's details page.
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }

    public static void openSettings(Activity activity) {
        openAppSettings(activity);
    }

    public static void openContacts(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, ContactsContract.Contacts.CONTENT_URI));
    }

    public static void showContacts(Activity activity) {
        openContacts(activity);
    }

    public static void pickFromGallery(int requestCode, Activity activity) {
        // The picked image comes back to this activity's onActivityResult under requestCode;
        // pickImage sends it to the fragment instead.
        activity.startActivityForResult(galleryIntent(), requestCode);
    }

    public static void pickImage(int requestCode, Fragment fragment) {
        fragment.startActivityForResult(galleryIntent(), requestCode);
    }

    private static Intent galleryIntent() {
        return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                .setType("image/*");
    }

    private static String storeUrl(Context context) {
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }

    private static void start(Context context, Intent intent) {
        // Starting an activity from a non-Activity context without NEW_TASK throws an
        // AndroidRuntimeException.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
