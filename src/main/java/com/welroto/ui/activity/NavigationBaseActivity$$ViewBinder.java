/*
 * Binds the navigation base activity's views. bind returns a holder whose constructor finds the
 * main toolbar, four drawer text buttons, the drawer recycler and the app-version label in the
 * source. No listeners are attached, so unbind only nulls the seven target fields and then the
 * target, after which a second unbind throws IllegalStateException.
 */
package com.welroto.ui.activity;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.welroto.ui.view.ButtonToolbar;
import com.netfi.delivery.courier.R;

public class NavigationBaseActivity$$ViewBinder<T extends NavigationBaseActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new ViewBindingHolder<>(target, finder, source);
  }

  /**
   * The bound type is any subclass of NavigationBaseActivity, since every field it writes is
   * declared there.
   */
  protected static class ViewBindingHolder<T extends NavigationBaseActivity> implements Unbinder {
    protected T target;

    protected ViewBindingHolder(final T target, Finder finder, Object source) {
      this.target = target;

      // Every lookup is required, so each layout used with a subclass must contain all seven ids
      // with the matching view types, or binding throws.
      target.vToolbarMain = finder.findRequiredViewAsType(source, R.id.main_activity_toolbar, "field 'vToolbarMain'", ButtonToolbar.class);
      target.mOrderButton = finder.findRequiredViewAsType(source, R.id.tvOrder, "field 'mOrderButton'", TextView.class);
      target.mDeliveryButton = finder.findRequiredViewAsType(source, R.id.tvDelivery, "field 'mDeliveryButton'", TextView.class);
      target.mProfileButton = finder.findRequiredViewAsType(source, R.id.tvProfile, "field 'mProfileButton'", TextView.class);
      target.mLeaveButton = finder.findRequiredViewAsType(source, R.id.tvLeave, "field 'mLeaveButton'", TextView.class);
      target.vRecyclerMain = finder.findRequiredViewAsType(source, R.id.recycler_drawer_main, "field 'vRecyclerMain'", RecyclerView.class);
      target.vTxtAppVersion = finder.findRequiredViewAsType(source, R.id.txtview_for_app_num, "field 'vTxtAppVersion'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");


      target.vToolbarMain = null;
      target.mOrderButton = null;
      target.mDeliveryButton = null;
      target.mProfileButton = null;
      target.mLeaveButton = null;
      target.vRecyclerMain = null;
      target.vTxtAppVersion = null;

      this.target = null;
    }
  }
}
