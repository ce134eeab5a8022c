/*
 * Wires the feedback row holder. Its constructor fills the reason text field and gives the row
 * container a click listener that calls the holder's onItemClick. unbind clears the text field,
 * removes the listener, drops the stored view and target, and throws if called a second time.
 */
package com.welroto.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.netfi.delivery.courier.R;

public class FeedbackAdapter$FeedbackViewHolder$$ViewBinder<T extends FeedbackAdapter.FeedbackViewHolder>
        implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new FeedbackViewHolderUnbinder<>(target, finder, source);
  }

  protected static class FeedbackViewHolderUnbinder<T extends FeedbackAdapter.FeedbackViewHolder>
          implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can remove the listener set on it.
     */
    private View containerView;

    protected FeedbackViewHolderUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.vTxtReason = finder.findRequiredViewAsType(source, R.id.textview_reason_feedback, "field 'vTxtReason'", TextView.class);
      containerView = finder.findRequiredView(source, R.id.container_feedback_item, "method 'onItemClick'");
      // ButterKnife's debouncing listener ignores a click that comes too soon after another, so a
      // quick double tap selects only once.
      containerView.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onItemClick();
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.vTxtReason = null;

      containerView.setOnClickListener(null);
      containerView = null;

      this.target = null;
    }
  }
}
