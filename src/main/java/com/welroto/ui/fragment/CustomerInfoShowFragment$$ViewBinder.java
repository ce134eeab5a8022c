package com.welroto.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.netfi.delivery.courier.R;

public class CustomerInfoShowFragment$$ViewBinder<T extends CustomerInfoShowFragment> extends ShowRequestFragment$$ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new ViewBinderImpl<>(target, finder, source);
  }

  protected static class ViewBinderImpl<T extends CustomerInfoShowFragment> extends ShowRequestFragment$$ViewBinder.ViewUnbinder<T> {
    private View viewCancel;

    private View viewReady;

    private View viewChangePrice;

    private View viewPrice;

    private View viewWrite;

    private View viewStatus;

    private View viewReferralInfo;

    private View viewAddCard;

    protected ViewBinderImpl(final T target, Finder finder, Object source) {
      super(target, finder, source);

      View view;
      view = finder.findRequiredView(source, R.id.dialog_button_cancel_customer, "field 'vBtnCancel' and method 'onCancelBtnClick'");
      target.vBtnCancel = finder.castView(view, R.id.dialog_button_cancel_customer, "field 'vBtnCancel'");
      viewCancel = view;
      view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onCancelBtnClick();
        }
      });
      view = finder.findRequiredView(source, R.id.dialog_button_ready_to_customer, "field 'vButtReady' and method 'onReadyBtnClick'");
      target.vButtReady = finder.castView(view, R.id.dialog_button_ready_to_customer, "field 'vButtReady'");
      viewReady = view;
      view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onReadyBtnClick();
        }
      });
      target.vProgressWaitingResponse = finder.findRequiredView(source, R.id.container_waiting_for_customer_response, "field 'vProgressWaitingResponse'");
      target.vLayoutCustomerInfo = finder.findRequiredViewAsType(source, R.id.container_dialog_customer_info, "field 'vLayoutCustomerInfo'", ViewGroup.class);
      view = finder.findRequiredView(source, R.id.imageview_change_price, "field 'vImgChangePrice' and method 'onChangePriceClick'");
      target.vImgChangePrice = finder.castView(view, R.id.imageview_change_price, "field 'vImgChangePrice'");
      viewChangePrice = view;
      view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onChangePriceClick();
        }
      });
      view = finder.findRequiredView(source, R.id.textview_set_order_plan_price, "field 'vTxtPrice' and method 'onChangePriceClick'");
      target.vTxtPrice = finder.castView(view, R.id.textview_set_order_plan_price, "field 'vTxtPrice'");
      viewPrice = view;
      view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onChangePriceClick();
        }
      });
      view = finder.findRequiredView(source, R.id.button_write_to_passenger, "field 'vBtnWrite' and method 'onWriteClick'");
      target.vBtnWrite = finder.castView(view, R.id.button_write_to_passenger, "field 'vBtnWrite'");
      viewWrite = view;
      view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onWriteClick();
        }
      });
      target.rlMainLayout = finder.findRequiredViewAsType(source, R.id.rlMainLayout, "field 'rlMainLayout'", ViewGroup.class);
      target.tvFirstResponse = finder.findRequiredViewAsType(source, R.id.tvFirstResponse, "field 'tvFirstResponse'", TextView.class);
      target.tvSurcharges = finder.findRequiredViewAsType(source, R.id.tvSurcharges, "field 'tvSurcharges'", TextView.class);
      view = finder.findRequiredView(source, R.id.imageview_passenger_status, "method 'onStatusClick'");
      viewStatus = view;
      view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onStatusClick();
        }
      });
      view = finder.findRequiredView(source, R.id.iv_icon_referral_info, "method 'onClickReferralInfo'");
      viewReferralInfo = view;
      view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClickReferralInfo();
        }
      });
      view = finder.findRequiredView(source, R.id.btn_add_card, "method 'onAddCardClick'");
      viewAddCard = view;
      view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onAddCardClick();
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      super.unbind();

      target.vBtnCancel = null;
      target.vButtReady = null;
      target.vProgressWaitingResponse = null;
      target.vLayoutCustomerInfo = null;
      target.vImgChangePrice = null;
      target.vTxtPrice = null;
      target.vBtnWrite = null;
      target.rlMainLayout = null;
      target.tvFirstResponse = null;
      target.tvSurcharges = null;

      viewCancel.setOnClickListener(null);
      viewCancel = null;
      viewReady.setOnClickListener(null);
      viewReady = null;
      viewChangePrice.setOnClickListener(null);
      viewChangePrice = null;
      viewPrice.setOnClickListener(null);
      viewPrice = null;
      viewWrite.setOnClickListener(null);
      viewWrite = null;
      viewStatus.setOnClickListener(null);
      viewStatus = null;
      viewReferralInfo.setOnClickListener(null);
      viewReferralInfo = null;
      viewAddCard.setOnClickListener(null);
      viewAddCard = null;
    }
  }
}
