/*
 * Serves as the base for registration steps that collect driver photos and dates. For photos, a
 * subclass calls setImageUploadOptions, which builds the picker factory and requests camera
 * permission. Once request code 2 is fully granted, a bottom sheet offers camera or gallery, and
 * the chosen picker is built and kept in currentImagePicker. Its activity result (code 2001 or the
 * camera code) shows a progress dialog and goes back to that picker. The picker's callbacks then
 * either report the image as ready (onSaved) or start CropperActivity with code 3 (onCropped); the
 * crop result in turn calls onImageReady. The picker survives recreation through the
 * saved-instance bundle.
 */
package com.welroto.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.kbeanie.multipicker.api.Picker;
import com.welroto.photo.picker.CameraPicker;
import com.welroto.photo.picker.FilePicker;
import com.welroto.photo.picker.PhotoPicker;
import com.welroto.photo.picker.PickerFactory;
import com.welroto.model.entity.DriverEntity;
import com.welroto.ui.activity.CropperActivity;
import com.welroto.ui.activity.RegistrationActivity;
import com.welroto.ui.dialog.ChoosePhotoFileBottomSheet;
import com.welroto.ui.dialog.SelectDateDialog;
import com.welroto.ui.dialog.SimpleProgressDialog;
import com.welroto.ui.view.ButtonToolbar;
import com.welroto.util.PermissionHelper;
import com.welroto.util.PermissionSettings;
import com.welroto.util.ViewUtils;
import com.netfi.delivery.courier.R;

public abstract class AbstractRegDriverFragment extends BaseButterKnifeFragment implements PermissionHelper.PermissionCallback, ChoosePhotoFileBottomSheet.PhotoSourceListener, CameraPicker.PickerListener, SelectDateDialog.DateListener {


    @BindView(R.id.toolbar_registration)
    ButtonToolbar vToolbar;

    /**
     * Holds the most recently shown date dialog, whose choice comes back through onDateSelected.
     */
    private SelectDateDialog dateDialog;
    /**
     * Null until setImageUploadOptions runs, and onTakePhoto and onUploadGallery dereference it,
     * so that call must come first.
     */
    private PickerFactory.Builder imagePickerFactory;
    /**
     * The picker whose activity result is pending. It is set by the bottom-sheet choices or
     * restored in onViewCreated.
     */
    private PhotoPicker currentImagePicker;
    private PermissionHelper permissionHelper;
    /**
     * Fetched from the host activity on the first getDriverEntity call and cached after that.
     */
    private DriverEntity driverEntity;
    private SimpleProgressDialog progressDialog;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results return here, so no progress dialog is shown and no picker is
        // called.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // Both picker codes go to currentImagePicker, which must be set by then. After
            // recreation it is rebuilt from saved state in onViewCreated.
            case 2001:
                showProgressDialog();
                currentImagePicker.onActivityResult(data, getActivity());
                break;

            case Picker.PICK_IMAGE_CAMERA:
                showProgressDialog();
                currentImagePicker.onActivityResult(data, getActivity());
                break;

            // result of the crop screen
            case 3:
                onImageReady();
                break;

            default:
                break;
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 2 is handled, and any other code stops after the superclass call.
        if (requestCode != 2) {
            return;
        }

        // For example, [GRANTED, DENIED] sets the flag false at the second entry, [GRANTED] leaves
        // it true, and [] starts false.
        boolean allGranted = grantResults.length > 0;
        // An empty grantResults array means the request was cancelled, so it counts as not granted.
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }
        if (allGranted) {
            onPermissionGranted(2);
        } else {
            onPermissionDenied(2);
        }
    }

    @Override
    public void onPermissionDenied(int requestCode) {
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        // The bottom sheet reports the user's choice back through onTakePhoto or onUploadGallery
        // on this fragment.
        new ChoosePhotoFileBottomSheet(getContext(), this).show();
    }

    @Override
    public void onTakePhoto() {
        Context context = getContext();
        // A detached fragment has no context, so the choice is dropped.
        if (context == null) {
            return;
        }
        // If PermissionSettings reports that no app can handle the capture, a toast is shown and
        // the current picker is left unchanged.
        if (PermissionSettings.canTakePhoto(context)) {
            currentImagePicker = imagePickerFactory.camera(this, this);
        } else {
            Toast.makeText(context, R.string.toast_there_is_no_share_app, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onUploadGallery() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // Same rule as onTakePhoto, but for picking a file from the gallery.
        if (PermissionSettings.canPickFile(context)) {
            currentImagePicker = imagePickerFactory.file(this, this);
        } else {
            Toast.makeText(context, R.string.toast_there_is_no_share_app, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Both keys are written only when a picker exists. The boolean under
        // "currentImagePickerPath" records whether it was a CameraPicker, so onViewCreated
        // rebuilds the same class.
        if (currentImagePicker != null) {
            outState.putParcelable("currentImagePicker", currentImagePicker.saveState());
            outState.putBoolean("currentImagePickerPath", currentImagePicker instanceof CameraPicker);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // With the picker restored here, a result that arrives after recreation can still be
        // handed to it.
        if (bundle != null && bundle.containsKey("currentImagePicker")) {
            if (bundle.getBoolean("currentImagePickerPath")) {
                currentImagePicker = new CameraPicker(this, (PhotoPicker.PickerState) bundle.getParcelable("currentImagePicker"));
            } else {
                currentImagePicker = new FilePicker(this, (PhotoPicker.PickerState) bundle.getParcelable("currentImagePicker"));
            }
        }
        try {
            vToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This assumes the fragment is still attached when the navigation button is
                    // clicked.
                    getActivity().onBackPressed();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDateSelected(String date) {
    }

    protected DriverEntity getDriverEntity() {
        // The cast requires the host to be a RegistrationActivity; any other host fails with
        // ClassCastException.
        if (driverEntity == null) {
            driverEntity = ((RegistrationActivity) getActivity()).getDriverEntity();
        }
        return driverEntity;
    }

    @Override
    public void onSaved() {
        // The image is reported ready before the progress dialog is dismissed.
        onImageReady();
        dismissProgressDialog();
    }

    @Override
    public void onFailed() {
        dismissProgressDialog();
    }

    @Override
    public void onCropped(Uri croppedUri, int orientation) {
        // This only starts the crop screen. onImageReady follows later, when code 3 comes back in
        // onActivityResult.
        cropImage(croppedUri, orientation);
        dismissProgressDialog();
    }

    protected void showProgressDialog() {
        // Nothing is shown when the activity is not usable. A single dialog instance is created
        // once and reused for later shows.
        if (!ViewUtils.isActivityUsable(getActivity())) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new SimpleProgressDialog(getActivity(), getString(R.string.dialog_handle_image));
        }
        progressDialog.show();
    }

    protected void dismissProgressDialog() {
        // Safe to call when no dialog was ever created or when it is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected boolean isRegistrationComplete() {
        // Returns the host RegistrationActivity's isFromProfileEdit value, with the same cast
        // requirement as getDriverEntity.
        return ((RegistrationActivity) getActivity()).isFromProfileEdit();
    }

    /**
     * An empty hook for subclasses, called after a picker save and after a crop result.
     */
    protected void onImageReady() {
    }

    protected void setImageUploadOptions(String path, boolean createTempFile) {
        // Each call builds a new factory, replacing earlier path and direct settings, and then the
        // permission request leads on to onRequestPermissionsResult.
        imagePickerFactory = PickerFactory.builder();
        imagePickerFactory.setPath(path);
        imagePickerFactory.setDirect(createTempFile);
        getPermissionHelper().requestCameraPermissions();
    }

    protected final void showDatePicker() {
        dateDialog = new SelectDateDialog(getActivity(), this);
        dateDialog.show();
    }

    protected final void replaceFragment(Class<? extends BaseButterKnifeFragment> fragmentClass) {
        try {
            // The class needs an accessible no-argument constructor. A reflection failure or a
            // missing activity is printed and no transaction is made.
            BaseButterKnifeFragment fragment = fragmentClass.getDeclaredConstructor().newInstance();
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

            // The same pair of animations is used for entering, exiting and their back-stack
            // reversals.
            transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_in_right, R.anim.slide_in_left, R.anim.slide_in_right);
            transaction.replace(R.id.container, fragment);
            // The back-stack entry is named after the fragment class. commitAllowingStateLoss also
            // commits after state is saved, so the change can be lost if the activity is
            // recreated.
            transaction.addToBackStack(fragmentClass.getName());
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void cropImage(Uri imageUri, int orientation) {
        Intent intent = new Intent(getActivity(), CropperActivity.class);
        intent.putExtra("img_uri", imageUri);
        intent.putExtra("img_orientation", orientation);
        // Code 3 ties this start to the crop case in onActivityResult.
        startActivityForResult(intent, 3);
    }

    private PermissionHelper getPermissionHelper() {
        // Created lazily, with this fragment as both its host and its callback.
        if (permissionHelper == null) {
            permissionHelper = new PermissionHelper(this, this);
        }
        return permissionHelper;
    }
}
