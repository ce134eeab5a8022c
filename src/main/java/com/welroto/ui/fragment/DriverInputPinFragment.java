/*
 * Screen for entering the PIN, working as the view for a PinPresenter. The host receives the
 * fragment in onCreate, and the presenter arrives through onResult. Typing, keyboard actions and
 * confirmed resend requests go to the presenter. The presenter calls back into the show and set
 * methods to update the timer label, the resend link and the error dialogs. A resend asks for
 * confirmation in a dialog and checks connectivity before the presenter is told to retry.
 */
package com.welroto.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.welroto.controller.mvp.PinPresenter;
import com.welroto.controller.mvp.PinView;
import com.welroto.ui.contract.FragmentHost;
import com.welroto.ui.dialog.DialogHelper;
import com.welroto.ui.dialog.VersionNotSupportedDialog;
import com.welroto.util.ConnectionUtils;
import com.welroto.util.ViewUtils;
import com.netfi.delivery.courier.R;

public class DriverInputPinFragment extends Fragment implements PinView, TextView.OnEditorActionListener {
    /**
     * Filled by the binder when the view is created and set back to null by unbind.
     */
    @BindView(R.id.textview_resend_pin) TextView vTxtCodeHasntDelivered;
    @BindView(R.id.textview_timer_resend) TextView vTxtTimerResend;
    @BindView(R.id.edittxt_input_pin) EditText vEditTxtInputPin;

    private PinPresenter presenter;

    private androidx.appcompat.app.AlertDialog resendDialog;

    private FragmentHost host;

    public static DriverInputPinFragment newInstance() {
        return new DriverInputPinFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_driver_input_pin, container, false);
        ButterKnife.bind(this, view);

        vEditTxtInputPin.setOnEditorActionListener(this);
        // The presenter starts only if onResult has already supplied it when the view is created.
        if (presenter != null) presenter.start();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        host = (FragmentHost) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        host.onFragmentAttached(this);
    }

    // True while the fragment still has its view
    @Override public boolean isAttached(){
        return getView() != null;
    }

    @OnTextChanged(callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onPinChanged(Editable s) {
        // Input is enabled only at exactly four characters, so "123" and "12345" both disable it.
        presenter.setInputEnabled(s.length() == 4);
    }

    @Override
    public void onDestroy() {
        // Stops the presenter before the fragment's own teardown.
        presenter.stop();
        super.onDestroy();
    }

    @Override
    public String getPin() {
        return vEditTxtInputPin.getText().toString();
    }

    @Override
    public void showConnectionError() {
        DialogHelper.showNoConnectionDialog(getContext(), null);
    }

    @Override
    public void showBlockedError() {
        DialogHelper.showAlertFromResIds(getContext(), R.string.dialog_header_block_user, R.string.dialog_content_block_user, false);
    }

    @Override
    public void showAuthError() {
        DialogHelper.showPinErrorPhone(getContext(), null);
    }

    @Override
    public void showUpdateRequired() {
        VersionNotSupportedDialog versionNotSupportedDialog = new VersionNotSupportedDialog(getContext());
        versionNotSupportedDialog.show();
    }

    @Override
    public void showResendButton() {
        ViewUtils.setViewHidden(vTxtTimerResend, false);
    }

    @Override public void showTimeLeft(String timerValue) {
        // timerValue is inserted into the label_input_phone_timer_before_resend string as its
        // argument.
        vTxtTimerResend.setText(getString(R.string.label_input_phone_timer_before_resend, timerValue));
    }

    @Override
    public void showTimer() {
        ViewUtils.showView(vTxtTimerResend);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_GO ||
                actionId == EditorInfo.IME_ACTION_DONE ||
                actionId == EditorInfo.IME_ACTION_SEARCH) {
            presenter.onSubmit();
        }
        // Returning false leaves the action unconsumed, so default editor handling still follows
        // onSubmit.
        return false;
    }

    @OnClick public void onResendClick(){
        // Cancelling only closes the dialog, and nothing reaches the presenter.
        DialogInterface.OnClickListener cancelResend = (dialog, which) -> {
            dialog.dismiss();
        };
        DialogInterface.OnClickListener confirmResend = (dialog, which) -> onResendConfirmed(dialog, which);
        // The created dialog is stored in resendDialog before it is shown.
        resendDialog = DialogHelper.createSendCodeAgainDialog(getContext(), cancelResend, confirmResend);
        resendDialog.show();
    }

    private void onResendConfirmed(DialogInterface dialog, int which){
        // Without a connection the retry is skipped and the no-connection dialog appears. In both
        // cases the confirmation dialog is dismissed afterwards.
        if (ConnectionUtils.isConnected()) {
            presenter.onRetry();
        } else {
            DialogHelper.showNoConnectionDialog(getContext(), null);
        }
        dialog.dismiss();
    }

    @Override public void setResendEnabled(boolean enabled){
        // When disabled, the resend text view stops delivering taps, so onResendClick is not
        // reached.
        vTxtCodeHasntDelivered.setEnabled(enabled);
    }

    @Override
    public void onResult(PinPresenter presenter) {
        this.presenter = presenter;
    }

    @Override public void showPin(String pin){
        // A null PIN clears the field.
        vEditTxtInputPin.setText(pin == null ? "" : pin);
    }
}
