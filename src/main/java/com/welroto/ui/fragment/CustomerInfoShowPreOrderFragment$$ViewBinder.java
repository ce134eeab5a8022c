/*
 * Binds the pre-order customer screen's views and tap handlers on top of what the parent binder
 * binds. bind does no lookup itself; the ViewUnbinder constructor runs the parent binding first,
 * then finds each required view in the source, casts it into the target's field and, for tappable
 * views, attaches a listener that calls a target method. The unbinder keeps its own reference to
 * every view that got a listener, so unbind can later detach those listeners and clear the
 * target's fields.
 */
package com.welroto.ui.fragment;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.netfi.delivery.courier.R;

public class CustomerInfoShowPreOrderFragment$$ViewBinder<T extends CustomerInfoShowPreOrderFragment> extends ShowRequestFragment$$ViewBinder<T>
{
    /**
     * All lookups and listener wiring happen in the ViewUnbinder constructor, so the returned
     * Unbinder is the only handle for undoing this binding.
     */
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        return new CustomerInfoShowPreOrderFragment$$ViewBinder.ViewUnbinder<>(target, finder, source);
    }
    
    /**
     * Extends the parent's unbinder so that one unbind call clears both the parent's bindings and
     * the ones added here.
     */
    protected static class ViewUnbinder<T extends CustomerInfoShowPreOrderFragment> extends ShowRequestFragment$$ViewBinder.ViewUnbinder<T>
    {
        /**
         * These fields hold only the views that received click listeners, because unbind must
         * reach them to remove the listeners; views bound just as fields are not kept.
         */
        private View changePriceView;
        private View priceTextView;
        private View writeButtonView;
        private View cancelTransferView;
        private View cancelResponseView;
        private View arrivedButtonView;
        private View referralInfoView;
        private View statusView;
        
        protected ViewUnbinder(final T target, Finder finder, Object source) {
            // The parent constructor runs first, so the parent's views are already bound before
            // any of this screen's views are looked up.
            super(target, finder, source);
            
            // With ButterKnife, a required lookup throws if the id is absent from the layout, and
            // the quoted description goes into that error message.
            target.vLayoutCustomerInfo = finder.findRequiredViewAsType(source, R.id.container_dialog_customer_info, "field 'vLayoutCustomerInfo'", ViewGroup.class);
            View view;
            // The same view is found once, cast into the field's declared type, kept for unbind,
            // and given a listener, which is why the description names both the field and the
            // method.
            view = finder.findRequiredView(source, R.id.imageview_change_price, "field 'vImgChangePrice' and method 'onChangePriceClick'");
            target.vImgChangePrice = finder.castView(view, R.id.imageview_change_price, "field 'vImgChangePrice'");
            changePriceView = view;
            // A ButterKnife debouncing listener drops a second tap that arrives before the first
            // has been handled, so a quick double tap does not run the handler twice.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View v) {
                    target.onChangePriceClick();
                }
            });
            // Both the price image and the price text forward to onChangePriceClick, so tapping
            // either one has the same effect.
            view = finder.findRequiredView(source, R.id.textview_set_order_plan_price, "field 'vTxtPrice' and method 'onChangePriceClick'");
            target.vTxtPrice = finder.castView(view, R.id.textview_set_order_plan_price, "field 'vTxtPrice'");
            priceTextView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View v) {
                    target.onChangePriceClick();
                }
            });
            view = finder.findRequiredView(source, R.id.button_write_to_passenger, "field 'vBtnWrite' and method 'onWriteBtnClick'");
            target.vBtnWrite = finder.castView(view, R.id.button_write_to_passenger, "field 'vBtnWrite'");
            writeButtonView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View v) {
                    target.onWriteBtnClick();
                }
            });
            view = finder.findRequiredView(source, R.id.btn_cancel_order_passing, "field 'mBtnCancelOrderPassing' and method 'onCancelTransferringClick'");
            target.mBtnCancelOrderPassing = finder.castView(view, R.id.btn_cancel_order_passing, "field 'mBtnCancelOrderPassing'");
            cancelTransferView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View v) {
                    target.onCancelTransferringClick();
                }
            });
            // The two navigator buttons get no listener, so only the target's fields are set and
            // the unbinder keeps no reference to them.
            target.mBtnDestinationNavigator = finder.findRequiredViewAsType(source, R.id.button_to_navigator_to_destination, "field 'mBtnDestinationNavigator'", AppCompatButton.class);
            target.mBtnOriginNavigator = finder.findRequiredViewAsType(source, R.id.button_to_navigator_order_step, "field 'mBtnOriginNavigator'", AppCompatButton.class);
            view = finder.findRequiredView(source, R.id.butt_cancel_order_excpected, "field 'mBtnCancelResponse' and method 'onCancelBtnClick'");
            target.mBtnCancelResponse = finder.castView(view, R.id.butt_cancel_order_excpected, "field 'mBtnCancelResponse'");
            cancelResponseView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View v) {
                    target.onCancelBtnClick();
                }
            });
            view = finder.findRequiredView(source, R.id.btn_arrived_order_expected, "field 'mBtnArrived' and method 'onArrivedClick'");
            target.mBtnArrived = finder.castView(view, R.id.btn_arrived_order_expected, "field 'mBtnArrived'");
            arrivedButtonView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View v) {
                    target.onArrivedClick();
                }
            });
            // The referral icon and the status image are bound only for their taps; the target has
            // no fields for them, so the unbinder is the only holder of these views.
            view = finder.findRequiredView(source, R.id.iv_icon_referral_info, "method 'onClickReferralInfo'");
            referralInfoView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View v) {
                    target.onClickReferralInfo();
                }
            });
            view = finder.findRequiredView(source, R.id.imageview_passenger_status, "method 'onStatusClick'");
            statusView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View v) {
                    target.onStatusClick();
                }
            });
        }
        
        @Override public void unbind() {
            // The target is copied into a local before the parent unbind runs, so the field
            // clearing below does not depend on what the parent leaves in this.target.
            T target = this.target;
            
            super.unbind();
            
            // Nulling the fields keeps the fragment from holding on to a view hierarchy that is
            // being discarded.
            target.vLayoutCustomerInfo = null;
            target.vImgChangePrice = null;
            target.vTxtPrice = null;
            target.vBtnWrite = null;
            target.mBtnCancelOrderPassing = null;
            target.mBtnDestinationNavigator = null;
            target.mBtnOriginNavigator = null;
            target.mBtnCancelResponse = null;
            target.mBtnArrived = null;
            
            // Each listener captures the target, so it is removed before the reference is dropped;
            // otherwise the views would keep the fragment reachable.
            changePriceView.setOnClickListener(null);
            changePriceView = null;
            priceTextView.setOnClickListener(null);
            priceTextView = null;
            writeButtonView.setOnClickListener(null);
            writeButtonView = null;
            cancelTransferView.setOnClickListener(null);
            cancelTransferView = null;
            cancelResponseView.setOnClickListener(null);
            cancelResponseView = null;
            arrivedButtonView.setOnClickListener(null);
            arrivedButtonView = null;
            referralInfoView.setOnClickListener(null);
            referralInfoView = null;
            statusView.setOnClickListener(null);
            statusView = null;
        }
    }
}
