/*
 * Connects the three buttons of the photo-or-file dialog layout to the dialog's cancel, camera and
 * gallery handlers, and removes those connections on unbind. bind returns an unbinder whose
 * constructor looks up each required view in the source, keeps a reference to it, and attaches a
 * click listener that calls the target. unbind detaches every listener and drops every reference,
 * so it can run only once per bind.
 */
package com.welroto.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.netfi.delivery.courier.R;

public class ChoosePhotoOrFileDialog$$ViewBinder<T extends ChoosePhotoOrFileDialog> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    return new ChoosePhotoOrFileDialogUnbinder<>(target, finder, source);
  }

  protected static class ChoosePhotoOrFileDialogUnbinder<T extends ChoosePhotoOrFileDialog> implements Unbinder {
    protected T target;

    private View cameraView;

    private View cancelView;

    private View galleryView;

    protected ChoosePhotoOrFileDialogUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView throws if the id is absent from the source; the quoted text names the
      // handler in that error message.
      view = finder.findRequiredView(source, R.id.button_cancel_operation_load_photo_dialog, "method 'onCancelClick'");
      cancelView = view;
      // The debouncing listener ignores further taps until the current one has been dispatched, so
      // one burst of taps runs the handler once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onCancelClick();
        }
      });
      view = finder.findRequiredView(source, R.id.button_make_photo_license_dialog, "method 'onStartCameraClick'");
      cameraView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onStartCameraClick();
        }
      });
      view = finder.findRequiredView(source, R.id.button_get_image_from_file_license_dialog, "method 'onStartGalleryClick'");
      galleryView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onStartGalleryClick();
        }
      });
    }

    @Override public void unbind() {
      // target is cleared at the end, so a second call lands here and throws instead of
      // dereferencing the already-cleared view fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      cancelView.setOnClickListener(null);
      cancelView = null;
      cameraView.setOnClickListener(null);
      cameraView = null;
      galleryView.setOnClickListener(null);
      galleryView = null;

      this.target = null;
    }
  }
}
