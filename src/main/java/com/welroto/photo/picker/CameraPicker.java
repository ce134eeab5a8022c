/*
 * Takes a photo with the multipicker CameraImagePicker. It then either hands the output Uri and
 * EXIF rotation to the listener, or saves a rotated copy to imagePath. attach launches the camera
 * and records the output Uri. onActivityResult must then receive the camera result, and the
 * library answers through onImagesChosen or onError. saveState and the PickerState constructor
 * carry the path, Uri and direct flag across activity recreation, so ensureCropper can rebuild the
 * picker from the saved Uri.
 */
package com.welroto.photo.picker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.kbeanie.multipicker.api.CameraImagePicker;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.welroto.BaseNabiApplication;
import com.welroto.photo.AppUtils;
import com.welroto.view.image.BitmapUtils;

import java.util.List;

public class CameraPicker implements PhotoPicker, ImagePickerCallback {
    protected CameraImagePicker cropper;
    private PickerListener callback;
    private String imagePath;

    /**
     * When true, onCropped receives the raw Uri and rotation. Otherwise the image is saved to
     * imagePath and onSaved is called.
     */
    private boolean direct = false;
    private Uri outputUri;


    public CameraPicker(PickerListener listener, String imagePath) {
        this.callback = listener;
        this.imagePath = imagePath;
    }

    public CameraPicker(PickerListener listener, PickerState state) {
        this(listener, state.getPath());
        this.outputUri = state.getUri();
        this.direct = state.isCropped();
    }

    @Override public void attach(Fragment fragment) {
        cropper = new CameraImagePicker(fragment);
        cropper.setImagePickerCallback(this);
        // The string returned by pickImage becomes outputUri, which saveState stores for later
        // reinitialisation.
        outputUri = Uri.parse(cropper.pickImage());

    }

    private void ensureCropper(Activity activity) {
//            стоит помнить о том, что процесс открытия камеры/галереи,
//            по которому мы восстанавливаемся, мог прерванным по новой фотографии,
//            проверяем на null
        if (cropper == null) {
            // After recreation only the saved state exists. The picker is rebuilt on the activity,
            // which needs a non-null outputUri, or toString() throws.
            cropper = new CameraImagePicker(activity);
            cropper.setImagePickerCallback(this);
            cropper.reinitialize(outputUri.toString());
        }
    }

    @Override public void useDirect() {
        // Only onImagesChosen reads this flag, so setting it after attach still takes effect for
        // the result.
        direct = true;
    }

    @Override
    public void onActivityResult(Intent data, Activity activity) {
        ensureCropper(activity); // рассмотрено выше
        cropper.submit(data);

    }

    @Override public PickerState saveState() {
        PickerState state = new PickerState();
        state.setPath(imagePath);
        state.setUri(outputUri);
        state.setCropped(direct);
        return state;
    }

    @Override public void onImagesChosen(List<ChosenImage> imageEntryList) {
        // Example: in direct mode, a first image with ORIENTATION_ROTATE_90 calls
        // onCropped(outputUri, 90).
        if (direct) callback.onCropped(outputUri, getRotation(imageEntryList));
        else {
            Bitmap bitmap = BitmapUtils.loadRotatedFile(outputUri, getRotation(imageEntryList), BaseNabiApplication.getAppContext());
            // The bitmap is saved and recycled before onSaved, so the listener sees the file
            // already written.
            AppUtils.saveImage(bitmap, imagePath, true);
            BitmapUtils.recycleBitmap(bitmap);
            callback.onSaved();
        }
    }

    @Override public void onError(String errorMessage) {
        callback.onFailed();
    }

    int getRotation(List<ChosenImage> imageEntryList) {
        // Only the first chosen image counts; a null or empty list gives rotation 0.
        if (imageEntryList != null && !imageEntryList.isEmpty()) {
            ChosenImage entry = imageEntryList.get(0);
            return rotationForOrientation(entry.getOrientation());
        }
        return 0;
    }

    /**
     * Maps EXIF orientation to clockwise degrees, for example ORIENTATION_ROTATE_270 to 270.
     * Flipped, transposed and unknown values fall to 0.
     */
    public int rotationForOrientation(int orientation) {
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            case ExifInterface.ORIENTATION_NORMAL:
            default:
                return 0;
        }
    }

    /**
     * The outcomes delivered by both pickers: a saved file, a failure, or a Uri with its rotation.
     */
    public interface PickerListener {
        void onSaved();

        void onFailed();

        void onCropped(Uri cropUri, int cropRotation);
    }

}
