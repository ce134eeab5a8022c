package com.welroto.util;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

/**
 * Common utils for coloring views
 */
public class ColorUtils {

    /**
     * Get theme color with custom alpha
     *
     * @param color   without alpha
     * @param opacity 0-1.0
     */
    public static int themeColorWithAlpha(@ColorRes int color, @Nullable Float opacity, Context context) {
        // A missing opacity falls back to 40%.
        if (opacity == null) {
            opacity = 0.4f;
        }
        int themeColor = ContextCompat.getColor(context, color);
        // Scales the existing alpha instead of replacing it: an opaque 255 with opacity 0.4 gives
        // 102.
        int alpha = Math.round(Color.alpha(themeColor) * opacity);
        int red = Color.red(themeColor);
        int green = Color.green(themeColor);
        int blue = Color.blue(themeColor);
        return Color.argb(alpha, red, green, blue);
    }
}
