package com.welroto.ui.view;

import android.app.Activity;
import android.view.WindowManager;

import com.netfi.delivery.courier.R;
import com.welroto.util.LocaleUtils;

/**
 * Applies the stored theme mode (1 light, 2 dark, 3 dark at night time) and the window mode to
 * an activity.
 */
public final class ThemeHelper {
    private ThemeHelper() {
    }

    private static int getThemeId() {
        switch (LocaleUtils.getThemeMode()) {
            case 2:
                return R.style.DarkTheme;
            case 3:
                return LocaleUtils.isNightTime() ? R.style.DarkTheme : R.style.LightTheme;
            default:
                return R.style.LightTheme;
        }
    }

    public static void applyTheme(Activity activity) {
        activity.setTheme(getThemeId());
    }

    public static void apply(Activity activity) {
        applyTheme(activity);
    }

    /**
     * In the wide-screen (landscape) mode the status bar is hidden.
     */
    public static void setFullscreen(Activity activity) {
        if (LocaleUtils.isLandscapePreferred()) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
