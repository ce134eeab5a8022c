/*
 * Puts the dialog's DatePicker into its vDatePicker field and hooks the OK and cancel buttons to
 * the matching dialog methods through debouncing listeners. unbind nulls the picker field and
 * detaches both listeners, and it may run only once per binder before it throws.
 */
package com.welroto.ui.dialog;

import android.view.View;
import android.widget.DatePicker;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.netfi.delivery.courier.R;

// ButterKnife finds this binder through its class name.
public class SelectDateDialog$$ViewBinder<T extends SelectDateDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T dialog, Object source) {
    return new SelectDateDialogBinder<T>(dialog, finder, source);
  }

  protected static class SelectDateDialogBinder<T extends SelectDateDialog> implements Unbinder {
    protected T target;

    private View okButtonView;

    private View cancelButtonView;

    protected SelectDateDialogBinder(final T dialog, Finder finder, Object source) {
      this.target = dialog;

      View view;
      // The picker must be bound before any click can arrive, because onButtonOkClick reads its
      // year, month and day.
      dialog.vDatePicker = finder.findRequiredViewAsType(source, R.id.datepicker_dialog_date_select, "field 'vDatePicker'", DatePicker.class);
      view = finder.findRequiredView(source, R.id.button_dialog_date_select_ok, "method 'onButtonOkClick'");
      okButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          dialog.onButtonOkClick();
        }
      });
      view = finder.findRequiredView(source, R.id.button_dialog_date_select_cancel, "method 'onButtonCancelClick'");
      cancelButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          dialog.onButtonCancelClick();
        }
      });
    }

    @Override
    public void unbind() {
      // The local copy lets the picker field be cleared through it before this.target is reset.
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.vDatePicker = null;

      // Removing the listeners drops the references to the dialog that the views hold through the
      // anonymous classes.
      okButtonView.setOnClickListener(null);
      okButtonView = null;
      cancelButtonView.setOnClickListener(null);
      cancelButtonView = null;

      this.target = null;
    }
  }
}
