/*
 * Dialog that collects a promo code and submits it through RequestBuilder, with itself as the
 * callback. A text watcher keeps the field to uppercase letters and digits while typing. The
 * accept button sends non-empty text. The callbacks map the parsed server error code to a field
 * error, or to a broadcast, a WSService refresh intent, a toast and dismissal. mode selects
 * partner or passenger wording, and firstTime selects the first-run title.
 */
package com.welroto.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welroto.NabiApplication;
import com.welroto.controller.parser.ApiResponseParser;
import com.welroto.controller.service.WSService;
import com.welroto.model.entity.ActiveOrder;
import com.welroto.model.enums.RequestType;
import com.welroto.netcore.http.RequestBuilder;
import com.welroto.util.ViewUtils;
import com.netfi.delivery.courier.R;

/**
 * Input Promocode Dialog
 *
 */
public class InputPromoDialog extends AppCompatDialog implements RequestBuilder.RequestCallback {

    @BindView(R.id.tetxview_title_dialog_input_promo)
    TextView vTxtTitle;

    @BindView(R.id.edittext_dialog_promo_code)
    AppCompatEditText vEditTxtPromoCode;

    @BindView(R.id.button_skip_promo)
    Button vBtnSkip;

    private boolean firstTime;

    /**
     * isPartnerMode treats only 1 as partner; any other value gets passenger strings.
     */
    public int mode; //PARTNER or PASSENGER

    protected InputPromoDialog(Context context) { super(context); }

    private class PromoCodeTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Invalid characters are stripped with an error, while lowercase is only uppercased.
            // For example, "ab-1" becomes "AB1" with an error, and "ab1" becomes "AB1" silently.
            // s.replace re-enters this method, and the second pass matches and stops.
            if (!s.toString().toUpperCase().matches("[A-Z0-9]+") && s.length() > 0) {
                s.replace(0, s.length(), s.toString().toUpperCase().replaceAll("[^A-Z0-9]", ""));
                vEditTxtPromoCode.setError(getContext().getString(R.string.error_input_promocode));
            }
            else if (!s.toString().matches("[A-Z0-9]+") && s.length() > 0)
                s.replace(0, s.length(), s.toString().toUpperCase());
        }
    }

    private void submitPromoCode() {
        // Empty or null text gets an error and sends no request.
        if (vEditTxtPromoCode.getText() != null && !vEditTxtPromoCode.getText().toString().isEmpty()) {


            // The response arrives later through onAnswerGetSucceeded or onAnswerGetFailed on this
            // dialog.
            new RequestBuilder(this).buildAddToFavourite(vEditTxtPromoCode.getText().toString());
        } else {
            vEditTxtPromoCode.setError(getContext().getString(R.string.error_promocode_empty));
        }

    }

    public boolean isPartnerMode() { return mode == 1; }

    @OnClick
    void onSkipPromoClick() {
        ViewUtils.hideSoftInput(getContext(), vEditTxtPromoCode);
        dismiss();
    }

    @OnClick
    void onAcceptPromoClick() {
        submitPromoCode();
    }

    @Override
    public void onAnswerGetFailed(RequestType type, int error) {
        // Error 0 is shown as no connection, and any other failure as an invalid code; the dialog
        // stays open either way.
        if (error == 0)
            Toast.makeText(getContext(), R.string.dialog_no_connection_dialog_title, Toast.LENGTH_SHORT).show();
        else Toast.makeText(getContext(), isPartnerMode() ? R.string.error_promocode_partner_invalid
                : R.string.error_promocode_invalid, Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onAnswerGetSucceeded(String result, RequestType type) {

        // Codes not listed below leave the dialog open with no feedback.
        int errorCode = new ApiResponseParser().parseErrorCode(result);

        switch (errorCode) {

            case 4: // invalid code
                vEditTxtPromoCode.setError(getContext().getString(isPartnerMode() ? R.string.error_promocode_partner_invalid : R.string.error_promocode_invalid));
                break;


            case 7: // already in favourites
                vEditTxtPromoCode.setError(getContext().getString(isPartnerMode() ? R.string.error_promocode_partner_already_exists
                        : R.string.error_promocode_already_exists));
                break;

            case 8: // added to favourites
                // The broadcast action depends on mode, so only the matching list is told to
                // refresh.
                getContext().sendBroadcast(new Intent(isPartnerMode() ? "Promo.NABI.refresh_partners"
                        : "Promo.NABI.refresh_favorite"));
                dismiss();
                // When an order is active, its request id is added so the service refreshes that
                // order's response list.
                Intent statusIntent = new Intent(getContext(), WSService.class);
                statusIntent.setAction("com.welroto.driver.ORDER.responseList.get");
                if (ActiveOrder.getInstance().hasActiveOrder()) {
                    statusIntent.putExtra("requestId", ActiveOrder.getInstance().getRequestId());
                }
                NabiApplication.getInstance().sendServiceIntent(statusIntent);
                Toast.makeText(getContext(), isPartnerMode() ? R.string.toast_partner_add_to_favourite
                        : R.string.toast_user_add_to_favourite, Toast.LENGTH_SHORT).show();
                break;

            case 35: // black listed
                vEditTxtPromoCode.setError(getContext().getString(R.string.error_black_list));
                break;

            // Plain success dismisses without the favourites broadcast.
            case 0: // success
                dismiss();
                Toast.makeText(getContext(), R.string.label_promo_code_successful, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onRequestSendStarted(RequestType type) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input_promocode);
        ButterKnife.bind(this);
        // The first-run title and skip label replace the mode-dependent title and hint.
        if (firstTime) {
            vTxtTitle.setText(R.string.label_input_promo_code_first_time);
            vBtnSkip.setText(R.string.button_skip);
        } else {
            vTxtTitle.setText(isPartnerMode() ? R.string.label_input_promocode_partner : R.string.label_input_promo_code);
            vEditTxtPromoCode.setHint(isPartnerMode() ? R.string.label_promo_partner_id : R.string.label_promo_passenger_id);
        }
        // The watcher is added after setup, so only user edits and later changes are normalized.
        vEditTxtPromoCode.addTextChangedListener(new PromoCodeTextWatcher());
    }
}
