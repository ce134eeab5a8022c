/*
 * Fills the currency dialog's list and progress fields with views from its layout and wires the OK
 * and cancel buttons to the dialog's handlers. unbind clears the two dialog fields as well as the
 * button listeners, so code that reads those fields after unbind gets null.
 */
package com.welroto.ui.dialog;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.netfi.delivery.courier.R;

// ButterKnife finds this binder through its class name.
public class SelectCurrencyDialog$$ViewBinder<T extends SelectCurrencyDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T dialog, Object source) {
    return new SelectCurrencyDialogBinder<T>(dialog, finder, source);
  }

  protected static class SelectCurrencyDialogBinder<T extends SelectCurrencyDialog> implements
      Unbinder {
    protected T target;

    private View okButtonView;

    private View cancelButtonView;

    protected SelectCurrencyDialogBinder(final T dialog, Finder finder, Object source) {
      this.target = dialog;

      View view;
      // findRequiredViewAsType also checks the view's class and fails binding if the id resolves
      // to something other than a RecyclerView.
      dialog.vRecyclerCurrencyList = finder.findRequiredViewAsType(source, R.id.recycler_currency_values, "field 'vRecyclerCurrencyList'", RecyclerView.class);
      dialog.vPrBar = finder.findRequiredViewAsType(source, R.id.progress_circular_currency_list, "field 'vPrBar'", ProgressBar.class);
      view = finder.findRequiredView(source, R.id.button_ok_currency, "method 'onButtonOkClick'");
      okButtonView = view;
      // Debouncing drops a rapid second tap, so a double tap on OK does not run the handler twice
      // in a row.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          dialog.onButtonOkClick();
        }
      });
      view = finder.findRequiredView(source, R.id.button_cancel_currency, "method 'onButtonCancelClick'");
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
      // The field is read into a local so the dialog's fields can be cleared through it before
      // this.target itself is nulled at the end.
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.vRecyclerCurrencyList = null;
      target.vPrBar = null;

      okButtonView.setOnClickListener(null);
      okButtonView = null;
      cancelButtonView.setOnClickListener(null);
      cancelButtonView = null;

      this.target = null;
    }
  }
}
