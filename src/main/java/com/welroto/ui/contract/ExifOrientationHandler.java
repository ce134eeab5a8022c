/*
 * Turns an image-picker result into a rotation in degrees and reports it to a RotationCallback,
 * together with the position given at construction. onImagesChosen reads the first chosen image's
 * EXIF orientation through rotationOf, which maps it with degreesFromExifOrientation. Picker
 * errors are ignored, so the callback fires only when images arrive.
 */
package com.welroto.ui.contract;

import android.media.ExifInterface;

import java.util.List;

public class ExifOrientationHandler implements com.kbeanie.multipicker.api.callbacks.ImagePickerCallback {

    /**
     * Opaque index echoed back unchanged with each rotation report.
     */
    private int position;
    RotationCallback callback;

    public ExifOrientationHandler(int position, RotationCallback callback) {
        this.position = position;
        this.callback = callback;
    }

    @Override
    public void onImagesChosen(List<com.kbeanie.multipicker.api.entity.ChosenImage> list) {
        callback.onRotationChanged(position, rotationOf(list));
    }

    /**
     * Picker failures are swallowed and the callback is not called.
     */
    @Override
    public void onError(String path) {}

    /**
     * Returns the rotation in degrees (0, 90, 180, or 270) from the first image's EXIF data.
     */
    int rotationOf(List<com.kbeanie.multipicker.api.entity.ChosenImage> images) {
        // A null or empty pick yields 0, the same as an unrotated image.
        if (images == null || images.isEmpty()) {
            return 0;
        }
        // Only the first image counts, even when several were chosen.
        int orientation = images.get(0).getOrientation();
        return degreesFromExifOrientation(orientation);
    }

    /**
     * Maps an EXIF orientation constant to rotation degrees.
     */
    public int degreesFromExifOrientation(int exifOrientation) {
        switch (exifOrientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            case ExifInterface.ORIENTATION_NORMAL:
            // Any other value, including flipped or transposed orientations, falls through to 0
            // along with NORMAL.
            default:
                return 0;
        }
    }

    public interface RotationCallback {
        void onRotationChanged(int position, int rotation);
    }
}
