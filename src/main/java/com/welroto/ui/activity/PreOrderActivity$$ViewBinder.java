package com.welroto.ui.activity;

import butterknife.Unbinder;
import butterknife.a.b;
import butterknife.a.c;

import com.welroto.ui.view.ButtonToolbar;
import com.netfi.delivery.courier.R;

public class PreOrderActivity$$ViewBinder<T extends PreOrderActivity> implements c<T> {
  @Override public Unbinder a(final b finder, final T target, Object source) {
    return new ViewBindingHolder<>(target, finder, source);
  }

  protected static class ViewBindingHolder<T extends PreOrderActivity> implements Unbinder {
    protected T target;

    protected ViewBindingHolder(T target, b finder, Object source) {
      this.target = target;

      // Binding fails when the toolbar id is missing from the layout, so onCreate can rely on
      // vToolbar.
      target.vToolbar = finder.findRequiredViewAsType(source, R.id.toolbar_postponed_requests_drivers, "field 'vToolbar'", ButtonToolbar.class);
    }

    @Override public void a() {
      T target = this.target;
      // A second unbind throws. Clearing target drops the reference to the activity.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.vToolbar = null;

      this.target = null;
    }
  }
}
