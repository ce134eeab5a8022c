/*
 * Routes clicks on the old-version dialog's single button to the dialog's onClick method, using
 * ButterKnife's Finder. No fields are bound, so unbind only detaches that listener and clears the
 * target, and a second call throws.
 */
package com.welroto.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.netfi.delivery.courier.R;

public class VersionNotSupportedDialog$$ViewBinder<T extends VersionNotSupportedDialog> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new Bindings<T>(target, finder, source);
  }

  protected static class Bindings<T extends VersionNotSupportedDialog> implements Unbinder {
    protected T target;

    private View viewPositive;

    protected Bindings(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // A required lookup with only a method binding; viewPositive is the only reference unbind
      // has to the button.
      view = finder.findRequiredView(source, R.id.butt_positive_cancel_order, "method 'onClick'");
      viewPositive = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // The clicked view is passed on, so onClick can check its id.
          target.onClick(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      viewPositive.setOnClickListener(null);
      viewPositive = null;

      this.target = null;
    }
  }
}
