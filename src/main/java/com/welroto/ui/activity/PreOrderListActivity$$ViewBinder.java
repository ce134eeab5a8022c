/*
 * Binds the views and the click handler that PreOrderListActivity declares for ButterKnife. bind
 * creates an ActivityUnbinder. Its constructor finds each required view in the source by resource
 * id, casts it to the field's type and stores it on the activity, then attaches a debounced click
 * listener to the postponed-orders button. unbind later clears those fields and the listener, and
 * can succeed only once per binding.
 */
package com.welroto.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.welroto.ui.view.ButtonToolbar;
import com.netfi.delivery.courier.R;

public class PreOrderListActivity$$ViewBinder<T extends com.welroto.ui.activity.PreOrderListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ActivityUnbinder<>(target, finder, source);
  }

  protected static class ActivityUnbinder<T extends com.welroto.ui.activity.PreOrderListActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can detach the click listener from the same button view it was attached to.
     */
    private View buttonView;

    protected ActivityUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.vToolbar = finder.findRequiredViewAsType(source, R.id.toolbar_postponed_requests_activ, "field 'vToolbar'", ButtonToolbar.class);
      target.vRecyclerRequests = finder.findRequiredViewAsType(source, R.id.recycler_postponed_requests, "field 'vRecyclerRequests'", RecyclerView.class);
      target.vTxtEmpty = finder.findRequiredViewAsType(source, R.id.ll_myorders_empty, "field 'vTxtEmpty'", LinearLayout.class);
      target.vTxtError = finder.findRequiredViewAsType(source, R.id.textview_error_data, "field 'vTxtError'", TextView.class);
      target.vImgEmpty = finder.findRequiredViewAsType(source, R.id.iv_empty_orders, "field 'vImgEmpty'", ImageView.class);
      // Looked up once and used both for the field and for the click listener. findRequiredView
      // fails if the id is absent from the layout, and its message names both the field and the
      // method that rely on it.
      View view = finder.findRequiredView(source, R.id.btn_orders_postponed, "field 'btnOrdersPostponed' and method 'onBtnOrdersPostponedClick'");
      target.btnOrdersPostponed = finder.castView(view, R.id.btn_orders_postponed, "field 'btnOrdersPostponed'");
      buttonView = view;
      // DebouncingOnClickListener drops repeated clicks posted in quick succession, so rapid taps
      // start the next screen once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onBtnOrdersPostponedClick();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws, because the last step below clears
      // it.
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }

      target.vToolbar = null;
      target.vRecyclerRequests = null;
      target.vTxtEmpty = null;
      target.vTxtError = null;
      target.vImgEmpty = null;
      target.btnOrdersPostponed = null;

      buttonView.setOnClickListener(null);
      buttonView = null;

      this.target = null;
    }
  }
}
