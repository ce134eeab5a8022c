/*
 * Holds the views of one user-history row: trip start and finish times, both addresses, address
 * icons, a divider, a transferred-order icon and a payment-in-progress label. Each field is filled
 * by the matching ViewBinder from the annotated view id, and a tap on the row container calls
 * onItemClick.
 */
package com.welroto.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.netfi.delivery.courier.R;

class UserHistoryAdapter$HistoryViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.imgview_address_dest_history)
    View vImgDestAddress;

    @BindView(R.id.imgview_address_origin_history)
    View vImgOriginAddress;

    @BindView(R.id.edittxt_history_finish_address)
    TextView vTripAddressDestination;

    @BindView(R.id.edittxt_history_address)
    TextView vTripAddressOrigin;

    @BindView(R.id.edittxt_history_time_dest)
    TextView vTripDateTimeFinish;

    @BindView(R.id.edittxt_history_time_origin)
    TextView vTripDateTimeStart;

    @BindView(R.id.divider_dest_and_origin)
    View vDivider;

    @BindView(R.id.iv_transferred_order)
    ImageView vImgTransferredOrder;

    @BindView(R.id.textview_payment_is_in_progress)
    TextView vTxtPaymentInProgress;

    protected UserHistoryAdapter$HistoryViewHolder(View itemView) {
        // Fields stay null here until the ViewBinder binds this holder.
        super(itemView);
    }

    @OnClick(R.id.container_history_item)
    public void onItemClick() {
    }
}
