/*
 * Looks up a theme attribute in R.style.AppTheme and turns it into a resource id, a color or a
 * drawable. Each lookup obtains a one-entry TypedArray, reads index 0, and recycles the array.
 */
package com.welroto.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.netfi.delivery.courier.R;

public final class ThemeUtils {

    public static int resolveResourceId(Context context, int themeAttr) {
        // Resolves against the AppTheme style, not the context's current theme; an attribute
        // missing there yields 0.
        TypedArray a = context.getTheme().obtainStyledAttributes(R.style.AppTheme, new int[]{themeAttr});
        int resourceId = a.getResourceId(0, 0);
        // Recycling returns the TypedArray to the pool, so it must not be read afterwards.
        a.recycle();
        return resourceId;
    }

    public static int resolveColor(Context context, int themeAttr) {
        // The attribute must point to a color resource; a resolved id of 0 makes getColor throw
        // Resources.NotFoundException.
        return ContextCompat.getColor(context, resolveResourceId(context, themeAttr));
    }

    public static Drawable resolveDrawable(Context context, int themeAttr) {
        TypedArray a = context.getTheme().obtainStyledAttributes(R.style.AppTheme, new int[]{themeAttr});
        int attributeResourceId = a.getResourceId(0, 0);
        // The drawable is loaded before recycle, since the id was read from the array.
        Drawable drawable = context.getResources().getDrawable(attributeResourceId);
        a.recycle();
        return drawable;
    }
}
