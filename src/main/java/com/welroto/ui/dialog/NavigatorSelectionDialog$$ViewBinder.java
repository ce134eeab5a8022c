/*
 * Binds a NavigatorSelectionDialog: it fills the navigator list and empty-state text fields and
 * wires the cancel button to onCancelButtonClick. Its unbind clears those fields and the listener,
 * and it throws if called a second time.
 */
package com.welroto.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.netfi.delivery.courier.R;

public class NavigatorSelectionDialog$$ViewBinder<T extends NavigatorSelectionDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new NavigatorSelectionDialogBinding<>(target, finder, source);
  }

  protected static class NavigatorSelectionDialogBinding<T extends NavigatorSelectionDialog> implements Unbinder {
    protected T target;

    /**
     * The cancel button, kept so that unbind can detach its listener.
     */
    private View viewCancelSelection;

    protected NavigatorSelectionDialogBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // A required lookup throws at bind time if the id is missing or the view is not the expected
      // type.
      target.vRecyclerNavigators = finder.findRequiredViewAsType(source, R.id.recyclerview_navigator_selector, "field 'vRecyclerNavigators'", RecyclerView.class);
      target.vTxtEmptyNavigatorList = finder.findRequiredViewAsType(source, R.id.textview_no_navigator_app, "field 'vTxtEmptyNavigatorList'", TextView.class);
      view = finder.findRequiredView(source, R.id.button_cancel_selection_navigator, "method 'onCancelButtonClick'");
      viewCancelSelection = view;
      // Debouncing ignores a burst of taps on cancel after the first.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onCancelButtonClick();
        }
      });
    }

    @Override
    public void unbind() {
      // The target is nulled at the end of unbind, so this check rejects a repeated call.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      target.vRecyclerNavigators = null;
      target.vTxtEmptyNavigatorList = null;

      // Detaching the listener lets the button stop referencing the dialog through the anonymous
      // listener.
      viewCancelSelection.setOnClickListener(null);
      viewCancelSelection = null;

      this.target = null;
    }
  }
}
