/*
 * Asks the package manager about installed apps (icon, presence) and decides whether a location
 * fix comes from a mock source.
 */
package com.welroto.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.provider.Settings;

public class PackageUtils {
    /**
     * Prints the stack trace and returns null when no app with that package name is installed.
     */
    public static Drawable getAppIcon(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Presence is tested by looking up the app info; a failed lookup is the only path to false.
     */
    public static boolean isPackageInstalled(Context context, String packagename) {
        try {
            context.getPackageManager().getApplicationInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Where AccessChecker reports support, the per-fix mock flag decides. Otherwise the global
     * allow-mock setting is read, and only the value "1" counts as mock.
     */
    public static boolean isMockLocation(Context context, Location loc) {
        if (AccessChecker.supportsMockProviderCheck()) {
            return loc.isFromMockProvider();
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION).equals("1");
    }

}
