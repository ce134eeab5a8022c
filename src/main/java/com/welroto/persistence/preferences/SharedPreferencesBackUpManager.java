/*
 * Android backup agent that registers the "NABI_PREFS3" shared preferences file under the helper
 * key "prefs"; requestBackup tells the backup service that this data changed.
 */
package com.welroto.persistence.preferences;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupManager;
import android.app.backup.SharedPreferencesBackupHelper;
import android.content.Context;

public class SharedPreferencesBackUpManager extends BackupAgentHelper {

    public static void requestBackup(Context context) {
        // dataChanged only schedules a backup; the system calls the agent later.
        new BackupManager(context).dataChanged();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        addHelper("prefs", new SharedPreferencesBackupHelper(this, "NABI_PREFS3"));
    }
}
