/*
 * Binds UserPromocodeActivity's promocode text and toolbar fields and wires the share button to
 * onClickSharePromocode. The constructor looks up the views and installs a
 * DebouncingOnClickListener. unbind nulls the fields, detaches that listener and drops the target,
 * and a second unbind throws.
 */
package com.welroto.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.welroto.ui.view.ButtonToolbar;
import com.netfi.delivery.courier.R;

public class UserPromocodeActivity$$ViewBinder<T extends com.welroto.ui.activity.UserPromocodeActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new com.welroto.ui.activity.UserPromocodeActivity$$ViewBinder.UserPromocodeBinding<>(target, finder, source);
  }

  protected static class UserPromocodeBinding<T extends com.welroto.ui.activity.UserPromocodeActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so that unbind can remove the click listener; the activity has no field for this
     * button.
     */
    private View shareButton;

    protected UserPromocodeBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.vTxtPromocode = finder.findRequiredViewAsType(source, R.id.textview_promocode, "field 'vTxtPromocode'", TextView.class);
      target.vToolbarPromocode = finder.findRequiredViewAsType(source, R.id.toolbar_user_promocode, "field 'vToolbarPromocode'", ButtonToolbar.class);
      view = finder.findRequiredView(source, R.id.button_share_promocode, "method 'onClickSharePromocode'");
      this.shareButton = view;
      // DebouncingOnClickListener filters rapid repeated taps, so a double tap opens one share
      // dialog instead of two.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClickSharePromocode();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.vTxtPromocode = null;
      target.vToolbarPromocode = null;

      // Removing the listener releases the anonymous class, which holds the target activity.
      shareButton.setOnClickListener(null);
      shareButton = null;

      this.target = null;
    }
  }
}
