/*
 * Process-wide helper that shows a logout dialog for a login from another account and sends the
 * user back to the login screen on reconnect. The dialogShowing flag links both methods: while the
 * dialog is up, further showDialog() calls and every reconnect() call do nothing.
 */
package com.welroto.core;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.welroto.logout.LogoutHelper;
import com.welroto.controller.service.commands.OrderServiceIntents;
import com.welroto.model.entity.WorkingMode;
import com.welroto.ui.dialog.DialogHelper;

public class ConnectionDialogHelper {

    private static ConnectionDialogHelper instance;

    private ConnectionDialogHelper() {

    }

    public static ConnectionDialogHelper getInstance() {
        if (instance == null) {
            instance = new ConnectionDialogHelper();
        }
        return instance;
    }

    /**
     * Set when the dialog opens and cleared only in its click handler, after logout has started.
     */
    private boolean dialogShowing = false;

    public void showDialog(final Activity activity) {
        // A missing or finishing activity cannot host a dialog, so the call returns before the
        // flag is touched.
        if (activity == null || activity.isFinishing()) return;
        if (dialogShowing) return;
        dialogShowing = true;
        DialogHelper.showLogFromOtherAccountError(activity, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                LogoutHelper.logoutAndOpenLogin(activity);
                dialogShowing = false;
            }
        });
    }

    public void reconnect(final Context context) {
        if (context == null || dialogShowing) return;
        // Moves to the offline stage and stops the foreground service only when not already
        // offline; the login screen then opens either way, with argument 2.
        if (!WorkingMode.getInstance().isOffLine()) {
            WorkingMode.getInstance().updateStage(WorkingMode.STAGE_OFFLINE);
            OrderServiceIntents.stopForeground(context);
        }
        LogoutHelper.openLoginScreen(context, 2);
    }

}
