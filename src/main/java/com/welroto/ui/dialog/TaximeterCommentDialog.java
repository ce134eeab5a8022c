/*
 * A dialog fragment that shows a trip comment and, beside it, a phone number that opens the dialer
 * when tapped. newInstance stores the comment and phone in the arguments, onCreate makes the
 * dialog non-cancelable and reads them into fields, and onViewCreated normalizes the phone and
 * fills the views. A comment shorter than five characters is swapped for a fixed message, and
 * onCreateDialog removes the title bar.
 */
package com.welroto.ui.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welroto.modules.base.BaseDialogFragment;
import com.netfi.delivery.courier.R;

public class TaximeterCommentDialog extends BaseDialogFragment {

    @BindView(R.id.tv_taximeter_comment)
    TextView mTripComment;
    @BindView(R.id.tv_phonenumber_clickable)
    TextView mPhoneNumber;
    @BindView(R.id.tv_dialog_call)
    TextView mCallTitle;

    private String comment;
    private String phone;

    private void readArguments() {
        Bundle arguments = getArguments();
        // The fields are set only when the comment key is present; a missing phone becomes an
        // empty string and a present one is trimmed, so " 79001 " becomes "79001".
        if (arguments != null && arguments.containsKey("EXTRA_COMMENT_KEY")) {
            comment = arguments.getString("EXTRA_COMMENT_KEY");
            if (arguments.getString("phone") != null) {
                phone = arguments.getString("phone").trim();
            } else {
                phone = "";
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_taximeter_comment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCancelable(false);
        readArguments();
    }

    @OnClick
    public void onPhoneNumberClick() {

    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but places no call, and the caller
     * must already have added the tel: scheme.
     */
    private void dialNumber(String phoneNumber, View v) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse(phoneNumber));
        startActivity(intent);
    }

    public static TaximeterCommentDialog newInstance(String comment, String phone) {
        TaximeterCommentDialog fragment = new TaximeterCommentDialog();
        Bundle args = new Bundle();
        args.putString("EXTRA_COMMENT_KEY", comment);
        args.putString("phone", phone);
        fragment.setArguments(args);
        return fragment;
    }

    @OnClick
    public void onCloseClick() {
        dismiss();
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        // Bring the phone number to a dialable form
        String phoneCleared = "";
        // Traced cases: "+7900" stays as it is, "7900" becomes "+7900", "8900" stays as it is,
        // "900" becomes "8900", and an empty phone makes the view non-clickable and shows a fixed
        // text. Since readArguments trims, leading spaces never reach these checks.
        if (phone != null) {
            if (phone.startsWith("+")) {
                phoneCleared = phone;
            } else if (phone.startsWith("7")) {
                phoneCleared = "+" + phone;
            } else if (phone.startsWith("8")) {
                phoneCleared = phone;
            } else if (phone.isEmpty()) {
                mPhoneNumber.setClickable(false);
                phoneCleared = "номер не указан";
            } else {
                phoneCleared = "8" + phone;
            }
        }

        // Below five characters the comment is replaced by a fixed message, and the call title and
        // phone views are left untouched in this branch.
        if (comment.length() < 5) {
            comment = "Нестабильное соединение. Пожалуйста,повторите попытку позже";
            mTripComment.setText(comment);
        } else {
            mCallTitle.setVisibility(View.VISIBLE);
            mTripComment.setText(comment);
            // The view is clickable, and gets a dial listener, only when a non-empty phone was
            // supplied.
            mPhoneNumber.setClickable(phone != null && !phone.isEmpty());
            mPhoneNumber.setText(phoneCleared);

            // Copied into a local variable, because the lambda can capture only effectively final
            // locals.
            String finalNumber = phoneCleared;
            if (phone != null && !phone.isEmpty()) {
                mPhoneNumber.setOnClickListener(v1 -> {
                    dialNumber("tel:" + finalNumber, v1);
                });
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        if (window != null) {
            // The title feature is requested on the window of the dialog that super built, before
            // any content is set.
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        return dialog;
    }
}
