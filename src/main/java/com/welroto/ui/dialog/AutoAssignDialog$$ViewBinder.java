/*
 * Binds the views of AutoAssignDialog's layout into its package-private fields and wires the ready
 * button to onReadyToGoClicked. bind creates an AutoAssignBinding, whose constructor performs
 * every lookup at once. unbind reverses this: it clears each field and the click listener, then
 * drops the target. A second unbind therefore throws, because the target is already null.
 */
package com.welroto.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.netfi.delivery.courier.R;

public class AutoAssignDialog$$ViewBinder<T extends AutoAssignDialog> implements ViewBinder<T> {
  /**
   * source is the view tree the Finder searches, and each Unbinder returned here is tied to this
   * one target.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new AutoAssignBinding<>(target, finder, source);
  }

  protected static class AutoAssignBinding<T extends AutoAssignDialog> implements Unbinder {
    protected T target;

    private View readyButton;

    protected AutoAssignBinding(final T target, Finder finder, Object source) {
      this.target = target;

      // Each required lookup throws, naming the quoted field, when the id is missing or the view
      // has the wrong type. The dialog layout must therefore contain every one of these ids.
      target.mTvCabstationName = finder.findRequiredViewAsType(source, R.id.tv_cabstation_name_auto_assign, "field 'mTvCabstationName'", TextView.class);
      target.mIvCabstationLogo = finder.findRequiredViewAsType(source, R.id.iv_cabstation_logo_auto_assign, "field 'mIvCabstationLogo'", ImageView.class);
      target.mTvTariffName = finder.findRequiredViewAsType(source, R.id.tv_tariff_name_auto_assign, "field 'mTvTariffName'", TextView.class);
      target.mIvCard = finder.findRequiredViewAsType(source, R.id.iv_card_auto_assign, "field 'mIvCard'", ImageView.class);
      target.mTvAddressOrigin = finder.findRequiredViewAsType(source, R.id.tv_address_origin_auto_assign, "field 'mTvAddressOrigin'", TextView.class);
      target.mTvAddressDest = finder.findRequiredViewAsType(source, R.id.tv_address_dest_auto_assign, "field 'mTvAddressDest'", TextView.class);
      target.mTvCategory = finder.findRequiredViewAsType(source, R.id.tv_category_auto_assign, "field 'mTvCategory'", TextView.class);
      target.mTvComments = finder.findRequiredViewAsType(source, R.id.tv_comments_auto_assign, "field 'mTvComments'", TextView.class);
      target.mTvCounter = finder.findRequiredViewAsType(source, R.id.tvCounterAutoAssign, "field 'mTvCounter'", TextView.class);
      target.mTvTariffLabel = finder.findRequiredViewAsType(source, R.id.tv_tariff_label_auto_assign, "field 'mTvTariffLabel'", TextView.class);
      target.nLlTariffCard = finder.findRequiredViewAsType(source, R.id.ll_tarriff_card, "field 'nLlTariffCard'", LinearLayout.class);
      // The button is kept in a field so that unbind can later remove its listener.
      readyButton = finder.findRequiredView(source, R.id.btn_ready_to_go_auto_assign, "method 'onReadyToGoClicked'");
      // DebouncingOnClickListener ignores clicks that arrive too soon after a handled one, so a
      // quick double tap calls onReadyToGoClicked only once.
      readyButton.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onReadyToGoClicked();
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mTvCabstationName = null;
      target.mIvCabstationLogo = null;
      target.mTvTariffName = null;
      target.mIvCard = null;
      target.mTvAddressOrigin = null;
      target.mTvAddressDest = null;
      target.mTvCategory = null;
      target.mTvComments = null;
      target.mTvCounter = null;
      target.mTvTariffLabel = null;
      target.nLlTariffCard = null;

      // Removing the listener keeps a late click from calling into a dialog whose view fields are
      // already null.
      readyButton.setOnClickListener(null);
      readyButton = null;

      this.target = null;
    }
  }
}
