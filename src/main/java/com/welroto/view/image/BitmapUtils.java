/*
 * Loads, rotates, scales, compresses and circle-crops Android bitmaps. Images come from content
 * URIs or file paths, are rotated by a given angle or by the MediaStore orientation column, and
 * are then shrunk by the screen density; rotation recycles the source bitmap whenever it produces
 * a new one. Failures are mostly caught and printed, and the loaders return null or the last
 * bitmap they held.
 */
package com.welroto.view.image;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageView;

import com.welroto.photo.AppUtils;
import com.welroto.util.Logger;
import com.netfi.delivery.courier.R;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /**
     * Decodes the image behind a content URI at a power-of-two reduction that keeps both sides at
     * least 200 px; an IOException or NullPointerException, such as from a null descriptor, yields
     * null.
     */
    public static Bitmap decodeSampled(Uri resultUri, Context context) {
        Bitmap src = null;

        try {
            ParcelFileDescriptor parcelFD = context.getContentResolver().openFileDescriptor(resultUri, "r");
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            FileDescriptor imageSource = parcelFD.getFileDescriptor();
            // read only the image size to pick the sample size
            BitmapFactory.decodeFileDescriptor(imageSource, null, options);

            int inSampleSize = 1;
            int reqW = 200;
            int reqH = 200;

            // Doubling stops once a further halving would take a side under 200: a 4000x3000 image
            // goes 2, 4, 8, then 3000 / 8 / 2 = 187 ends it, decoding at about 500x375.
            while (options.outWidth / inSampleSize / 2 >= reqW &&
                    options.outHeight / inSampleSize / 2 >= reqH) {
                inSampleSize *= 2;
            }

            // A fresh Options clears inJustDecodeBounds, so this pass returns pixels.
            options = new BitmapFactory.Options();
            options.inSampleSize = inSampleSize;

            src = BitmapFactory.decodeFileDescriptor(
                    imageSource, null, options);

            parcelFD.close();

        } catch (NullPointerException | IOException e) {
            e.printStackTrace();
        }

        return src;
    }


    /**
     * Сохраняет изображение в JPEG; при limitSize большие фотографии сохраняются с пониженным качеством.
     * @param limitSize lower the quality for large images
     *
     * <pre>
     * if image width or height > 1920 -> copy of the bitmap with 80% quality
     * if image width or height > 1080 but both <= 1920 -> copy of the bitmap with 100% quality
     * other -> compress the bitmap itself with 100% quality
     * </pre>
     */
    public static void compressJpeg(Bitmap toCompress, boolean limitSize, FileOutputStream fos){
        int maxHeight = 1920;
        int maxWidth = 1920;


        // fos is not closed here; the caller owns it.
        if (limitSize) {
            if (toCompress.getHeight() > maxHeight || toCompress.getWidth() > maxWidth) {
                // createScaledBitmap at the same width and height makes a full-size copy, so large
                // images are not shrunk, only encoded at lower quality.
                Bitmap.createScaledBitmap(toCompress, toCompress.getWidth(), toCompress.getHeight(), false).compress(Bitmap.CompressFormat.JPEG, 80, fos);
            } else  if (toCompress.getHeight() > 1080 || toCompress.getWidth() > 1080){
                int width = toCompress.getWidth();
                int height = toCompress.getHeight();
                Bitmap.createScaledBitmap(toCompress, width, height, false).compress(Bitmap.CompressFormat.JPEG, 100, fos);
            } else {
                toCompress.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            }
        } else {
            toCompress.compress(Bitmap.CompressFormat.JPEG, 100, fos );
        }
    }


    /**
     * Reads the URI's path as a file path, rotates only for a positive angle, then divides both
     * sides by the display density, so 1080x1080 at density 3.0 becomes 360x360. A failed decode
     * returns null, and a side shorter than the density scales to 0, which makes
     * createScaledBitmap throw an IllegalArgumentException that is also returned as null.
     */
    public static Bitmap loadRotatedFile(Uri selectedImage, int rotation, Context context){
        Bitmap avatar;

        try {
            BitmapFactory.Options bmpOptions = new BitmapFactory.Options();
            bmpOptions.inJustDecodeBounds = false;

            avatar = BitmapFactory.decodeFile(selectedImage.getPath());

            avatar = rotateIfNeeded(avatar, rotation);
            if (avatar != null) {
                // resize to dp with device density
                avatar = Bitmap.createScaledBitmap(avatar, (int) (avatar.getWidth() / context.getResources().getDisplayMetrics().density), (int)(avatar.getHeight() / context.getResources().getDisplayMetrics().density),false);

                return avatar;

            } else {
                return null;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap loadFromResolver(Uri selectedImage, Context c){
        Bitmap avatar = null;

        try {
            // getBitmap decodes at full size; applyExifRotation may then recycle this instance and
            // return a new one.
            avatar = MediaStore.Images.Media.getBitmap(c.getContentResolver(), selectedImage);
            avatar =  applyExifRotation(avatar, selectedImage, c);

            if (avatar != null) {

                // resize to dp with device density
                return Bitmap.createScaledBitmap(avatar, (int) (avatar.getWidth() / c.getResources().getDisplayMetrics().density), (int)(avatar.getHeight() / c.getResources().getDisplayMetrics().density),false);
            }
        } catch (Exception e) {
            // Any exception returns whatever avatar held last: null if loading failed, or the
            // full-size rotated bitmap if only the scaling step threw.
            e.printStackTrace();
        }

        return avatar;
    }

    public static Drawable toCircleDrawable(Bitmap bitmap) {
        if (bitmap != null) {
            return new CircleDrawable(bitmap);
        } else {
            Logger.logDebug("Передано пустое изображение");
            return null;
        }
    }

    public static void recycleBitmap(Bitmap bmp) {
        if (bmp != null) {
            bmp.recycle();
        }

    }

    /**
     * Rotates with bitmap filtering on; when a new bitmap results, the input is recycled, so
     * callers must use only the returned instance. If createBitmap throws an
     * IllegalArgumentException, the input comes back unrotated.
     */
    private static Bitmap rotateBitmap(Bitmap bmp, int rotation) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);

        Bitmap rotatedBitmap = null;
        try {
            rotatedBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
            // createBitmap can hand back the same instance, which must not be recycled.
            if (rotatedBitmap != bmp) {
                recycleBitmap(bmp);
            }
        } catch (IllegalArgumentException e) {
            rotatedBitmap = bmp;
        }

        return rotatedBitmap;
    }

    public static Bitmap rotateIfNeeded(Bitmap bitmap, int degrees) {
        // Zero and negative angles leave the input untouched.
        if (degrees > 0) {
            return rotateBitmap(bitmap, degrees);
        } else {
            return bitmap;
        }
    }

    /**
     * Reads the orientation column of the first row the resolver returns for the URI and rotates
     * by it; no row, a non-positive value or any exception during the query gives back inImage.
     */
    public static Bitmap applyExifRotation(Bitmap inImage, Uri selectedImage, Context c) {
        String[] imageColumns = { MediaStore.Images.Media.ORIENTATION };

        Cursor cursor = null;
        try {
            cursor = c.getContentResolver().query(selectedImage, imageColumns, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                float rotation = (float) cursor.getInt(0);
                // Closed before rotating; the finally block skips a cursor that is already closed
                // and closes it on every other path.
                cursor.close();
                if (rotation <= 0.0F) {
                    return inImage;
                } else {
                    return rotateBitmap(inImage, (int) rotation);
                }
            } else {
                return inImage;
            }
        } catch (Exception e) {
            Log.e("Error", "exif handle from resolver");
            return inImage;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }


    /**
     * Cuts the centred square out of the bitmap and paints it as a disc of that diameter onto a
     * square ARGB_8888 bitmap; null input returns null.
     */
    public static Bitmap cropToCircle(BitmapPool bitmapPool, Bitmap bitmap) {
        if (bitmap == null) return null;

        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());

        // The offsets centre the square, so 300x200 gives size 200, x = 50 and y = 0.
        int x = (bitmap.getWidth() - size) / 2;
        int y = (bitmap.getHeight() - size) / 2;

        Bitmap squared = Bitmap.createBitmap(bitmap, x, y, size, size);

        Bitmap result = null;
        if (bitmapPool != null) {
            // When bitmapPool is given, its get result is used if non-null. Otherwise a new
            // ARGB_8888 bitmap is created.
            result = bitmapPool.get(size, size, Bitmap.Config.ARGB_8888);
        }

        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        // Centre and radius are half the side, so a 200 px side draws a circle at (100, 100) with
        // radius 100 that touches all four edges; pixels outside it stay as result already had
        // them.
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);

        return result;
    }

    public static void setThumbnail(String path, ImageView signImage) {
        // Loads the file through AppUtils.loadBitmap, centre-crops it to a square the size of the
        // size_thumbnail dimension in pixels, then shows it as a circle; a null thumbnail makes
        // toCircleDrawable return null, which clears the view.
        Bitmap thumbnail = ThumbnailUtils.extractThumbnail(AppUtils.loadBitmap(path), signImage.getResources().getDimensionPixelOffset(R.dimen.size_thumbnail), signImage.getResources().getDimensionPixelOffset(R.dimen.size_thumbnail));
        signImage.setImageDrawable(toCircleDrawable(thumbnail));
    }
}
