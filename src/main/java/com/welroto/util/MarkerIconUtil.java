/*
 * Draws a drawable resource into an ARGB_8888 bitmap at its intrinsic size, then scales that
 * bitmap by zoom divided by BASE_ZOOM. Only the lower bound is capped, so zooms above 16 enlarge
 * the icon.
 */
package com.welroto.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Builds map marker bitmaps whose size follows the camera zoom: at BASE_ZOOM an icon has its
 * natural size, smaller zooms shrink it (not below MIN_SCALE).
 */
public final class MarkerIconUtil {
    private static final double BASE_ZOOM = 16.0;
    private static final double MIN_SCALE = 0.4;

    private MarkerIconUtil() {
    }

    /**
     * Returns null when iconId is 0 or no drawable is found. The unscaled copy is recycled only
     * when a different object comes back, so the result is never a recycled bitmap.
     */
    public static Bitmap getIconBitmap(Context context, int iconId, double zoom) {
        Bitmap icon = drawableToBitmap(context, iconId);
        if (icon == null) {
            return null;
        }
        Bitmap scaled = scaleBitmap(icon, zoom);
        if (scaled != icon) {
            icon.recycle();
        }
        return scaled;
    }

    public static Bitmap getScaledMarkerIcon(Context context, int iconId, float zoom) {
        return getIconBitmap(context, iconId, zoom);
    }

    /**
     * Returns a scaled copy; the given bitmap is left as it is.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, double zoom) {
        // Zoom 12 gives 0.75, so a 48x64 icon becomes 36x48. Zoom 4 gives 0.25, which is raised to
        // 0.4, so the same icon becomes 19x26.
        double scale = Math.max(MIN_SCALE, zoom / BASE_ZOOM);
        // The floor of 1 pixel matters because createScaledBitmap rejects a width or height of
        // zero.
        int width = Math.max(1, (int) Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, (int) Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    private static Bitmap drawableToBitmap(Context context, int iconId) {
        Drawable drawable = iconId == 0 ? null : ContextCompat.getDrawable(context, iconId);
        if (drawable == null) {
            return null;
        }
        // Drawables with no intrinsic size report -1, so the size is clamped to give createBitmap
        // a valid size.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
