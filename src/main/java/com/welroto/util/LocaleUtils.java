/*
 * Keeps app-wide display preferences and applies the app language. Landscape and language are
 * stored in Hawk under "isLandscape" and "app_locale", while theme mode goes through
 * PreferencesManager. On first start, applySavedLocale picks a supported language from
 * AppUtils.getLocales, falling back to English, and saves it. wrapContext and updateLocale then
 * build a Context whose configuration carries a locale: a new configuration Context on API 24 and
 * above, and an in-place Resources update below that. It also reports whether it is night and
 * whether any display is on.
 */
package com.welroto.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.PowerManager;
import android.view.Display;

import androidx.annotation.NonNull;

import com.welroto.BaseNabiApplication;
import com.welroto.model.entity.LocaleEntity;
import com.welroto.persistence.preferences.PreferencesManager;
import com.welroto.photo.AppUtils;
import com.welroto.ui.view.ThemeHelper;

import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class LocaleUtils {

    public static boolean isLandscapePreferred() {
        return com.orhanobut.hawk.Hawk.get("isLandscape", false);
    }
    public static int getThemeMode() {
        return PreferencesManager.getInstance().getDriverThemeMode();
    }
    /**
     * Auto mode is the stored value 3, as this check defines it.
     */
    public static boolean isAutoThemeMode() {
        return 3 == getThemeMode();
    }
    public static void saveLandscape(boolean isLandscape) {
        com.orhanobut.hawk.Hawk.put("isLandscape", isLandscape);
    }
    public static void setFullscreen(Activity activity) {
        ThemeHelper.setFullscreen(activity);
    }

    public static void saveThemeMode(int themeMode) {
        PreferencesManager.getInstance().setDriverThemeMode(themeMode);
    }

    public static boolean isNightTime() {
        Date date = new Date(System.currentTimeMillis());
        // Night runs from 20:00 to 05:59 in the device time zone; for example hour 5 counts as
        // night and hour 6 as day.
        return date.getHours() >= 20 || date.getHours() < 6;
    }

    /**
     * Initializing on Application start
     */
    public static void applySavedLocale() {
        Locale savedLocale = getSavedLocale();
        // A stored language means this has already run, so the stored choice is kept and nothing
        // else happens.
        if (savedLocale != null) {
            return;
        }
        // First start only: pick a supported language, persist it, then build a matching
        // configuration.
        Locale supportedLocale = findSupportedLocale();
        saveLocale(supportedLocale);
        getLocaleConfiguration(supportedLocale);
    }

    public static Locale findSupportedLocale() {
        List<LocaleEntity> localeEntities = AppUtils.getLocales();
        Locale locale = getCurrentLocale();
        Locale defaultLocale = null;
        for (LocaleEntity localeEntity : localeEntities) {
            // Each entry's ISO code is compared with the device language code, so an entry "de"
            // matches a German device and becomes the chosen language.
            if (localeEntity.getCountryIso().equals(locale.getLanguage())) {
                defaultLocale = new Locale(localeEntity.getCountryIso());
            }
        }
        if (defaultLocale == null) {
            //If it's not found, use english
            defaultLocale = new Locale("en");
        }
        return defaultLocale;
    }

    @TargetApi(Build.VERSION_CODES.N)
    public static Locale getCurrentLocale() {
        // API 24 and above read the first entry of the locale list; older versions read the single
        // locale field.
        return AndroidVersion.isNougatOrHigher() ?
                BaseNabiApplication.getAppContext().getResources().getConfiguration().getLocales().get(0) :
                BaseNabiApplication.getAppContext().getResources().getConfiguration().locale;
    }

    public static Locale getSavedLocale() {
        // Only the language part is stored, so a restored Locale has no country or variant.
        String lang = com.orhanobut.hawk.Hawk.get("app_locale", null);
        if (lang != null) {
            return new Locale(lang);
        } else {
            return null;
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static Context wrapContext(Locale appLocale) {
        // Always wraps the application context, not an activity's.
        return updateLocale(BaseNabiApplication.getAppContext(), appLocale);
    }

    public static void saveLocale(@NonNull Locale locale) {
        // Stores just the language code, so Locale("pt", "BR") is saved as "pt".
        com.orhanobut.hawk.Hawk.put("app_locale", locale.getLanguage());
    }

    public static boolean isScreenOn(Context context) {
        DisplayManager dm = null;
        boolean screenOn = false;

        // On API 20 and above, the screen counts as on when any display is in a state other than
        // OFF; a missing DisplayManager is treated as on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            dm = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
            if (dm != null) {
                for (Display display : dm.getDisplays()) {
                    if (display.getState() != Display.STATE_OFF) {
                        screenOn = true;
                    }
                }
            } else {
                screenOn = true;
            }
        } else {
            // Older APIs ask PowerManager, and a missing service is also treated as on.
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (pm == null || pm.isScreenOn() || pm == null) {
                screenOn = true;
            }

        }
        return screenOn;
    }

    public static Configuration getLocaleConfiguration(Locale appLocale) {
        // Builds a localized Context from the application context and returns its configuration.
        Context context = createLocaleContext(appLocale);
        return context.getResources().getConfiguration();
    }

    /**
     * Router
     */
    public static Context updateLocale(Context context, Locale appLocale) {
        // API 24 and above get a new configuration Context; older versions change the given
        // Context's resources in place and return that same Context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return updateConfigurationApi24(context, appLocale);
        } else {
            return updateConfigurationLegacy(context, appLocale);
        }
    }

    public static Context createLocaleContext(Locale appLocale) {
        return wrapContext(appLocale);
    }

    @TargetApi(Build.VERSION_CODES.N)
    private static Context updateConfigurationApi24(Context context, Locale appLocale) {
        // Edits the Configuration object returned by Resources, then derives a new Context from
        // it; setLayoutDirection makes right-to-left languages mirror layouts.
        Configuration conf = context.getResources().getConfiguration();
        conf.setLocale(appLocale);
        conf.setLayoutDirection(appLocale);
        return context.createConfigurationContext(conf);
    }

    private static Context updateConfigurationLegacy(Context context, Locale appLocale) {
        Resources res = context.getResources();
        Configuration conf = res.getConfiguration();
        conf.locale = appLocale;
        // updateConfiguration changes the shared Resources in place, so every user of this Context
        // sees the new locale.
        res.updateConfiguration(conf, res.getDisplayMetrics());
        return context;
    }
}
