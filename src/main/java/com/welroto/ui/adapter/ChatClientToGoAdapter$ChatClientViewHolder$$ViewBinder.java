/*
 * Binds a ChatClientToGoAdapter price row to its views. Six views are looked up and stored in the
 * holder. The price text and the change-price image also get debounced click listeners that both
 * call onChangePriceClick, so these two views are kept in the unbinder. The address, date,
 * container and border views become fields only. unbind nulls all six fields, detaches both
 * listeners and clears the target, and it throws if called again.
 */
package com.welroto.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.netfi.delivery.courier.R;

public class ChatClientToGoAdapter$ChatClientViewHolder$$ViewBinder<T extends ChatClientToGoAdapter.ChatClientViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new ChatClientViewHolderUnbinder<>(target, finder, source);
    }

    protected static class ChatClientViewHolderUnbinder<T extends ChatClientToGoAdapter.ChatClientViewHolder> implements Unbinder {
        protected T target;

        private View chatPriceView;
        private View changePriceView;

        protected ChatClientViewHolderUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            // One lookup feeds both the price text field and the click binding, hence the combined
            // description.
            view = finder.findRequiredView(source, R.id.textview_chat_price, "field 'vTxtChatPrice' and method 'onChangePriceClick'");
            target.vTxtChatPrice = finder.castView(view, R.id.textview_chat_price, "field 'vTxtChatPrice'");
            chatPriceView = view;
            // The debouncing listener passes a single tap through to onChangePriceClick, so a fast
            // double tap on the price does not call it twice.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onChangePriceClick();
                }
            });
            target.vTxtDestAddress = finder.findRequiredViewAsType(source, R.id.txtview_chat_dest_address, "field 'vTxtDestAddress'", TextView.class);
            target.vTxtDate = finder.findRequiredViewAsType(source, R.id.txtview_date, "field 'vTxtDate'", TextView.class);
            target.vDestDataContainer = finder.findRequiredViewAsType(source, R.id.container_dest_data, "field 'vDestDataContainer'", LinearLayout.class);
            // The field is typed as a plain View, so the found view is stored without a cast.
            target.vDateBorderView = finder.findRequiredView(source, R.id.view_date_border, "field 'vDateBorderView'");
            // The change-price image is a second entry point to the same handler as the price
            // text.
            view = finder.findRequiredView(source, R.id.imageview_chat_change_price, "field 'vImgChangePrice' and method 'onChangePriceClick'");
            target.vImgChangePrice = finder.castView(view, R.id.imageview_chat_change_price, "field 'vImgChangePrice'");
            changePriceView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onChangePriceClick();
                }
            });
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A null target means unbind already ran; a second call fails here.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.vTxtChatPrice = null;
            target.vTxtDestAddress = null;
            target.vTxtDate = null;
            target.vDestDataContainer = null;
            target.vDateBorderView = null;
            target.vImgChangePrice = null;

            // Each clickable view's listener captures the target, so both are detached before the
            // references are dropped.
            chatPriceView.setOnClickListener(null);
            chatPriceView = null;
            changePriceView.setOnClickListener(null);
            changePriceView = null;

            this.target = null;
        }
    }
}
