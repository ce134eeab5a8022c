/*
 * Binds NetConnectionFragment's error label and root layout by id when bind is called, and clears
 * both on unbind. Both lookups are required, so a layout missing either id fails at bind time.
 */
package com.welroto.ui.fragment;

import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.netfi.delivery.courier.R;

public class NetConnectionFragment$$ViewBinder<T extends NetConnectionFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new Binding<>(target, finder, source);
  }

  protected static class Binding<T extends NetConnectionFragment> implements Unbinder {
    protected T target;

    protected Binding(T target, Finder finder, Object source) {
      this.target = target;

      target.vTxtConnectionError = finder.findRequiredViewAsType(source, R.id.textview_no_net_label, "field 'vTxtConnectionError'", TextView.class);
      target.mRootLayout = finder.findRequiredViewAsType(source, R.id.rootLayout, "field 'mRootLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target is cleared at the end of unbind, so this check makes a repeated unbind throw
      // instead of passing silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.vTxtConnectionError = null;
      target.mRootLayout = null;

      this.target = null;
    }
  }
}
