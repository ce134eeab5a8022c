/*
 * Puts three views of a FeedbackReasonFragment into its fields and wires two click handlers, then
 * undoes both on unbind. The reasons list and the comment field are only looked up and cast. The
 * unwanted-order checkbox is stored and wired to onClickUnwantedOrderChkBox. The send button is
 * wired to onClickSendFeedbackButton but is not stored on the fragment. The unbinder keeps both
 * clicked views so unbind can clear their listeners after nulling the fragment's fields.
 */
package com.welroto.ui.fragment;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.netfi.delivery.courier.R;

public class FeedbackReasonFragment$$ViewBinder<T extends FeedbackReasonFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new FeedbackReasonFragment$$ViewBinder.InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends FeedbackReasonFragment> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can remove the click listener it set on this view.
     */
    private View unwantedOrderView;

    private View sendFeedbackView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.vRecyclerFeedbackReasons = finder.findRequiredViewAsType(source, R.id.recyclerview_feedback_reason, "field 'vRecyclerFeedbackReasons'", RecyclerView.class);
      target.vEditTxtComment = finder.findRequiredViewAsType(source, R.id.edittext_feedback_comment, "field 'vEditTxtComment'", EditText.class);
      // A single lookup serves both the checkbox field and its click listener, via castView below.
      view = finder.findRequiredView(source, R.id.checkbox_unwanted_order, "field 'vChkBoxUnwantedOrder' and method 'onClickUnwantedOrderChkBox'");
      target.vChkBoxUnwantedOrder = finder.castView(view, R.id.checkbox_unwanted_order, "field 'vChkBoxUnwantedOrder'");
      unwantedOrderView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickUnwantedOrderChkBox();
        }
      });
      // The send button has no fragment field, so this unbinder holds the only reference that
      // unbind uses to clear its listener.
      view = finder.findRequiredView(source, R.id.button_send_feedback, "method 'onClickSendFeedbackButton'");
      sendFeedbackView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickSendFeedbackButton();
        }
      });
    }

    @Override
    public void unbind() {
      // target is nulled at the end, so this guard makes a repeated unbind throw.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.vRecyclerFeedbackReasons = null;
      target.vEditTxtComment = null;
      target.vChkBoxUnwantedOrder = null;

      unwantedOrderView.setOnClickListener(null);
      unwantedOrderView = null;
      sendFeedbackView.setOnClickListener(null);
      sendFeedbackView = null;

      target = null;
    }
  }
}
