/*
 * Binds a history row's views into the fields of its view holder through ButterKnife. The
 * HistoryBinding constructor looks up each view by id in the source and assigns it to the target.
 * It also wires the row container's click to the holder's onItemClick. unbind reverses this by
 * nulling every field and removing the listener, and it can run only once.
 */
package com.welroto.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.netfi.delivery.courier.R;

public class UserHistoryAdapter$HistoryViewHolder$$ViewBinder<T extends UserHistoryAdapter$HistoryViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // Each call creates an independent binding that keeps the target until it is unbound.
    return new HistoryBinding<>(target, finder, source);
  }

  protected static class HistoryBinding<T extends UserHistoryAdapter$HistoryViewHolder> implements Unbinder {
    protected T target;

    private View containerView;

    protected HistoryBinding(final T target, Finder finder, Object source) {
      this.target = target;

      // Each required lookup fails if the id is missing or the view has the wrong type. The quoted
      // text names the field in that error.
      target.vTripDateTimeStart = finder.findRequiredViewAsType(source, R.id.edittxt_history_time_origin, "field 'vTripDateTimeStart'", TextView.class);
      target.vTripDateTimeFinish = finder.findRequiredViewAsType(source, R.id.edittxt_history_time_dest, "field 'vTripDateTimeFinish'", TextView.class);
      target.vTripAddressOrigin = finder.findRequiredViewAsType(source, R.id.edittxt_history_address, "field 'vTripAddressOrigin'", TextView.class);
      target.vTripAddressDestination = finder.findRequiredViewAsType(source, R.id.edittxt_history_finish_address, "field 'vTripAddressDestination'", TextView.class);
      target.vTxtPaymentInProgress = finder.findRequiredViewAsType(source, R.id.textview_payment_is_in_progress, "field 'vTxtPaymentInProgress'", TextView.class);
      target.vImgOriginAddress = finder.findRequiredView(source, R.id.imgview_address_origin_history, "field 'vImgOriginAddress'");
      target.vImgDestAddress = finder.findRequiredView(source, R.id.imgview_address_dest_history, "field 'vImgDestAddress'");
      target.vDivider = finder.findRequiredView(source, R.id.divider_dest_and_origin, "field 'vDivider'");
      target.vImgTransferredOrder = finder.findRequiredViewAsType(source, R.id.iv_transferred_order, "field 'vImgTransferredOrder'", ImageView.class);
      // Here the description names the click method, since this view is stored only to attach and
      // later remove the listener.
      containerView = finder.findRequiredView(source, R.id.container_history_item, "method 'onItemClick'");
      // The debouncing listener drops rapid repeat taps before they reach onItemClick.
      containerView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onItemClick();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Nulling the target at the end makes a second unbind throw instead of silently passing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.vTripDateTimeStart = null;
      target.vTripDateTimeFinish = null;
      target.vTripAddressOrigin = null;
      target.vTripAddressDestination = null;
      target.vTxtPaymentInProgress = null;
      target.vImgOriginAddress = null;
      target.vImgDestAddress = null;
      target.vDivider = null;
      target.vImgTransferredOrder = null;

      // The listener is removed so the container no longer holds a reference to the holder.
      containerView.setOnClickListener(null);
      containerView = null;

      this.target = null;
    }
  }
}
