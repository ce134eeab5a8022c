/*
 * Lets the user enter a whole-number bonus up to a limit passed in the arguments, and reports
 * confirm or skip to an optional listener. A text watcher parses every edit into bonus and enables
 * confirm only for a value that is non-zero and not above the limit. bonus is saved in the
 * instance state and written back into the input when the view is recreated. The listener is not
 * saved, so after recreation it is null until setListener is called again, and both buttons then
 * only dismiss.
 */
package com.welroto.ui.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.welroto.util.ViewUtils;
import com.welroto.modules.base.BaseDialogFragment;
import com.netfi.delivery.courier.R;

public class DriverBonusDialog extends BaseDialogFragment {

    @BindView(R.id.btnConfirmBonus)
    AppCompatButton mBtnConfirmBonus;
    @BindView(R.id.etBonus)
    AppCompatEditText mEtBonus;
    @BindView(R.id.tvDescription)
    TextView mTvDescription;

    private DriverBonusListener listener;

    private int bonus;
    private int bonusLimit;

    /**
     * Empty text gives 0. Text that is not a number, or that does not fit in an int, throws
     * NumberFormatException, and the watcher catches it.
     */
    private int parseBonus(String bonusStr) {
        int res = 0;
        if (!TextUtils.isEmpty(bonusStr)) {
            res = Integer.valueOf(bonusStr);
        }
        return res;
    }

    public void setListener(DriverBonusListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null. Without the limit key the limit is 0, so no non-zero
        // bonus can enable confirm.
        bonusLimit = getArguments().getInt("ARGS_BONUS_LIMIT", 0);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("EXTRA_BONUS", bonus);
        super.onSaveInstanceState(outState);
    }

    @OnClick
    public void onConfirmBonusClicked() {
        if(listener != null) {
            // bonus holds the last value parsed successfully, which the watcher kept within the
            // enabling rule when it enabled this button.
            listener.onConfirmed(bonus);
        }
        dismiss();
    }

    @OnClick
    public void onSkipBonusClicked() {
        if(listener != null) {
            listener.onSkipped();
        }
        dismiss();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This restores the value saved in onSaveInstanceState; on a first creation bonus is still
        // 0 and the input stays empty.
        if(savedInstanceState != null) {
            bonus = savedInstanceState.getInt("EXTRA_BONUS", 0);
        }

        if(bonus != 0) {
            mEtBonus.setText(String.valueOf(bonus));
        }

        // The limit is put into the description string as its format argument.
        mTvDescription.setText(getString(R.string.driver_bonus_description, bonusLimit));

        mEtBonus.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(final Editable editable) {
                final String bonusStr = editable.toString();
                try {
                    bonus = parseBonus(bonusStr);
                    // For example, with a limit of 500, "300" enables confirm, while "600" and ""
                    // (which parses to 0) disable it.
                    mBtnConfirmBonus.setEnabled(bonus <= bonusLimit && bonus != 0);
                } catch (Exception e) {
                    // Unparseable text disables confirm, but bonus keeps its last good value.
                    mBtnConfirmBonus.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(final CharSequence charSequence, final int i, final int i1, final int i2) {

            }

            @Override
            public void onTextChanged(final CharSequence charSequence, final int i, final int i1, final int i2) {

            }
        });

        // The keyboard opens for the bonus input as soon as the view is ready.
        ViewUtils.showSoftInput(mEtBonus);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_driver_bonus;
    }

    public interface DriverBonusListener {
        void onSkipped();

        void onConfirmed(int bonus);
    }

}
