/*
 * Static factories for the app's alert dialogs, most built with AlertDialog.Builder on one of two
 * themes. Single-button alerts go through showAlert or createMessageDialog, which differ only in
 * whether the dialog is shown. Two-button confirmations go through createDialogFromResIds, which
 * turns resource ids into strings, and then createDialog, which builds the dialog. Methods named
 * create return an unshown dialog for the caller to show. The location helpers either open
 * LocationGetterDialog or report the permission as granted at once.
 */
package com.welroto.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.welroto.util.PermissionHelper;
import com.netfi.delivery.courier.R;

public class DialogHelper {

    /**
     * Not cancelable, so the back key and outside taps leave it open and only the OK button, which
     * runs onClickListener, closes it.
     */
    public static void showUserExistPhoneError(Context context, DialogInterface.OnClickListener onClickListener) {
        showAlert(context, context.getString(R.string.dialog_user_exist_phone_title), context.getString(R.string.dialog_user_exist_phone_content), false, onClickListener);
    }

    public static void showInputPhoneChangeError(Context context, DialogInterface.OnClickListener onClickListener) {
        showAlert(context, context.getString(R.string.dialog_input_phone_to_change_error_title), context.getString(R.string.dialog_input_phone_to_change_error_content), false, onClickListener);
    }

    public static void showNoConnectionDialog(Context context, DialogInterface.OnClickListener onClickListener) {
        // The message is null, so only the title text is given.
        showAlert(context, context.getString(R.string.dialog_no_connection_dialog_title), null, false, onClickListener);
    }

    public static void showLogFromOtherAccountError(Context context, DialogInterface.OnClickListener onClickListener) {
        showAlert(context, context.getString(R.string.dialog_title_log_from_other_account), context.getString(R.string.dialog_message_log_from_other_account), false, onClickListener);
    }

    public static void showPinErrorPhone(Context context, DialogInterface.OnClickListener onClickListener) {
        showAlert(context, context.getString(R.string.dialog_pin_error_phone_title), context.getString(R.string.dialog_pin_error_phone_content), false, onClickListener);
    }

    /**
     * The OK button closes the dialog through cancel() instead of running caller code. The
     * cancelable flag governs only the back key and outside taps.
     */
    public static void showCancelableAlert(final Context context, String title, String message, boolean cancelable) {
        showAlert(context, title, message, cancelable, (dialog, i) -> {
            dialog.cancel();
        });
    }

    /**
     * Runs the same builder steps as showAlert but returns the dialog without showing it.
     */
    public static AlertDialog createMessageDialog(final Context context, String title, String message, boolean cancelable, DialogInterface.OnClickListener callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogTheme);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(cancelable);
        builder.setPositiveButton(R.string.button_ok, callback);
        return builder.create();
    }

    public static void showTextAlert(Context context, DialogInterface.OnClickListener onClickListener, String alertText) {
        // The title is null, so alertText is the only text given.
        showAlert(context, null, alertText, false, onClickListener);
    }

    /**
     * The dialog is already visible when returned, so callers keep the reference only to dismiss
     * it later.
     */
    public static AlertDialog showAlert(Context context, String title, String message, boolean cancelable, DialogInterface.OnClickListener onClickListener) {
        AlertDialog alertDialog;

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogTheme);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(cancelable);
        builder.setPositiveButton(R.string.button_ok, onClickListener);
        alertDialog = builder.create();
        alertDialog.show();
        return alertDialog;
    }

    public static AlertDialog createLogoffDialog(Context context, DialogInterface.OnClickListener okListener) {
        // The negative listener is null, so the No button only closes the dialog, and okListener
        // goes to Yes.
        return createDialogFromResIds(R.string.dialog_title_logoff, R.string.dialog_message_logoff, R.string.button_no, R.string.button_yes, true, context, null, okListener);
    }

    public static AlertDialog createEndWorkDialog(Context context, DialogInterface.OnClickListener onClickListener) {
        return createDialogFromResIds(R.string.dialog_title_end_work, R.string.dialog_message_end_work, R.string.button_no, R.string.button_yes, true, context, null, onClickListener);
    }

    public static AlertDialog createPickupDialog(Context context, DialogInterface.OnClickListener onClickListener) {
        // A title id of 0 becomes a null title in createDialogFromResIds, so no title is set.
        return createDialogFromResIds(0, R.string.dialog_message_pickup, R.string.button_no, R.string.button_yes, true, context, null, onClickListener);
    }

    public static AlertDialog createArrivedDialog(Context context, DialogInterface.OnClickListener onClickListener) {
        return createDialogFromResIds(0, R.string.dialog_message_arrived, R.string.button_no, R.string.button_yes, true, context, null, onClickListener);
    }

    public static AlertDialog showPickUpDialog(Context context, DialogInterface.OnClickListener onClickListener) {
        // Wraps createPickupDialog and shows the result before returning it.
        AlertDialog dialog = createPickupDialog(context, onClickListener);
        dialog.show();
        return dialog;
    }

    public static AlertDialog showArrivalDialog(Context context, DialogInterface.OnClickListener onClickListener) {
        AlertDialog dialog = createArrivedDialog(context, onClickListener);
        dialog.show();
        return dialog;
    }

    public static AlertDialog createCancelDialog(Context context, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        // The public order is positive then negative, but createDialogFromResIds takes the
        // negative listener first, so the two are swapped when passed on.
        return createDialogFromResIds(0, R.string.dialog_content_cancel_order, R.string.button_no, R.string.button_yes, true, context, negativeListener, positiveListener);
    }

    public static AlertDialog createTimedCancelDialog(Context context, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        return createDialogFromResIds(0, R.string.dialog_content_cancel_timed_order, R.string.button_no, R.string.button_yes, true, context, negativeListener, positiveListener);
    }

    public static AlertDialog createFeedbackReceivedDialog(Context context, DialogInterface.OnClickListener okListener) {
        return createMessageDialog(context, null, context.getString(R.string.dialog_feedback_received), false, okListener);
    }

    public static AlertDialog createFinishTripDialog(Context context, DialogInterface.OnClickListener onClickListener) {
        return createDialogFromResIds(0, R.string.dialog_content_finish_trip, R.string.button_no, R.string.button_yes, true, context, null, onClickListener);
    }

    public static AlertDialog createDeclineFromOrderDialog(Context context, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        return createDialogFromResIds(R.string.dialog_title_decline_from_order, R.string.dialog_content_decline_from_order, R.string.button_no, R.string.button_yes, true, context, negativeListener, positiveListener);
    }

    public static AlertDialog createDeclineFutureOrderDialog(Context context, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        return createDialogFromResIds(R.string.dialog_title_decline_from_order, R.string.dialog_content_decline_from_order_future, R.string.button_no, R.string.button_yes, true, context, negativeListener, positiveListener);
    }

    public static AlertDialog createSendCodeAgainDialog(Context context, DialogInterface.OnClickListener negativeListener, DialogInterface.OnClickListener positiveListener) {
        // Unlike createCancelDialog, this method takes the negative listener first. The title
        // string is passed as the message id with a title id of 0, so it is shown as the message.
        return createDialogFromResIds(0, R.string.dialog_title_send_code_again, R.string.button_no, R.string.button_yes, true, context, negativeListener, positiveListener);
    }

    public static AlertDialog createAddBlacklistCancelDialog(Context context, int messageTextId, DialogInterface.OnClickListener negativeListener, DialogInterface.OnClickListener positiveListener) {
        // The caller supplies the message id. The dialog is not cancelable and uses Cancel and OK
        // labels, whereas createBlacklistDialog uses No and Yes.
        return createDialogFromResIds(R.string.dialog_title_add_blacklist, messageTextId, R.string.button_cancel, R.string.button_ok, false, context, negativeListener, positiveListener);
    }

    public static AlertDialog createBlacklistDialog(Context context, int messageTextId, DialogInterface.OnClickListener negativeListener, DialogInterface.OnClickListener positiveListener) {
        return createDialogFromResIds(R.string.dialog_title_add_blacklist, messageTextId, R.string.button_no, R.string.button_yes, false, context, negativeListener, positiveListener);
    }

    public static AlertDialog createDeleteChatDialog(Context context, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        // Not cancelable, so one of the two buttons must be pressed. The negative button uses the
        // button_cancel_subj label and the positive one button_delete.
        return createDialogFromResIds(R.string.dialog_title_confirm_delete_chat, R.string.dialog_content_confirm_delete_chat, R.string.button_cancel_subj, R.string.button_delete, false, context, negativeListener, positiveListener);
    }

    public static void showRobotAvailableError(Context context, DialogInterface.OnClickListener onClickListener) {
        showAlert(context, "", context.getString(R.string.dialog_error_robot_available), false, onClickListener);
    }

    public static AlertDialog createOrderTransferCancelDialog(Context context, DialogInterface.OnClickListener positiveListener) {
        // Not cancelable and with a null negative listener, so No just closes the dialog, and only
        // Yes runs positiveListener.
        return createDialogFromResIds(0, R.string.order_transfer_cancel_alert, R.string.button_no, R.string.button_yes, false, context, null, positiveListener);
    }

    public static AlertDialog createReturnDeliveryDialog(Context context, DialogInterface.OnClickListener positiveListener) {
        // Cancelable, with decline and confirm labels; the decline button only closes the dialog.
        return createDialogFromResIds(0, R.string.dialog_content_return_delivery, R.string.button_decline, R.string.button_confirm, true, context, null, positiveListener);
    }

    /**
     * An id of 0 means absent and becomes null. For example, createPickupDialog passes a titleId
     * of 0, giving a null title that createDialog then skips. A nonzero id must be a real string
     * resource, or getString throws Resources.NotFoundException.
     */
    private static AlertDialog createDialogFromResIds(int titleId, int messageId, int negativeTextId, int positiveTextId, boolean cancelable, Context context, DialogInterface.OnClickListener negativeListener, DialogInterface.OnClickListener positiveListener) {
        String title = titleId != 0 ? context.getString(titleId) : null;
        String message = messageId != 0 ? context.getString(messageId) : null;

        return createDialog(title, message, negativeTextId, positiveTextId, cancelable, context, negativeListener, positiveListener);
    }

    /**
     * Button labels are resource ids and are set before the title and message. The title and
     * message are set only when not null.
     */
    private static AlertDialog createDialog(String title, String message, int negativeTextId, int positiveTextId, boolean cancelable, Context context, DialogInterface.OnClickListener negativeListener, DialogInterface.OnClickListener positiveListener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogTheme);
        builder.setCancelable(cancelable);
        builder.setNegativeButton(negativeTextId, negativeListener);
        builder.setPositiveButton(positiveTextId, positiveListener);
        if (title != null) {
            builder.setTitle(title);
        }
        if (message != null) {
            builder.setMessage(message);
        }

        return builder.create();
    }

    public static void showGetOfflineDialog(Context context, DialogInterface.OnClickListener listener) {
        // Built and shown in one step; the dialog is not returned to the caller.
        createOutOfLineDialog(R.layout.dialog_get_offline, context, listener).show();
    }

    private static AlertDialog createOutOfLineDialog(int layoutId, Context context, DialogInterface.OnClickListener onSubmitClick) {
        // Uses its own theme and a custom layout via setView(layoutId). It is not cancelable, so
        // only its two buttons close it.
        AlertDialog.Builder builderOutLine = new AlertDialog.Builder(context, R.style.AlertDialogOutOfLineTheme);
        builderOutLine.setCancelable(false);
        builderOutLine.setView(layoutId);
        // Both button labels here are literal strings, not resources. This button only dismisses
        // the dialog, and onSubmitClick goes to the other button.
        builderOutLine.setNegativeButton("Отмена", (dialog, which) -> dialog.dismiss());
        builderOutLine.setPositiveButton("Уйти", onSubmitClick);
        return builderOutLine.create();
    }

    public static void showIncorrectEmailError(Context context) {
        // Cancelable is true, so the back key and outside taps also close this alert.
        showCancelableAlert(context, null, context.getString(R.string.error_incorrect_email_address), true);
    }

    public static AlertDialog createLocationPermissionDialog(Context context, DialogInterface.OnClickListener onClickListener) {
        // Not cancelable; only the OK button, which runs onClickListener, closes it.
        return createMessageDialog(context, null, context.getString(R.string.permission_access_location), false, onClickListener);
    }

    public static AlertDialog createSettingsDialog(Activity activity, DialogInterface.OnClickListener onClickListener) {
        // The Activity is passed on as a plain Context, so this returns the same dialog as
        // createLocationPermissionDialog.
        return createLocationPermissionDialog(activity, onClickListener);
    }

    public static boolean showLocationRequiredDialog(Activity activity, PermissionHelper.PermissionCallback callback) {
        // Returns true when LocationGetterDialog is opened and the callback is left to it. Returns
        // false when the permission is already held, after running the callback directly.
        if (!PermissionHelper.hasLocationPermission(activity)) {
            new LocationGetterDialog(activity, callback).show();
            return true;
        } else {
            // Runs on the caller's thread before the method returns false.
            callback.onPermissionGranted(1);
            return false;
        }
    }

    /**
     * Returns true when LocationGetterDialog was shown, as showLocationRequiredDialog does.
     */
    public static boolean isBlockingDialogShown(Activity activity, PermissionHelper.PermissionCallback callback) {
        return showLocationRequiredDialog(activity, callback);
    }

    public static void showAlertFromResIds(Context context, int titleId, int messageId, boolean cancelable) {
        // Uses the same rule as createDialogFromResIds, where an id of 0 becomes null. The alert
        // then shows with an OK button that cancels it.
        String title = titleId != 0 ? context.getString(titleId) : null;
        String message = messageId != 0 ? context.getString(messageId) : null;
        showCancelableAlert(context, title, message, cancelable);
    }
}
