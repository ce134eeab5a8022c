/*
 * Binds the pickup fragment's views by id onto its fields, on top of the parent request screen's
 * binder, whose constructor runs first and binds the inherited views. The pass-order button is
 * stored on the target and also given a debounced click listener that calls onPassOrder. unbind
 * first runs the parent's unbind, then clears every field set here and detaches that listener, so
 * it relies on the constructor having run.
 */
package com.welroto.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.netfi.delivery.courier.R;

public class CustomerPickUpFragment$$ViewBinder<T extends CustomerPickUpFragment> extends ShowRequestFragment$$ViewBinder<T> {
    @Override
    public butterknife.Unbinder bind(Finder finder, T target, Object source) {
        // Each bind call creates a new binding object, and the returned Unbinder is what later
        // releases these views.
        return new PickUpViewBinding<>(target, finder, source);
    }

    protected static class PickUpViewBinding<T extends CustomerPickUpFragment> extends ShowRequestFragment$$ViewBinder.ViewUnbinder<T> {
        /**
         * Held so that unbind can still reach the pass-order button after the target's own field
         * has been set to null.
         */
        private View viewSource;

        protected PickUpViewBinding(final T target, Finder finder, Object source) {
            super(target, finder, source);

            target.vButtPickup = finder.findRequiredViewAsType(source, R.id.dialog_button_customer_pickup, "field 'vButtPickup'", AppCompatButton.class);
            target.contentContainer = finder.findRequiredViewAsType(source, R.id.container_pickup_dialog_content, "field 'contentContainer'", ViewGroup.class);
            target.vBtnCancelCustomerPickup = finder.findRequiredViewAsType(source, R.id.dialog_button_cancel_customer_pickup, "field 'vBtnCancelCustomerPickup'", Button.class);
            target.vBtnWriteToPassenger = finder.findRequiredViewAsType(source, R.id.button_clicked_write_to_passenger, "field 'vBtnWriteToPassenger'", Button.class);
            target.vBtnCallToPassenger = finder.findRequiredViewAsType(source, R.id.button_clicked_call_to_passenger, "field 'vBtnCallToPassenger'", Button.class);
            // The untyped lookup is used here because the raw View is needed twice: once cast into
            // the field and once to attach the listener.
            View view = finder.findRequiredView(source, R.id.btn_pass_order, "field 'mBtnPassOrder' and method 'onPassOrder'");
            target.mBtnPassOrder = finder.castView(view, R.id.btn_pass_order, "field 'mBtnPassOrder'");
            viewSource = view;
            // The debouncing listener collapses rapid repeated taps into one onPassOrder call, so
            // a double tap opens one transfer confirmation.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onPassOrder();
                }
            });
            target.mLlOrderContent = finder.findRequiredViewAsType(source, R.id.llOrderContent, "field 'mLlOrderContent'", LinearLayout.class);
        }

        @Override
        public void unbind() {
            // The target is copied into a local before the parent's unbind runs, because the
            // fields below are cleared through this local.
            T target = this.target;
            super.unbind();

            target.vButtPickup = null;
            target.contentContainer = null;
            target.vBtnCancelCustomerPickup = null;
            target.vBtnWriteToPassenger = null;
            target.vBtnCallToPassenger = null;
            target.mBtnPassOrder = null;
            target.mLlOrderContent = null;

            viewSource.setOnClickListener(null);
            viewSource = null;
        }
    }
}
