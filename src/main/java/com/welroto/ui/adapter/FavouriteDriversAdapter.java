/*
 * Lists favourite drivers while a BlacklistPresenter owns the data. The adapter asks the presenter
 * for the count. For each bound row it hands the presenter the holder, which implements
 * ClientItemView, so the presenter pushes name or id, avatar, and indicator visibility into it.
 * Row and avatar taps are sent back to the presenter with the holder's current adapter position.
 */
package com.welroto.ui.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.welroto.controller.mvp.BlacklistPresenter;
import com.welroto.controller.mvp.ClientItemView;
import com.welroto.core.UrlBuilder;
import com.welroto.transform.CircleTransformation;
import com.netfi.delivery.courier.R;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

public class FavouriteDriversAdapter extends RecyclerView.Adapter<FavouriteDriversAdapter.DriverViewHolder> {

    private BlacklistPresenter presenter;

    public FavouriteDriversAdapter(BlacklistPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void onBindViewHolder(DriverViewHolder holder, int position) {
        // The presenter decides what to show and calls back into the holder's ClientItemView
        // methods.
        presenter.bindClientItem(position, holder);
    }

    @Override
    public FavouriteDriversAdapter.DriverViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_favourite_drivers, parent, false);
        return new FavouriteDriversAdapter.DriverViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return presenter.getBlacklistSize();
    }

    class DriverViewHolder extends RecyclerView.ViewHolder implements ClientItemView {

        private AppCompatTextView driverNameView;
        private ImageView avatarView;
        private ImageView isDriverView;

        DriverViewHolder(View itemView) {
            super(itemView);
            driverNameView = ButterKnife.findById(itemView, R.id.favourite_driver_name);
            avatarView = ButterKnife.findById(itemView, R.id.imgview_driver_avatar_favorites);
            isDriverView = ButterKnife.findById(itemView, R.id.imgview_is_driver);
            // The row listener is attached once, when the holder is created. getAdapterPosition is
            // read at click time, so a row that has moved reports its current index.
            setItemClickListener();
        }

        void setAvatarClickListener() {
            // The avatar becomes tappable only after showImage has run for the holder.
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.showImage(getAdapterPosition());
                }
            });
        }

        void setItemClickListener() {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    presenter.selectEntity(getAdapterPosition());
                }
            });
        }

        @Override
        public void setVisibility(int visible) {
            // Despite its general name, this changes only the driver-indicator icon, not the whole
            // row.
            isDriverView.setVisibility(visible);
        }

        @Override
        public void showDefaultImage() {
            avatarView.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_user));
        }

        @Override
        public void showId(long id) {
            // showId and showName both write the same text view, so whichever the presenter calls
            // last is shown.
            driverNameView.setText(itemView.getContext().getString(R.string.label_client_formatted, id));
        }

        @Override
        public void showName(String name) {
            driverNameView.setText(name);
        }

        @Override
        public void showImage(String imageLink) {
            setAvatarClickListener();
            // Loads the thumbnail for the link, cropped to a circle. The user icon is shown while
            // loading and if loading fails.
            DrawableRequestBuilder<Uri> request = Glide.with(
                    itemView.getContext()).load(UrlBuilder.thumbnailImageUrl(imageLink));
            request.transform(new CircleTransformation(itemView.getContext()));
            request.placeholder(R.drawable.ic_user);
            request.error(R.drawable.ic_user);
            request.into(avatarView);
        }
    }
}
