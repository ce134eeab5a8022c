/*
 * Routes taps on the gallery icon and label to onUploadGalleryClick, and taps on the camera icon
 * and label to onTakePhotoClick, each through a debounced listener. No view is stored on the
 * dialog itself. The binder keeps all four clicked views so unbind can detach their listeners and
 * then clear the target; a second unbind throws.
 */
package com.welroto.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.netfi.delivery.courier.R;

public class ChoosePhotoFileBottomSheet$$ViewBinder<T extends ChoosePhotoFileBottomSheet> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ChoosePhotoBinder<>(target, finder, source);
  }

  protected static class ChoosePhotoBinder<T extends ChoosePhotoFileBottomSheet> implements Unbinder {
    protected T target;

    private View galleryImageView;

    private View galleryTextView;

    private View takePhotoImageView;

    private View takePhotoTextView;

    protected ChoosePhotoBinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The icon and label share a handler, so tapping either part of a row starts the same
      // action.
      view = finder.findRequiredView(source, R.id.imageview_upload_gallery_file, "method 'onUploadGalleryClick'");
      galleryImageView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onUploadGalleryClick();
        }
      });
      view = finder.findRequiredView(source, R.id.textview_upload_gallery_file, "method 'onUploadGalleryClick'");
      galleryTextView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onUploadGalleryClick();
        }
      });
      view = finder.findRequiredView(source, R.id.imageview_take_photo, "method 'onTakePhotoClick'");
      takePhotoImageView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onTakePhotoClick();
        }
      });
      view = finder.findRequiredView(source, R.id.textview_take_photo, "method 'onTakePhotoClick'");
      takePhotoTextView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onTakePhotoClick();
        }
      });
    }

    @Override
    public void unbind() {
      // Only listeners are cleared here, because this binding sets no fields on the target.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

      galleryImageView.setOnClickListener(null);
      galleryImageView = null;
      galleryTextView.setOnClickListener(null);
      galleryTextView = null;
      takePhotoImageView.setOnClickListener(null);
      takePhotoImageView = null;
      takePhotoTextView.setOnClickListener(null);
      takePhotoTextView = null;

      this.target = null;
    }
  }
}
