/*
 * Shows a list of navigation apps in a RecyclerView. Each row takes its label and icon from the
 * NavigatorAppList entry at its position, and a tap on a row is passed to the OnItemClickListener
 * with that row's adapter position. The list and the listener are fixed at construction.
 */
package com.welroto.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.welroto.entitylists.NavigatorAppList;
import com.welroto.util.PackageUtils;
import com.netfi.delivery.courier.R;

public class NavigatorSelectionAdapter extends RecyclerView.Adapter<NavigatorSelectionAdapter.NavigatorViewHolder> {

    private NavigatorAppList entities;
    private OnItemClickListener listener;

    public NavigatorSelectionAdapter(NavigatorAppList entities, OnItemClickListener listener) {
        this.entities = entities;
        this.listener = listener;
    }

    @Override
    public NavigatorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView, not the inflater, adds the row to the
        // parent; the parent is still passed so the row's layout params are resolved against it.
        return new NavigatorViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_navigator_selection, parent, false), listener);
    }

    @Override
    public void onBindViewHolder(NavigatorViewHolder holder, int position) {
        holder.nameView.setText(entities.getEntity(position).getName());
        // The icon is not stored in the list; PackageUtils looks it up by the entry's app name
        // each time a row is bound.
        holder.bindAppIcon(entities.getEntity(position).getAppName());
    }

    @Override
    public int getItemCount() {
        return entities.getSize();
    }

    class NavigatorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView nameView;

        ImageView iconView;

        OnItemClickListener listener;

        public NavigatorViewHolder(View view, OnItemClickListener listener) {
            super(view);
            this.listener = listener;
            nameView = ButterKnife.findById(view, R.id.textview_navigator_name);
            iconView = ButterKnife.findById(view, R.id.imageview_navigator_app_icon);
            view.setOnClickListener(this);
        }

        public void bindAppIcon(String appName) {
            iconView.setImageDrawable(PackageUtils.getAppIcon(itemView.getContext(), appName));
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition returns NO_POSITION (-1) if the row is tapped while the adapter
            // is updating, and the listener receives that value unchanged.
            listener.onItemClick(view, getAdapterPosition());
        }
    }
}
