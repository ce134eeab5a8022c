/*
 * Binds a RateAppReviewDialog's feedback text field, send button and progress bar to the views
 * with the matching ids in the source, after the base binder has bound its own views. It also
 * routes send-button clicks to onSendFeedbackClick through a debouncing listener. unbind lets the
 * base clear its part first, then clears these three fields and detaches the click listener.
 */
package com.welroto.ui.dialog.rate;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.welroto.ui.dialog.BaseUserInfoDialog$$ViewBinder;
import com.netfi.delivery.courier.R;

public class RateAppReviewDialog$$ViewBinder<T extends RateAppReviewDialog> extends BaseUserInfoDialog$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder viewFinder, T target, Object source) {
    return new ReviewDialogBinding<>(target, viewFinder, source);
  }

  protected static class ReviewDialogBinding<T extends RateAppReviewDialog> extends BaseUserInfoBinder<T> {
    private View clickableView;

    protected ReviewDialogBinding(final T target, Finder finder, Object source) {
      super(target, finder, source);
      target.vEditTextFeedback = finder.findRequiredViewAsType(source, R.id.edittext_rate_app_feedback_text, "field 'vEditTextFeedback'", EditText.class);
      // One lookup serves both the button field and the click binding, and the view is kept in
      // clickableView so unbind can remove the listener from it.
      View view = finder.findRequiredView(source, R.id.butt_rate_app_feedback_send, "field 'vButtonSendFeedback' and method 'onSendFeedbackClick'");
      target.vButtonSendFeedback = (Button) finder.castView(view, R.id.butt_rate_app_feedback_send, "field 'vButtonSendFeedback'");
      this.clickableView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onSendFeedbackClick();
        }
      });
      target.vProgressBar = finder.findRequiredViewAsType(source, R.id.progress_rate_app_feedback, "field 'vProgressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
      // The target is captured in a local before super.unbind() runs, so the fields can still be
      // cleared even if the base drops its own reference.
      RateAppReviewDialog target = (RateAppReviewDialog) this.target;
      super.unbind();
      target.vEditTextFeedback = null;
      target.vButtonSendFeedback = null;
      target.vProgressBar = null;
      // Removing the listener drops the anonymous class's reference to the target, so the view no
      // longer holds the dialog.
      this.clickableView.setOnClickListener(null);
      this.clickableView = null;
    }
  }
}
