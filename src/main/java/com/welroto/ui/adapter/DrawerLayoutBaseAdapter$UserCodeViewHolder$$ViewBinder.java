/*
 * Does the same for the user code row. bind returns an unbinder whose constructor fills the share
 * icon and code text fields from views found by id in the source. Its unbind sets both fields and
 * the target back to null.
 */
package com.welroto.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.netfi.delivery.courier.R;

public class DrawerLayoutBaseAdapter$UserCodeViewHolder$$ViewBinder<T extends DrawerLayoutBaseAdapter.UserCodeViewHolder>
        implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new UserCodeViewHolderUnbinder<>(target, finder, source);
  }

  protected static class UserCodeViewHolderUnbinder<T extends DrawerLayoutBaseAdapter.UserCodeViewHolder>
          implements Unbinder {
    protected T target;

    protected UserCodeViewHolderUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.ivShareUserCode = finder.findRequiredViewAsType(source, R.id.iv_share_user_code, "field 'ivShareUserCode'", ImageView.class);
      target.tvUserCode = finder.findRequiredViewAsType(source, R.id.tv_user_code, "field 'tvUserCode'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // The target doubles as a bound flag, so unbind works once and a second call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivShareUserCode = null;
      target.tvUserCode = null;

      this.target = null;
    }
  }
}
