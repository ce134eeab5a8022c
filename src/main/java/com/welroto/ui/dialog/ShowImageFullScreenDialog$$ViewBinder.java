/*
 * Binds the full-screen dialog's image view and progress bar to its fields through ButterKnife's
 * Finder, and nulls both on unbind. Neither view has a click binding, so the listener bookkeeping
 * that other binders in this package keep is absent here, and calling unbind a second time throws.
 */
package com.welroto.ui.dialog;

import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.netfi.delivery.courier.R;

public class ShowImageFullScreenDialog$$ViewBinder<T extends ShowImageFullScreenDialog> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new Bindings<T>(target, finder, source);
  }

  protected static class Bindings<T extends ShowImageFullScreenDialog> implements Unbinder {
    protected T target;

    protected Bindings(final T target, Finder finder, Object source) {
      this.target = target;

      target.vImgFullScreen = finder.findRequiredViewAsType(source, R.id.imageview_fullscreen, "field 'vImgFullScreen'", ImageView.class);
      // Both lookups are required, so a layout lacking either id fails at bind time rather than
      // later at the first visibility change.
      target.vPrBarDownloadImage = finder.findRequiredViewAsType(source, R.id.progressbar_img_fullscreen, "field 'vPrBarDownloadImage'", ProgressBar.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.vImgFullScreen = null;
      target.vPrBarDownloadImage = null;

      this.target = null;
    }
  }
}
