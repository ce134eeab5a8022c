/*
 * Binds the locale screen's two views to the activity's fields and clears them again. bind returns
 * an unbinder that looks up the recycler and the button toolbar by id when it is constructed;
 * unbind nulls both fields and its own target reference.
 */
package com.welroto.ui.activity;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.welroto.ui.view.ButtonToolbar;
import com.netfi.delivery.courier.R;

public class ChangeLocaleActivity$$ViewBinder<T extends ChangeLocaleActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ChangeLocaleUnbinder<>(target, finder, source);
  }

  protected static class ChangeLocaleUnbinder<T extends ChangeLocaleActivity> implements Unbinder {
    protected T target;

    protected ChangeLocaleUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.vRecylerLocale = finder.findRequiredViewAsType(source, R.id.recycler_locale, "field 'vRecylerLocale'", RecyclerView.class);
      target.vToolbar = finder.findRequiredViewAsType(source, R.id.toolbar_locale_select, "field 'vToolbar'", ButtonToolbar.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind call fails here because the first one already nulled target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.vRecylerLocale = null;
      target.vToolbar = null;

      this.target = null;
    }
  }
}
