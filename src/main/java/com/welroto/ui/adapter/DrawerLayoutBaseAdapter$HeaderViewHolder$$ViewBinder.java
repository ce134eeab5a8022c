/*
 * Connects the drawer header holder's photo, phone and name fields to views looked up by id in the
 * source, and hands back an Unbinder that later clears them. bind only creates the unbinder, and
 * the unbinder's constructor does the lookups. unbind sets the three fields and the stored target
 * to null, so a second unbind throws.
 */
package com.welroto.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.netfi.delivery.courier.R;

public class DrawerLayoutBaseAdapter$HeaderViewHolder$$ViewBinder<T extends DrawerLayoutBaseAdapter.HeaderViewHolder>
        implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new HeaderViewHolderUnbinder<>(target, finder, source);
  }

  protected static class HeaderViewHolderUnbinder<T extends DrawerLayoutBaseAdapter.HeaderViewHolder>
          implements Unbinder {
    protected T target;

    protected HeaderViewHolderUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required: a missing view, or one of the wrong class, raises an error naming
      // the field in the quoted text.
      target.imgUserPhoto = finder.findRequiredViewAsType(source, R.id.img_drawer_header_photo, "field 'imgUserPhoto'", ImageView.class);
      target.tvPhone = finder.findRequiredViewAsType(source, R.id.tv_drawer_header_phone, "field 'tvPhone'", TextView.class);
      target.vLabelName = finder.findRequiredViewAsType(source, R.id.tv_drawer_header_name, "field 'vLabelName'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.imgUserPhoto = null;
      target.tvPhone = null;
      target.vLabelName = null;

      this.target = null;
    }
  }
}
