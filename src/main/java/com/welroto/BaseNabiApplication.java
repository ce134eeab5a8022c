package com.welroto;

import android.app.Application;
import android.content.Context;

import com.welroto.core.ServerApiConstants;
import com.welroto.persistence.database.DBHandler;
import com.welroto.persistence.preferences.PreferencesManager;
import com.welroto.util.LocaleUtils;

/**
 * Sets up what every part of the app reads from the start (preferences, database, server
 * constants, locale) and hands out the application context.
 */
public class BaseNabiApplication extends Application {
    private static BaseNabiApplication instance;

    public static BaseNabiApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static Context getContext() {
        return getAppContext();
    }

    public static Context appContext() {
        return getAppContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // Preferences come first: the database migration and the locale read them.
        PreferencesManager.getInstance().init(this);
        DBHandler.getInstance().initialize(this);
        ServerApiConstants.init(this);
        LocaleUtils.applySavedLocale();
    }
}
