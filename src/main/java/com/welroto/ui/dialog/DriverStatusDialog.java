/*
 * A dialog offering the out-of-line driver status and a close button. The host sets a
 * StatusListener, and choosing the status reports OUT_OF_LINE to it before the dialog dismisses.
 * The listener is dropped in onDestroyView, so selections after that point reach no one.
 * onCreateDialog removes the title bar.
 */
package com.welroto.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;

import butterknife.OnClick;

import com.welroto.persistence.preferences.PreferencesManager;
import com.welroto.modules.base.BaseDialogFragment;
import com.netfi.delivery.courier.R;

public class DriverStatusDialog extends BaseDialogFragment {

    public interface StatusListener {
        void onStatusSelected(PreferencesManager.DriverStatus status);
    }

    private StatusListener listener;

    /**
     * Must be set before the user taps the status row; if it is unset, the tap only dismisses the
     * dialog.
     */
    public void setStatusListener(StatusListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_driver_status;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the listener with the view so the dialog holds no reference to the host
        // afterwards.
        listener = null;
    }

    @OnClick
    public void onCloseClicked() {
        dismissDialog();
    }

    @OnClick
    public void onOutOfLineDriverStatusClicked() {
        // Reports the choice first, then dismisses whether or not a listener was set.
        if (listener != null) {
            listener.onStatusSelected(PreferencesManager.DriverStatus.OUT_OF_LINE);
        }
        dismissDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        if (window != null) {
            // requestFeature must be called before any content is added to the window, which is
            // why it is done here, right after the dialog is created.
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }

        return dialog;
    }
}
