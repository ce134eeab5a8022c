/*
 * ButterKnife binder for PreOrderActivity: bind wraps the target in a holder whose constructor
 * finds the required toolbar view by id and stores it in vToolbar, and unbind clears that field
 * and the holder's own reference.
 */
package com.welroto.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.welroto.ui.view.ButtonToolbar;
import com.netfi.delivery.courier.R;

public class PreOrderActivity$$ViewBinder<T extends PreOrderActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new ViewBindingHolder<>(target, finder, source);
  }

  protected static class ViewBindingHolder<T extends PreOrderActivity> implements Unbinder {
    protected T target;

    protected ViewBindingHolder(T target, Finder finder, Object source) {
      this.target = target;

      target.vToolbar = finder.findRequiredViewAsType(source, R.id.toolbar_postponed_requests_drivers, "field 'vToolbar'", ButtonToolbar.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws, so each holder can be unbound only
      // once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.vToolbar = null;

      this.target = null;
    }
  }
}
