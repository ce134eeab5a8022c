/*
 * Lists a chat's delivery requests with editable prices and takes the data from an OrderPresenter.
 * The item count comes from presenter.getRequestCount. Each bind first attaches the holder as the
 * presenter's price view, then asks the presenter to bind that position, and the presenter calls
 * back into the holder's OrderItemView methods. Taps on the price or on the change icon fetch the
 * selected price and id from the presenter and pass them, with the holder, to the
 * OnPriceChangeListener. release drops the presenter and the listener and dismisses a dialog that
 * is showing.
 */
package com.welroto.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welroto.controller.mvp.OrderItemView;
import com.welroto.controller.mvp.OrderPresenter;
import com.welroto.model.entity.PriceEntity;
import com.welroto.ui.dialog.ChangePriceDialog;
import com.welroto.util.ViewUtils;
import com.netfi.delivery.courier.R;

public class ChatClientToGoAdapter extends RecyclerView.Adapter<ChatClientToGoAdapter.ChatClientViewHolder> {


    /**
     * Set to null by release. After that, getItemCount and binding would throw
     * NullPointerException, so release is for when the list is no longer laid out.
     */
    private OrderPresenter presenter;
    private OnPriceChangeListener listener;
    private ChangePriceDialog.PriceChangeListener dialogListener;
    private ChangePriceDialog priceDialog;


    public ChatClientToGoAdapter(OrderPresenter presenter, ChangePriceDialog.PriceChangeListener dialogListener) {
        this.presenter = presenter;
        this.dialogListener = dialogListener;
    }

    @Override
    public void onBindViewHolder(ChatClientViewHolder holder, int position) {
        // Attached before loadDetails, so the presenter already has this holder as its price view
        // when bindRequest runs for this position.
        presenter.attachPriceView(holder);
        holder.loadDetails(position, holder.itemView.getContext());

    }

    @Override
    public ChatClientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChatClientViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_chat_driver_edit_price, parent, false));
    }

    public void release() {
        presenter = null;
        listener = null;
        // With no dialog, release stops here. A dialog that exists but is not showing stays
        // referenced.
        if (priceDialog == null) return;
        if (priceDialog.isShowing()) {
            priceDialog.dismiss();
            priceDialog = null;
        }
    }

    /**
     * Replaces any earlier listener. Passing null makes price taps do nothing.
     */
    public void setListener(OnPriceChangeListener changeListener) {
        this.listener = changeListener;
    }

    @Override
    public int getItemCount() {
        return presenter.getRequestCount();
    }


    class ChatClientViewHolder extends RecyclerView.ViewHolder implements OrderItemView {

        @BindView(R.id.textview_chat_price)
        TextView vTxtChatPrice;

        @BindView(R.id.txtview_chat_dest_address)
        TextView vTxtDestAddress;

        @BindView(R.id.txtview_date)
        TextView vTxtDate;

        @BindView(R.id.container_dest_data)
        LinearLayout vDestDataContainer;

        @BindView(R.id.view_date_border)
        View vDateBorderView;

        @BindView(R.id.imageview_chat_change_price)
        ImageView vImgChangePrice;

        ChatClientViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void loadDetails(int position, Context context) {
            presenter.bindRequest(position, context);
        }

        @Override
        public void showPrice(String price) {
            // The null checks cover calls made after unbind has cleared the fields.
            if (vTxtChatPrice != null) vTxtChatPrice.setText(price);
        }

        @Override
        public void showAddress(String address) {
            if (vTxtDestAddress != null) vTxtDestAddress.setText(address);
        }

        @Override
        public void showNoAddress() {
            // Hides the whole destination block, not just the address text.
            ViewUtils.hideView(vDestDataContainer);
        }

        @Override
        public void showNoTime() {
            ViewUtils.hideView(vTxtDate);
            ViewUtils.hideView(vDateBorderView);
        }

        @Override
        public void showTime(String timeLabel) {
            // An empty label keeps the previous date text, but the date and border views are still
            // shown, which undoes showNoTime.
            if (!TextUtils.isEmpty(timeLabel)) {
                vTxtDate.setText(timeLabel);
            }
            ViewUtils.showView(vTxtDate);
            ViewUtils.showView(vDateBorderView);
        }

        @OnClick({R.id.textview_chat_price, R.id.imageview_chat_change_price})
        public void onChangePriceClick() {
            // Price taps are ignored without a listener, including after release has cleared it.
            if (listener != null) {
                int pos = getAdapterPosition();
                // Both presenter calls use the same position, and the price is fetched before the
                // id.
                PriceEntity entity = presenter.selectAndGetPrice(pos);
                listener.onPriceChanged(this, presenter.selectAndGetId(pos), entity);
            }
        }

    }

    /**
     * Gets the row view along with the request id and price, so the result can be shown in that
     * row.
     */
    public interface OnPriceChangeListener {
        void onPriceChanged(OrderItemView itemView, long requestId, PriceEntity priceEntity);
    }
}
