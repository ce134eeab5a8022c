/*
 * A RecyclerView holder for a promo action row with title, description and checkbox fields. Its
 * constructor only stores the item view, so the fields stay null until a binder fills them by id.
 */
package com.welroto.ui.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.netfi.delivery.courier.R;

class PromoActionListAdapter$PromoActionViewHolder extends RecyclerView.ViewHolder{
    @BindView(R.id.textview_promo_item_title)       TextView    vTxtPromoTitle;
    @BindView(R.id.textview_promo_item_description) TextView    vTxtPromoDescription;
    @BindView(R.id.checkbox_promo_item)             CheckBox    vChkBoxPromoItem;

    protected PromoActionListAdapter$PromoActionViewHolder(View itemView){
        super(itemView);
    }
}
