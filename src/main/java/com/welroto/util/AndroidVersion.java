/*
 * Reports whether the device runs Android 7.0 (API 24) or later.
 */
package com.welroto.util;

import android.os.Build;

public final class AndroidVersion {
    private AndroidVersion() {
    }

    public static boolean isNougatOrHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }
}
