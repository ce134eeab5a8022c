/*
 * Screen for typing a phone number under a chosen country code, working as the view side of a
 * PhoneInputPresenter. In onCreate the fragment hands itself to the host, and the presenter
 * reaches it later through onResult. Text changes, country clicks, keyboard actions, picker
 * results and loaded flags are all forwarded to that presenter. The presenter answers through the
 * show methods here, which update the labels, the flag and the error dialogs. Only presenter.start
 * is guarded against a missing presenter; every other forwarding call assumes one is set.
 */
package com.welroto.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.welroto.controller.mvp.PhoneInputView;
import com.welroto.controller.mvp.PhoneInputPresenter;
import com.welroto.ui.contract.FragmentHost;
import com.welroto.ui.activity.SelectCountryCodeActivity;
import com.welroto.ui.dialog.DialogHelper;
import com.welroto.transform.HeightTransformation;
import com.netfi.delivery.courier.R;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public class DriverInputPhoneFragment extends Fragment implements PhoneInputView, TextView.OnEditorActionListener {
    /**
     * Set in onAttach by casting the context, so attaching to a context that does not implement
     * FragmentHost throws ClassCastException.
     */
    private FragmentHost host;

    private PhoneInputPresenter presenter;

    AppCompatEditText countryNameView;
    EditText phoneNumberView;
    TextView countryCodeView;

    public static DriverInputPhoneFragment newInstance() {
        return new DriverInputPhoneFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_driver_input_phone, container, false);
        ButterKnife.bind(this, view);
        // These fields carry no binding annotations, so they are looked up by hand after bind; the
        // binder only adds listeners on the same ids.
        countryNameView = view.findViewById(R.id.edittext_selected_country_name);
        phoneNumberView = view.findViewById(R.id.edittext_phone_num_without_code);
        countryCodeView = view.findViewById(R.id.textview_selected_country_code);

        // Runs the text callback once by hand so the presenter sees the starting text, even if
        // empty. It calls presenter with no null check, so onResult must run before the view
        // is created.
        afterPhoneNumberChanged(phoneNumberView.getEditableText());
        // The formatting watcher inserts separators as the user types; getPhone removes them again
        // before the number leaves the fragment.
        phoneNumberView.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
        phoneNumberView.setOnEditorActionListener(this);
        // Shift the phone input so its text starts after the country code label
        countryCodeView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            // The base padding is captured once, so each layout adds the label's right edge to the
            // same base. For example, base 16 and right edge 120 give 136, and a later right edge
            // of 140 gives 156 rather than 292.
            private final int paddingLeft = phoneNumberView.getPaddingLeft();

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int
                    oldRight, int oldBottom) {
                phoneNumberView.setPadding(paddingLeft + right, phoneNumberView.getPaddingTop(), phoneNumberView
                        .getPaddingRight(), phoneNumberView.getPaddingBottom());
            }
        });

        // Starts the presenter only if onResult has already supplied one by the time the view is
        // built.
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
        // host is already set here because onAttach always runs before onCreate.
        host.onFragmentAttached(this);
    }

    @OnTextChanged(callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterPhoneNumberChanged(Editable s) {
        // Empty text disables submit, and any non-empty text enables it.
        presenter.setSubmitEnabled(s.length() > 0);
    }

    @OnClick
    public void chooseCountry() {
        presenter.onChooseCountry();
    }

    @Override
    public void onDestroy() {
        // Stops the presenter before the fragment's own teardown.
        presenter.stop();
        super.onDestroy();
    }

    @Override
    public String getPhone() {
        // Separators added by the formatting watcher are removed, so "555-123-4567" becomes
        // "5551234567".
        return PhoneNumberUtils.stripSeparators(phoneNumberView.getText().toString());
    }

    @Override
    public String getCountryCode() {
        // Read back from the label, so this is whatever showCountryCode last set.
        return countryCodeView.getText().toString();
    }

    @Override
    public void showFlag(Drawable left) {
        // Index 2 of getCompoundDrawables is the right-hand drawable. Passing it back keeps it
        // while the left flag is replaced and the top and bottom drawables are cleared.
        countryNameView.setCompoundDrawablesWithIntrinsicBounds(left, null, countryNameView.getCompoundDrawables()[2],
                null);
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
    public void showCountryCode(String countryCode) {
        countryCodeView.setText(countryCode);
    }

    @Override
    public void showCountryName(String countryName) {
        countryNameView.setText(countryName);
    }

    @Override
    public void showUserExistsError() {
        DialogHelper.showUserExistPhoneError(getContext(), null);
    }

    @Override
    public void openCountryPicker() {
        Intent pickerIntent = new Intent(getContext(), SelectCountryCodeActivity.class);
        // Uses request code 0, and onActivityResult ignores the code and forwards every result to
        // the presenter.
        startActivityForResult(pickerIntent, 0);
    }

    @Override
    public void onResult(PhoneInputPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_GO ||
                actionId == EditorInfo.IME_ACTION_DONE ||
                actionId == EditorInfo.IME_ACTION_SEARCH) {
            presenter.onSubmit();
        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs after onSubmit.
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        presenter.handleResult(resultCode, data);
    }

    @Override
    public void showInvalidPhoneError() {
        DialogHelper.showInputPhoneChangeError(getContext(), null);
    }

    @Override
    public void showPinSent(String phone) {
        DialogHelper.showTextAlert(getContext(), null, getString(R.string.label_send_pin, phone));
    }

    @Override
    public void loadFlag(String flagName) {
        // Flags are read from the app's assets/flags folder by file name and scaled to the
        // country_flag_height dimension.
        DrawableTypeRequest<String> drawableTypeRequest = Glide.with(getActivity()).load("file:///android_asset/flags/" + flagName);
        drawableTypeRequest.transform(new HeightTransformation(getContext(), getResources().getDimensionPixelSize(R.dimen.country_flag_height)));
        drawableTypeRequest.into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                // The loaded drawable goes to the presenter, not straight to showFlag, so the
                // presenter decides when and whether it is shown.
                presenter.showFlag(resource);
            }
        });
    }

    @Override public void showPhoneNumber(String displayNumber){
        // A null number clears the field rather than showing "null".
        phoneNumberView.setText(displayNumber == null ? "" : displayNumber);
    }
}
