/*
 * Butter Knife binder for the user terms screen. bind hands back a holder whose constructor finds
 * three required views in the source by id and assigns them to the activity's fields. unbind later
 * clears those fields and the holder's own target reference.
 */
package com.welroto.ui.activity;

import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.welroto.ui.view.ButtonToolbar;
import com.netfi.delivery.courier.R;

public class ReadUserTermsActivity$$ViewBinder<T extends ReadUserTermsActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new ViewBindingHolder<T>(target, finder, source);
  }

  protected static class ViewBindingHolder<T extends ReadUserTermsActivity> implements Unbinder {
    protected T target;

    /**
     * The target is stored before the lookups so that unbind can reach the same activity later.
     */
    protected ViewBindingHolder(T target, Finder finder, Object source) {
      this.target = target;

      target.vToolbar = finder.findRequiredViewAsType(source, R.id.toolbar_read_user_term, "field 'vToolbar'", ButtonToolbar.class);
      target.vWbView = finder.findRequiredViewAsType(source, R.id.webview_user_term, "field 'vWbView'", WebView.class);
      target.vTxtError = finder.findRequiredViewAsType(source, R.id.textview_error_loading_user_terms, "field 'vTxtError'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind call fails here, because the first call cleared target at the end of this
      // method.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.vToolbar = null;
      target.vWbView = null;
      target.vTxtError = null;

      this.target = null;
    }
  }
}
