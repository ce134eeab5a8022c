/*
 * Binds a CarPhotosAdapter row holder to its views. The photo view is found once, cast into the
 * holder's image field and given a debounced click listener that calls onPhotoClick. The label
 * text view is then found by type and stored. unbind clears both fields, removes the listener from
 * the remembered photo view and nulls the target, so a repeat call throws.
 */
package com.welroto.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.netfi.delivery.courier.R;

public class CarPhotosAdapter$CarPhotoViewHolder$$ViewBinder<T extends CarPhotosAdapter.CarPhotoViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new CarPhotoViewHolderUnbinder<>(target, finder, source);
    }

    protected static class CarPhotoViewHolderUnbinder<T extends CarPhotosAdapter.CarPhotoViewHolder> implements Unbinder {
        protected T target;

        private View carPhotoView;

        protected CarPhotoViewHolderUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            // One lookup serves both the image field and the click binding, so the error
            // description names both.
            view = finder.findRequiredView(source, R.id.imageview_taxi_car_photo, "field 'vImageCarPhoto' and method 'onPhotoClick'");
            target.vImageCarPhoto = finder.castView(view, R.id.imageview_taxi_car_photo, "field 'vImageCarPhoto'");
            carPhotoView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onPhotoClick();
                }
            });
            target.vTxtLabelPhoto = finder.findRequiredViewAsType(source, R.id.textview_car_photo_type, "field 'vTxtLabelPhoto'", TextView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A null target means unbind already ran; a second call fails instead of touching
            // cleared views.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.vImageCarPhoto = null;
            target.vTxtLabelPhoto = null;

            carPhotoView.setOnClickListener(null);
            carPhotoView = null;

            this.target = null;
        }
    }
}
