/*
 * Attaches the fragment's views to its package-private fields and detaches them again. bind
 * creates a ViewUnbinder, whose constructor looks up every view by id in source and writes it into
 * the matching field of target. unbind nulls those same fields and then drops its reference to
 * target. The fields are therefore only valid between bind and unbind. After unbind the fragment's
 * own code has to cope with null views.
 */
package com.welroto.ui.fragment;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.welroto.modules.coreui.TripPathHistoryView;
import com.netfi.delivery.courier.R;

/**
 * Being generic over subclasses of ShowRequestFragment lets one binder serve every concrete
 * fragment. It lives in the same package, so it can assign the fragment's package-private fields
 * directly.
 */
public class ShowRequestFragment$$ViewBinder<T extends ShowRequestFragment>
    implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // All lookups happen eagerly inside the unbinder's constructor. The returned Unbinder is the
    // only handle for clearing them later.
    return new ShowRequestFragment$$ViewBinder.ViewUnbinder<>(target, finder, source);
  }

  protected static class ViewUnbinder<T extends ShowRequestFragment> implements Unbinder {
    /**
     * Holds the fragment until unbind runs. Null afterwards marks the bindings as cleared.
     */
    protected T target;

    protected ViewUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Every lookup is required: findRequiredViewAsType throws when the id is absent from source
      // or the view is not of the given class. The quoted field description is what appears in
      // that error. So the inflated layout must contain every one of these ids.
      target.vTxtRequestComment = finder.findRequiredViewAsType(source, R.id.textview_dialog_customer_information_request, "field 'vTxtRequestComment'", TextView.class);
      target.llCall = finder.findRequiredViewAsType(source, R.id.llCall, "field 'llCall'", LinearLayout.class);
      target.tvPhoneClickable = finder.findRequiredViewAsType(source, R.id.tv_phone_clickable, "field 'tvPhoneClickable'", TextView.class);
      target.tvOrderNumber = finder.findRequiredViewAsType(source, R.id.dialog_order_number, "field 'tvOrderNumber'", TextView.class);
      target.vTxtNameCustomer = finder.findRequiredViewAsType(source, R.id.textview_dialog_customer_name, "field 'vTxtNameCustomer'", TextView.class);
      target.vTxtSourceTime = finder.findRequiredViewAsType(source, R.id.textview_dialog_customer_date, "field 'vTxtSourceTime'", TextView.class);
      target.vCircularProgressView = finder.findRequiredViewAsType(source, R.id.progress_circular_pickup, "field 'vCircularProgressView'", ProgressBar.class);
      target.vImgStatus = finder.findRequiredViewAsType(source, R.id.imageview_passenger_status, "field 'vImgStatus'", ImageView.class);
      target.vBtnToNavigatorOrderStep = finder.findRequiredViewAsType(source, R.id.button_to_navigator_order_step, "field 'vBtnToNavigatorOrderStep'", Button.class);
      target.vButtToMapDest = finder.findRequiredViewAsType(source, R.id.button_to_navigator_to_destination, "field 'vButtToMapDest'", Button.class);
      target.vTxtErrorLoading = finder.findRequiredViewAsType(source, R.id.textview_error_loading, "field 'vTxtErrorLoading'", TextView.class);
      target.vTxtPromoLabel = finder.findRequiredViewAsType(source, R.id.textview_label_promo_order, "field 'vTxtPromoLabel'", AppCompatTextView.class);
      target.mTxtTransferInfoNameLabel = finder.findRequiredViewAsType(source, R.id.tv_transfer_info_name_label, "field 'mTxtTransferInfoNameLabel'", TextView.class);
      target.mTxtTransferInfoName = finder.findRequiredViewAsType(source, R.id.tv_transfer_info_name, "field 'mTxtTransferInfoName'", TextView.class);
      target.mTxtTransferInfoFeeLabel = finder.findRequiredViewAsType(source, R.id.tv_transfer_info_fee_label, "field 'mTxtTransferInfoFeeLabel'", TextView.class);
      target.mTxtTransferInfoFee = finder.findRequiredViewAsType(source, R.id.tv_transfer_info_fee, "field 'mTxtTransferInfoFee'", TextView.class);
      target.mVgTransferInfo = finder.findRequiredViewAsType(source, R.id.vg_order_transfer_info, "field 'mVgTransferInfo'", LinearLayout.class);
      target.ivReferralInfoIcon = finder.findRequiredViewAsType(source, R.id.iv_icon_referral_info, "field 'ivReferralInfoIcon'", ImageView.class);
      target.mVgAddCard = finder.findRequiredViewAsType(source, R.id.vg_add_card, "field 'mVgAddCard'", LinearLayout.class);
      target.mTripPathHistoryView = finder.findRequiredViewAsType(source, R.id.tripPathView, "field 'mTripPathHistoryView'", TripPathHistoryView.class);
      target.mTvReturn = finder.findRequiredViewAsType(source, R.id.textview_dialog_returnstatus, "field 'mTvReturn'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind call fails here instead of doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling every field lets the view hierarchy be released. Fragment code that runs after
      // this, such as the vImgStatus check in checkClientImage, must allow for these fields being
      // null.
      target.vTxtRequestComment = null;
      target.llCall = null;
      target.tvPhoneClickable = null;
      target.tvOrderNumber = null;
      target.vTxtNameCustomer = null;
      target.vTxtSourceTime = null;
      target.vCircularProgressView = null;
      target.vImgStatus = null;
      target.vBtnToNavigatorOrderStep = null;
      target.vButtToMapDest = null;
      target.vTxtErrorLoading = null;
      target.vTxtPromoLabel = null;
      target.mTxtTransferInfoNameLabel = null;
      target.mTxtTransferInfoName = null;
      target.mTxtTransferInfoFeeLabel = null;
      target.mTxtTransferInfoFee = null;
      target.mVgTransferInfo = null;
      target.ivReferralInfoIcon = null;
      target.mVgAddCard = null;
      target.mTripPathHistoryView = null;
      target.mTvReturn = null;

      // Cleared last, so the guard above trips on any later call.
      this.target = null;
    }
  }
}
