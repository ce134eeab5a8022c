/*
 * Shows a title-less dialog that asks for location access. On confirm, it decides between opening
 * the app settings screen and running the permission request through PermissionHelper, which
 * reports to the caller's PermissionCallback. On cancel, it reports a denial to that callback when
 * one is set. Both buttons close the dialog.
 */
package com.welroto.ui.dialog;

import android.Manifest;
import android.app.Activity;
import android.view.Window;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.app.ActivityCompat;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welroto.persistence.preferences.PreferencesManager;
import com.welroto.util.PermissionHelper;
import com.welroto.util.PermissionSettings;
import com.netfi.delivery.courier.R;

public class LocationGetterDialog extends AppCompatDialog {

   /**
    * May be null: the cancel path checks for this, while requestLocation passes the value on
    * unchanged.
    */
   PermissionHelper.PermissionCallback  listener;

    Activity activity;

    public LocationGetterDialog(Activity activity, PermissionHelper.PermissionCallback listener) {
        super(activity);

        this.listener = listener;
        this.activity = activity;

        // Window features must be requested before the content view is set, or Android throws.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_location_permission);
        ButterKnife.bind(this);
    }

    /**
     * Requests permission to determine the location
     */
    private void requestLocation() {
        PermissionHelper permissionHelper = new PermissionHelper(activity, listener);
        permissionHelper.requestLocationPermission();
    }

    /**
     * Opens the app settings if the permission can no longer be requested,
     * otherwise requests it; then closes the dialog
     */
    private void confirmPermission() {
        // The settings screen opens only when the system gives no reason to show a rationale and
        // the stored first-time flag is also set. In every other case the permission is requested
        // again.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission
                .ACCESS_FINE_LOCATION )
                && PreferencesManager.getInstance().isFirstTimePermissionLocation()) {
            PermissionSettings.openAppSettings(activity);
        }
        else requestLocation();
        // Runs after both branches, so the dialog always closes on confirm.
        dismiss();
    }

    @OnClick
    public void onPermissionCancelClick() {
        // The value 1 is passed as the denial argument.
        if (listener != null) listener.onPermissionDenied(1);
        dismiss();
    }

    @OnClick
    public void onPermissionConfirmClick() {
        confirmPermission();
    }
}
