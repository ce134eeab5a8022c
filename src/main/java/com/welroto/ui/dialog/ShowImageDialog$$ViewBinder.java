/*
 * Binds the single image view of ShowImageDialog to its mImageView field through ButterKnife's
 * Finder and clears it again on unbind. The view has no click binding, so unbind only nulls the
 * field and the target, and a second unbind throws.
 */
package com.welroto.ui.dialog;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.netfi.delivery.courier.R;

public class ShowImageDialog$$ViewBinder<T extends ShowImageDialog> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new Bindings<T>(target, finder, source);
  }

  protected static class Bindings<T extends ShowImageDialog> implements Unbinder {
    protected T target;

    protected Bindings(final T target, Finder finder, Object source) {
      this.target = target;

      // Fails when the id is absent from the layout or the view found is not an ImageView.
      target.mImageView = finder.findRequiredViewAsType(source, R.id.image_show_dialog, "field 'mImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mImageView = null;

      this.target = null;
    }
  }
}
