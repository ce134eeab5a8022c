/*
 * Wires the close icon of an OrderDetailReferralDialog to its onClickClose method. The binding
 * holds only that icon, so unbind detaches its listener, clears the target, and throws on a second
 * call.
 */
package com.welroto.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.netfi.delivery.courier.R;

public class OrderDetailReferralDialog$$ViewBinder<T extends OrderDetailReferralDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new OrderDetailReferralDialogBinding<>(target, finder, source);
  }

  protected static class OrderDetailReferralDialogBinding<T extends OrderDetailReferralDialog> implements Unbinder {
    protected T target;

    /**
     * The close icon, kept so that unbind can remove its listener.
     */
    private View viewClose;

    protected OrderDetailReferralDialogBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Throws at bind time if the layout lacks this id.
      view = finder.findRequiredView(source, R.id.iv_close, "method 'onClickClose'");
      viewClose = view;
      // Debouncing ignores extra taps that arrive right after the first.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClickClose();
        }
      });
    }

    @Override
    public void unbind() {
      // A null target means unbind has already run.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

      viewClose.setOnClickListener(null);
      viewClose = null;

      this.target = null;
    }
  }
}
