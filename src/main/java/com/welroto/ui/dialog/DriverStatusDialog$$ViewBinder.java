/*
 * Connects two views in DriverStatusDialog's layout to its click methods and detaches them again.
 * The constructor finds each required view and attaches a debouncing listener that calls the
 * dialog method. It keeps the views so that unbind can clear those listeners. No dialog fields are
 * assigned; the bindings are click handlers only.
 */
package com.welroto.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.netfi.delivery.courier.R;

public class DriverStatusDialog$$ViewBinder<T extends DriverStatusDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ViewBinderBinding<>(target, finder, source);
  }

  protected static class ViewBinderBinding<T extends DriverStatusDialog> implements Unbinder {
    protected T target;

    private View outOfLineStatusView;

    private View closeView;

    protected ViewBinderBinding(T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The description names the method this view is bound to, and it appears in the error if the
      // id is missing from the layout.
      view = finder.findRequiredView(source, R.id.llOutOfLineDriverStatus, "method 'onOutOfLineDriverStatusClicked'");
      outOfLineStatusView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onOutOfLineDriverStatusClicked();
        }
      });
      view = finder.findRequiredView(source, R.id.btnCloseDriverStatus, "method 'onCloseClicked'");
      closeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onCloseClicked();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Calling unbind a second time fails here, because the first call set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      outOfLineStatusView.setOnClickListener(null);
      outOfLineStatusView = null;
      closeView.setOnClickListener(null);
      closeView = null;

      this.target = null;
    }
  }
}
