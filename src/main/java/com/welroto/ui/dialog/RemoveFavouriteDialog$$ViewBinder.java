/*
 * Binds a RemoveFavouriteDialog. It fills the progress bar, content container, title and message
 * fields, and wires the positive and negative buttons to the dialog's remove and cancel methods.
 * Its unbind clears all four fields and both listeners, and it throws if the binding was already
 * cleared.
 */
package com.welroto.ui.dialog;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.netfi.delivery.courier.R;

public class RemoveFavouriteDialog$$ViewBinder<T extends RemoveFavouriteDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new RemoveFavouriteDialogBinding<>(target, finder, source);
  }

  protected static class RemoveFavouriteDialogBinding<T extends RemoveFavouriteDialog> implements Unbinder {
    protected T target;

    /**
     * The positive button, kept so that unbind can detach its listener.
     */
    private View viewPositive;

    /**
     * The negative button, kept so that unbind can detach its listener.
     */
    private View viewNegative;

    protected RemoveFavouriteDialogBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.vProgressBar = finder.findRequiredViewAsType(source, R.id.progressbar_circular_remove_driver_favorite, "field 'vProgressBar'", ProgressBar.class);
      // The container field is a plain View, so this lookup checks only that the id exists, not
      // the view's type.
      target.vContainerDialog = finder.findRequiredView(source, R.id.container_remove_driver_favorite_dialog, "field 'vContainerDialog'");
      target.vTxtTitleDialog = finder.findRequiredViewAsType(source, R.id.textview_title_dialog_remove_favorite, "field 'vTxtTitleDialog'", TextView.class);
      target.vTxtContentDialog = finder.findRequiredViewAsType(source, R.id.textview_content_dialog_remove_favorite, "field 'vTxtContentDialog'", TextView.class);
      view = finder.findRequiredView(source, R.id.button_positive_remove_driver, "method 'onRemoveFromFavoriteClick'");
      viewPositive = view;
      // Debouncing ignores a rapid second tap, so one confirm sends one removal request.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onRemoveFromFavoriteClick();
        }
      });
      view = finder.findRequiredView(source, R.id.button_negative_remove_driver, "method 'onNegativeClick'");
      viewNegative = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onNegativeClick();
        }
      });
    }

    @Override
    public void unbind() {
      // This check makes a repeated unbind fail, since the target is nulled at the end.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      target.vProgressBar = null;
      target.vContainerDialog = null;
      target.vTxtTitleDialog = null;
      target.vTxtContentDialog = null;

      // Clearing the listeners releases the closures that capture the dialog.
      viewPositive.setOnClickListener(null);
      viewPositive = null;
      viewNegative.setOnClickListener(null);
      viewNegative = null;

      this.target = null;
    }
  }
}
