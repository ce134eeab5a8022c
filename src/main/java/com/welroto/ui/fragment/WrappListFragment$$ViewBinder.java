/*
 * Connects the view fields of WrappListFragment to the views in its inflated layout. bind creates
 * a ViewBinding, which looks up each of the five ids as a required view of the stated type and
 * assigns it to the matching field. unbind sets those fields back to null and drops the target, so
 * it can only run once per binding.
 */
package com.welroto.ui.fragment;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.netfi.delivery.courier.R;

public class WrappListFragment$$ViewBinder<T extends WrappListFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ViewBinding<>(target, finder, source);
  }

  protected static class ViewBinding<T extends WrappListFragment> implements Unbinder {
    protected T target;

    protected ViewBinding(final T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType throws if the id is missing from the layout or the view has another
      // type; the quoted field name appears in that error.
      target.vRecyclerRequests = finder.findRequiredViewAsType(source, R.id.recycler_wrapp_requests, "field 'vRecyclerRequests'", RecyclerView.class);
      target.vTxtEmptyData = finder.findRequiredViewAsType(source, R.id.ll_neworders_empty, "field 'vTxtEmptyData'", LinearLayout.class);
      target.vProgressList = finder.findRequiredViewAsType(source, R.id.progress_circular_wrapp_list, "field 'vProgressList'", ProgressBar.class);
      target.vTxtError = finder.findRequiredViewAsType(source, R.id.textview_error_data, "field 'vTxtError'", TextView.class);
      target.vIvAvailableOrders = finder.findRequiredViewAsType(source, R.id.iv_available_orders, "field 'vIvAvailableOrders'", ImageView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target null and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.vRecyclerRequests = null;
      target.vTxtEmptyData = null;
      target.vProgressList = null;
      target.vTxtError = null;
      target.vIvAvailableOrders = null;

      // Clearing target makes the binding one-shot and releases the fragment.
      this.target = null;
    }
  }
}
