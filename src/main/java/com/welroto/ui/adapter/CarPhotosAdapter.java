/*
 * Shows car photo slots in a RecyclerView, built by buildDefaultPhotos as a single slot from the
 * stored car photo ids. Binding sets each slot's label from a string array. It then shows the
 * slot's local image file as a thumbnail, or a default or error icon chosen by hasFailed. Tapping
 * a photo either hands the slot's temp file path to the listener or, when the adapter has no
 * listener, opens a full-screen dialog for the slot's image id.
 */
package com.welroto.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welroto.model.entity.ProfileImageFile;
import com.welroto.persistence.preferences.PreferencesManager;
import com.welroto.photo.AppUtils;
import com.welroto.ui.dialog.ShowImageFullScreenDialog;
import com.welroto.util.StringUtils;
import com.welroto.view.image.BitmapUtils;
import com.netfi.delivery.courier.R;

import java.util.ArrayList;
import java.util.List;

public class CarPhotosAdapter extends RecyclerView.Adapter<CarPhotosAdapter.CarPhotoViewHolder> {


    private List<ProfileImageFile> photos;
    /**
     * Read in onBindViewHolder to pick the error icon over the default icon for slots that have no
     * image file.
     */
    private boolean hasFailed = false;
    private OnPhotoSelectListener listener;

    public CarPhotosAdapter(OnPhotoSelectListener listener) {
        this.listener = listener;
        photos = buildDefaultPhotos();
    }

    /**
     * Listener-less form; photo taps then open the full-screen viewer instead of reporting a path.
     */
    public CarPhotosAdapter() {
        this(null);
    }

    // Only the first photo slot is built, using the first stored car photo id
    public static List<ProfileImageFile> buildDefaultPhotos() {
        List<String> defPhotos = PreferencesManager.getInstance().getCarPhotos();
        List<ProfileImageFile> photos = new ArrayList<>();
        ProfileImageFile pp = new ProfileImageFile(AppUtils.defaultImageNames[0]);
        pp.setImageTempFile(AppUtils.defaultTempFiles[0]);
        // Both AppUtils default arrays need at least one entry. With no stored car photo (a
        // courier without a car) the slot keeps no image id.
        if (!defPhotos.isEmpty()) pp.setImageId(defPhotos.get(0));
        photos.add(pp);
        return photos;
    }


    @Override
    public void onBindViewHolder(CarPhotoViewHolder holder, int position) {
        // The label array is read again on every bind. A position at or past its length skips
        // setLabel, so the text view keeps whatever label it already had.
        String[] photoTypes = holder.itemView.getContext().getResources().getStringArray(R.array.array_items_reg_cars_photos);
        if (position < photoTypes.length) {
            holder.setPhotoLabel(photoTypes[position]);
        }
        // With a file present, its thumbnail replaces any icon; otherwise hasFailed picks between
        // the two placeholder drawables.
        if (AppUtils.hasImageFile(photos.get(position).getImageFile())) {
            holder.loadPhoto(photos.get(position).getImageFile());
        } else {
            if (!hasFailed) {
                holder.showDefaultIcon();
            } else {
                holder.showErrorIcon();
            }
        }
    }

    @Override
    public CarPhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CarPhotoViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_profile_car_photo, parent, false));
    }

    @Override
    public int getItemCount() {
        // Matches the list built by buildDefaultPhotos, so one row unless photos is replaced.
        return photos.size();
    }


    class CarPhotoViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.imageview_taxi_car_photo)
        ImageView vImageCarPhoto;

        @BindView(R.id.textview_car_photo_type)
        TextView vTxtLabelPhoto;


        CarPhotoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void showErrorIcon() {
            vImageCarPhoto.setImageResource(R.drawable.shape_cicrle_error);
        }

        void setPhotoLabel(String photoType) {
            vTxtLabelPhoto.setText(photoType);
        }

        void showDefaultIcon() {
            vImageCarPhoto.setImageResource(R.drawable.shape_cicrle_main_clicked);
        }

        void loadPhoto(String path) {
            BitmapUtils.setThumbnail(path, vImageCarPhoto);
        }


        // Without a listener the uploaded photo is shown full screen
        @OnClick(R.id.imageview_taxi_car_photo)
        void onPhotoClick() {
            // The listener branch wins: with a listener set, a tap reports the temp file path even
            // when the slot has an uploaded image id.
            if (listener != null) {
                listener.onPhotoSelected(photos.get(getAdapterPosition()).getImageTempFile());
            } else if (StringUtils.allNotEmpty(photos.get(getAdapterPosition()).getImageId())) {
                new ShowImageFullScreenDialog(itemView.getContext(), photos.get(getAdapterPosition()).getImageId())
                        .show();
            }
        }
    }


    /**
     * Receives the temp file path of the tapped slot.
     */
    public interface OnPhotoSelectListener {
        void onPhotoSelected(String path);
    }
}
