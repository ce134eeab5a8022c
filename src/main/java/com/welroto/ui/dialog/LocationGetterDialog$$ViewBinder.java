/*
 * Attaches the confirm and cancel buttons of a LocationGetterDialog to the dialog's click methods.
 * No view fields are written, so unbind only detaches the two listeners and clears the target. A
 * second unbind throws.
 */
package com.welroto.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.netfi.delivery.courier.R;

public class LocationGetterDialog$$ViewBinder<T extends LocationGetterDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new LocationGetterDialogBinding<>(target, finder, source);
  }

  protected static class LocationGetterDialogBinding<T extends LocationGetterDialog> implements Unbinder {
    protected T target;

    /**
     * The confirm button, kept so that unbind can detach its listener.
     */
    private View viewPermissionConfirm;

    /**
     * The cancel button, kept so that unbind can detach its listener.
     */
    private View viewPermissionCancel;

    protected LocationGetterDialogBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Fails at bind time if the layout has no view with this id, and the quoted string names the
      // method in the error.
      view = finder.findRequiredView(source, R.id.button_permission_confirm, "method 'onPermissionConfirmClick'");
      viewPermissionConfirm = view;
      // Debouncing drops rapid repeated taps, so one confirm does not start two permission flows.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onPermissionConfirmClick();
        }
      });
      view = finder.findRequiredView(source, R.id.button_permission_cancel, "method 'onPermissionCancelClick'");
      viewPermissionCancel = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onPermissionCancelClick();
        }
      });
    }

    @Override
    public void unbind() {
      // A cleared target marks a finished unbind, so calling unbind twice throws.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

      // Listeners are removed before the fields are nulled, which lets the views release the
      // closures that reference the dialog.
      viewPermissionConfirm.setOnClickListener(null);
      viewPermissionConfirm = null;
      viewPermissionCancel.setOnClickListener(null);
      viewPermissionCancel = null;

      this.target = null;
    }
  }
}
