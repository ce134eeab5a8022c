package com.welroto.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.d;

import com.welroto.util.PermissionHelper;
import com.netfi.delivery.courier.R;

/**
 * Static dialog builders. show* methods call show themselves, while create* methods return the
 * dialog for the caller to show.
 */
public class DialogHelper {

    public static void showUserExistPhoneError(Context context, DialogInterface.OnClickListener onClickListener) {
        showAlert(context, context.getString(R.string.dialog_user_exist_phone_title), context.getString(R.string.dialog_user_exist_phone_content), false, onClickListener);
    }

    public static void showInputPhoneChangeError(Context context, DialogInterface.OnClickListener onClickListener) {
        showAlert(context, context.getString(R.string.dialog_input_phone_to_change_error_title), context.getString(R.string.dialog_input_phone_to_change_error_content), false, onClickListener);
    }

    public static void showNoConnectionDialog(Context context, DialogInterface.OnClickListener onClickListener) {
        // A null message gives a dialog with only a title.
        showAlert(context, context.getString(R.string.dialog_no_connection_dialog_title), null, false, onClickListener);
    }

    public static void showLogFromOtherAccountError(Context context, DialogInterface.OnClickListener onClickListener) {
        showAlert(context, context.getString(R.string.dialog_title_log_from_other_account), context.getString(R.string.dialog_message_log_from_other_account), false, onClickListener);
    }

    public static void showPinErrorPhone(Context context, DialogInterface.OnClickListener onClickListener) {
        showAlert(context, context.getString(R.string.dialog_pin_error_phone_title), context.getString(R.string.dialog_pin_error_phone_content), false, onClickListener);
    }

    public static void showCancelableAlert(final Context context, String title, String message, boolean cancelable) {
        // The single button's listener cancels the dialog.
        showAlert(context, title, message, cancelable, (dialog, i) -> {
            dialog.cancel();
        });
    }

    /**
     * Same builder calls as showAlert, but returns the dialog without calling show.
     */
    public static d createMessageDialog(final Context context, String title, String message, boolean cancelable, DialogInterface.OnClickListener callback) {
        d.a builder = new d.a(context, R.style.AlertDialogTheme);
        builder.p(title);
        builder.h(message);
        builder.d(cancelable);
        builder.l(R.string.button_ok, callback);
        return builder.a();
    }

    public static void showTextAlert(Context context, DialogInterface.OnClickListener onClickListener, String alertText) {
        showAlert(context, null, alertText, false, onClickListener);
    }

    public static void showAlert(Context context, String title, String message, boolean cancelable, DialogInterface.OnClickListener onClickListener) {
        d alertDialog;

        d.a builder = new d.a(context, R.style.AlertDialogTheme);
        builder.p(title);
        builder.h(message);
        builder.d(cancelable);
        builder.l(R.string.button_ok, onClickListener);
        alertDialog = builder.a();
        alertDialog.show();
    }

    public static d createLogoffDialog(Context context, DialogInterface.OnClickListener okListener) {
        return createDialogFromResIds(R.string.dialog_title_logoff, R.string.dialog_message_logoff, R.string.button_no, R.string.button_yes, true, context, null, okListener);
    }

    public static d createEndWorkDialog(Context context, DialogInterface.OnClickListener onClickListener) {
        return createDialogFromResIds(R.string.dialog_title_end_work, R.string.dialog_message_end_work, R.string.button_no, R.string.button_yes, true, context, null, onClickListener);
    }

    public static d createPickupDialog(Context context, DialogInterface.OnClickListener onClickListener) {
        // A title id of 0 means the dialog has no title.
        return createDialogFromResIds(0, R.string.dialog_message_pickup, R.string.button_no, R.string.button_yes, true, context, null, onClickListener);
    }

    public static d createArrivedDialog(Context context, DialogInterface.OnClickListener onClickListener) {
        return createDialogFromResIds(0, R.string.dialog_message_arrived, R.string.button_no, R.string.button_yes, true, context, null, onClickListener);
    }

    public static d createFeedbackReceivedDialog(Context context, DialogInterface.OnClickListener okListener) {
        return createMessageDialog(context, null, context.getString(R.string.dialog_feedback_received), false, okListener);
    }

    public static d createFinishTripDialog(Context context, DialogInterface.OnClickListener onClickListener) {
        return createDialogFromResIds(0, R.string.dialog_content_finish_trip, R.string.button_no, R.string.button_yes, true, context, null, onClickListener);
    }

    public static d createDeclineFromOrderDialog(Context context, DialogInterface.OnClickListener nosub, DialogInterface.OnClickListener yesSub) {
        return createDialogFromResIds(R.string.dialog_title_decline_from_order, R.string.dialog_content_decline_from_order, R.string.button_no, R.string.button_yes, true, context, yesSub, nosub);
    }

    public static d createDeclineFutureOrderDialog(Context context, DialogInterface.OnClickListener nosub, DialogInterface.OnClickListener yesSub) {
        return createDialogFromResIds(R.string.dialog_title_decline_from_order, R.string.dialog_content_decline_from_order_future, R.string.button_no, R.string.button_yes, true, context, yesSub, nosub);
    }

    public static d createSendCodeAgainDialog(Context context, DialogInterface.OnClickListener nosub, DialogInterface.OnClickListener yesSub) {
        return createDialogFromResIds(0, R.string.dialog_title_send_code_again, R.string.button_no, R.string.button_yes, true, context, nosub, yesSub);
    }

    public static d createAddBlacklistCancelDialog(Context context, int messageTextId, DialogInterface.OnClickListener nosub, DialogInterface.OnClickListener yesSub) {
        return createDialogFromResIds(R.string.dialog_title_add_blacklist, messageTextId, R.string.button_cancel, R.string.button_ok, false, context, nosub, yesSub);
    }

    public static d createBlacklistDialog(Context context, int messageTextId, DialogInterface.OnClickListener nosub, DialogInterface.OnClickListener yesSub) {
        return createDialogFromResIds(R.string.dialog_title_add_blacklist, messageTextId, R.string.button_no, R.string.button_yes, false, context, nosub, yesSub);
    }

    public static d createDeleteChatDialog(Context context, DialogInterface.OnClickListener nosub, DialogInterface.OnClickListener yessub) {
        return createDialogFromResIds(R.string.dialog_title_confirm_delete_chat, R.string.dialog_content_confirm_delete_chat, R.string.button_cancel_subj, R.string.button_delete, false, context, yessub, nosub);
    }

    public static void showRobotAvailableError(Context context, DialogInterface.OnClickListener onClickListener) {
        showAlert(context, "", context.getString(R.string.dialog_error_robot_available), false, onClickListener);
    }

    public static d createOrderTransferCancelDialog(Context context, DialogInterface.OnClickListener yessub) {
        return createDialogFromResIds(0, R.string.order_transfer_cancel_alert, R.string.button_no, R.string.button_yes, false, context, null, yessub);
    }

    public static d createReturnDeliveryDialog(Context context, DialogInterface.OnClickListener yesSub) {
        return createDialogFromResIds(0, R.string.dialog_content_return_delivery, R.string.button_decline, R.string.button_confirm, true, context, null, yesSub);
    }

    /**
     * Argument order is title, message, no-button text, yes-button text, cancelable, context,
     * no-listener, yes-listener. A null listener leaves that button without a callback.
     */
    private static d createDialogFromResIds(int titleId, int messageId, int nosubId, int yesSubId, boolean cancelable, Context context, DialogInterface.OnClickListener nosub, DialogInterface.OnClickListener yesSub) {
        // A zero id means no text; passing 0 to getString would throw Resources.NotFoundException.
        String title = titleId != 0 ? context.getString(titleId) : null;
        String message = messageId != 0 ? context.getString(messageId) : null;

        return createDialog(title, message, nosubId, yesSubId, cancelable, context, nosub, yesSub);
    }

    private static d createDialog(String title, String message, int nosubId, int yesSubId, boolean cancelable, Context context, DialogInterface.OnClickListener noSub, DialogInterface.OnClickListener yesSub) {

        d.a builder = new d.a(context, R.style.AlertDialogTheme);
        builder.d(cancelable);
        builder.i(nosubId, noSub);
        builder.l(yesSubId, yesSub);
        // Only a non-null title and message reach the builder. showAlert passes them on even when
        // they are null.
        if (title != null) {
            builder.p(title);
        }
        if (message != null) {
            builder.h(message);
        }

        return builder.a();
    }

    public static void showGetOfflineDialog(Context context, DialogInterface.OnClickListener listener) {
        createOutOfLineDialog(R.layout.dialog_get_offline, context, listener).show();
    }

    private static d createOutOfLineDialog(int layoutId, Context context, DialogInterface.OnClickListener onSubmiClick) {
        d.a builderOutLine = new d.a(context, R.style.AlertDialogOutOfLineTheme);
        builderOutLine.d(false);
        builderOutLine.q(layoutId);
        // Both button labels here are literal strings, not resources. This button only dismisses
        // the dialog, and onSubmiClick goes to the other button.
        builderOutLine.j("Отмена", (dialog, which) -> dialog.dismiss());
        builderOutLine.m("Уйти", onSubmiClick);
        return builderOutLine.a();
    }

    public static void showIncorrectEmailError(Context context) {
        showCancelableAlert(context, null, context.getString(R.string.error_incorrect_email_address), true);
    }

    public static d createLocationPermissionDialog(Context context, DialogInterface.OnClickListener onClickListener) {
        return createMessageDialog(context, null, context.getString(R.string.permission_access_location), false, onClickListener);
    }

    /**
     * Returns true when LocationGetterDialog was shown. Returns false when permission was already
     * held, in which case the callback has already run with 1.
     */
    public static boolean showLocationRequiredDialog(Activity activity, PermissionHelper.PermissionCallback callback) {
        if (!PermissionHelper.hasLocationPermission(activity)) {
            new LocationGetterDialog(activity, callback).show();
            return true;
        } else {
            callback.onPermissionGranted(1);
            return false;
        }
    }

    /**
     * Zero ids give a null title or message. The dialog's button then cancels it.
     */
    public static void showAlertFromResIds(Context context, int titleId, int messageId, boolean cancelable) {
        String title = titleId != 0 ? context.getString(titleId) : null;
        String message = messageId != 0 ? context.getString(messageId) : null;
        showCancelableAlert(context, title, message, cancelable);
    }
}
