/*
 * Runs runtime permission requests for an activity or a fragment and reports success through a
 * PermissionCallback. A request checks each permission in turn. If all are already held, the grant
 * callback fires at once; otherwise either a rationale dialog or the system prompt is shown. With
 * a fragment, the request is routed through it. The integer request codes also select the
 * rationale text. Only onPermissionGranted is called here; this class does not handle the system
 * prompt's answer.
 */
package com.welroto.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.netfi.delivery.courier.R;

public class PermissionHelper {
    public Activity activity;
    PermissionCallback callback;
    private Fragment fragment;

    /**
     * The callback is cast to PermissionCallback, so any other object throws ClassCastException at
     * construction.
     */
    public PermissionHelper(Activity activity, Object callback) {
        this.activity = activity;
        this.callback = (PermissionCallback) callback;
    }

    /**
     * The activity is read from the fragment now, so the fragment should be attached when this
     * runs, since every permission check uses that activity.
     */
    public PermissionHelper(Fragment fragment, Object callback) {
        this.fragment = fragment;
        this.activity = fragment.getActivity();
        this.callback = (PermissionCallback) callback;
    }

    /**
     * Maps request codes to rationale strings: 0 phone state, 1 location, 2 write storage, 3 read
     * and write storage. Any other code gives -1, meaning no text.
     */
    private static int getPermissionRationale(int requestCode) {
        switch (requestCode) {
            case 0:
                return R.string.permission_access_read_phone_state;
            case 1:
                return R.string.permission_access_location;
            case 2:
                return R.string.permission_access_write_external_storage;
            case 3:
                return R.string.permission_access_read_write_external_storage;
            default:
                return -1;
        }
    }

    /**
     * With a fragment, the request goes through it so the fragment's own result callback gets the
     * answer; otherwise it goes through the activity.
     */
    private void requestPermissionsDirect(String[] permissions, int requestCode) {
        if (fragment == null) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        } else {
            fragment.requestPermissions(permissions, requestCode);
        }
    }

    private void requestPermission(String permission, int requestCode) {
        requestPermissions(new String[]{permission}, requestCode);
    }

    /**
     * Walks the permissions in order, stops at the first one not granted, then asks for the whole
     * array, not only the missing one. For example, with camera granted and storage missing, the
     * counter ends at 1 of 2, the prompt shows, and no callback fires.
     */
    private void requestPermissions(String[] permissions, int requestCode) {
        int successCounter = 0;

        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission)
                    != PackageManager.PERMISSION_GRANTED) {

                // When the system asks for an explanation first, the dialog is shown instead of
                // the prompt, and the prompt follows only after the user taps OK.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    showRationaleDialog(permissions, requestCode);
                } else {
                    requestPermissionsDirect(permissions, requestCode);
                }

                break;
            } else {
                successCounter++;
            }
        }

        // The count equals the length only when the loop never broke, so every permission was
        // already held; an empty array also counts as granted.
        if (successCounter == permissions.length) {
            callback.onPermissionGranted(requestCode);
        }
    }

    public static boolean hasLocationPermission(Context mContext) {
        int permissionCheck = ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION);

        return permissionCheck == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Without an activity, neither a dialog nor a request follows.
     */
    private void showRationaleDialog(final String[] permissions, final int requestCode) {
        if (activity != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // A code with no rationale shows a single space as the message.
            builder.setMessage(getPermissionRationale(requestCode) != -1 ? activity.getString(getPermissionRationale(requestCode)) : " ");
            builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    requestPermissionsDirect(permissions, requestCode);
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Code 1 selects the location rationale.
     */
    public void requestLocationPermission() {
        requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, 1);
    }

    public void requestStoragePermissions() {
        requestPermissions(
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
    }

    /**
     * Camera uses code 2, whose rationale is the write storage text.
     */
    public void requestCameraPermissions() {
        requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
    }

    public interface PermissionCallback {
        void onPermissionGranted(int requestCode);

        void onPermissionDenied(int requestCode);
    }
}
