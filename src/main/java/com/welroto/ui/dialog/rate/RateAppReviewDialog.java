/*
 * Asks the user for free-text feedback in a dialog whose content comes from getContentLayout.
 * onCreate makes the window able to take focus and an input method, then ties the send button's
 * enabled state to whether the text field is non-empty. A click on send hands the typed text to
 * the feedback listener, if one is set. show() asks for a visible, resizing soft keyboard and a
 * full-screen layout before the dialog appears.
 */
package com.welroto.ui.dialog.rate;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.welroto.ui.dialog.BaseUserInfoDialog;
import com.netfi.delivery.courier.R;

public class RateAppReviewDialog extends BaseUserInfoDialog {

    @BindView(R.id.butt_rate_app_feedback_send)
    Button vButtonSendFeedback;
    @BindView(R.id.edittext_rate_app_feedback_text)
    EditText vEditTextFeedback;
    @BindView(R.id.progress_rate_app_feedback)
    ProgressBar vProgressBar;

    /**
     * When this is null, a send click does nothing.
     */
    private FeedbackListener feedbackListener;

    public RateAppReviewDialog(Context context) {
        super(context);
    }

    /**
     * Listener for notify about feedback evals.
     */
    public interface FeedbackListener {
        /**
         * @param feedback is user feedback
         */
        void onFeedbackSubmitted(String feedback);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.dialog_rate_app_feedback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();

        if (window != null) {
            // Clearing these flags lets the dialog window take focus and interact with the input
            // method, so the EditText can bring up the soft keyboard.
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }

        // The watcher only runs when the text changes, so until the first edit the button keeps
        // whatever enabled state the layout gives it.
        vEditTextFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, typing "a" enables the button and deleting back to "" disables it
                // again. A text of spaces has a length above zero, so it counts as non-empty.
                vButtonSendFeedback.setEnabled(s.length() > 0);
            }
        });
    }

    @OnClick
    void onSendFeedbackClick() {
        if (feedbackListener != null) {
            // The text is passed exactly as typed, without trimming.
            feedbackListener.onFeedbackSubmitted(vEditTextFeedback.getText().toString());
        }
    }

    /**
     * Show dialog.
     */
    @Override
    public void show() {
        Window window = getWindow();
        if (window != null) {
            // STATE_VISIBLE shows the keyboard when the window gains focus, and ADJUST_RESIZE
            // shrinks the window so the field and button stay above the keyboard.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // The dialog fills the screen in both directions. Both settings are applied before
            // super.show().
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        super.show();
    }
}
