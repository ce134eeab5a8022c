/*
 * Picks an image from storage and, on the result, either forwards the chosen Uri or saves an
 * EXIF-corrected copy to imagePath. Its state holds only the path and the direct flag, with no
 * Uri, because the chosen Uri arrives inside the result Intent.
 */
package com.welroto.photo.picker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.welroto.photo.AppUtils;
import com.welroto.util.PermissionSettings;
import com.welroto.view.image.BitmapUtils;

public class FilePicker implements PhotoPicker {
    private boolean direct;
    private String imagePath;
    private CameraPicker.PickerListener listener;

    public FilePicker(CameraPicker.PickerListener listener, String imagePath) {
        this.listener = listener;
        this.imagePath = imagePath;
    }

    public FilePicker(CameraPicker.PickerListener listener, PickerState state) {
        this(listener, state.getPath());
        this.imagePath = state.getPath();
        this.direct = state.isCropped();
    }

    @Override
    public PickerState saveState() {
        PickerState state = new PickerState();
        state.setPath(imagePath);
        state.setCropped(direct);
        return state;
    }

    @Override public void attach(Fragment fragment) {
        // Launches the pick with request code 2001; that result must reach onActivityResult.
        PermissionSettings.pickImage(2001, fragment);
    }

    @Override public void useDirect() {
        direct = true;
    }

    @Override public void onActivityResult(Intent data, Activity activity) {
        // data must be non-null here; a null Intent throws NullPointerException outside the try
        // block.
        Uri selectedUri = data.getData();
        if (direct) {
            // The rotation is passed as -1, whereas CameraPicker always passes 0, 90, 180 or 270.
            listener.onCropped(selectedUri, -1);
        } else {
            // Any exception while loading, rotating or saving turns into onFailed. onSaved is
            // called before both bitmaps are recycled.
            try {
                Bitmap userImage = BitmapUtils.loadFromResolver(selectedUri, activity);
                Bitmap checkedImage = BitmapUtils.applyExifRotation(userImage, selectedUri, activity);
                AppUtils.saveImage(checkedImage, imagePath, true);
                listener.onSaved();
                BitmapUtils.recycleBitmap(userImage);
                BitmapUtils.recycleBitmap(checkedImage);
            } catch (Exception e) {
                Log.e("Error", "upload image from file expetion");
                listener.onFailed();
            }
        }

    }
}
