/*
 * Binds the alert-sound dialog's three choice views (default, custom and cancel), each to its own
 * dialog handler through a debouncing click listener, and keeps the views so unbind can detach
 * them. The constructor reuses one local view variable and stores each lookup in its own field
 * before the next reassignment.
 */
package com.welroto.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.netfi.delivery.courier.R;

// ButterKnife finds this binder through its class name.
public class SelectAlertSoundDialog$$ViewBinder<T extends SelectAlertSoundDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T dialog, Object source) {
    return new SelectAlertSoundDialogBinder<T>(dialog, finder, source);
  }

  protected static class SelectAlertSoundDialogBinder<T extends SelectAlertSoundDialog> implements
      Unbinder {
    protected T target;

    private View defaultAlertView;

    private View customAlertView;

    private View cancelAlertView;

    protected SelectAlertSoundDialogBinder(final T dialog, Finder finder, Object source) {
      this.target = dialog;

      View view;
      view = finder.findRequiredView(source, R.id.textview_select_default_alert, "method 'onSelectDefaultAlertClick'");
      defaultAlertView = view;
      // Each anonymous listener captures the dialog, so the view keeps the dialog reachable until
      // unbind sets its listener to null.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          dialog.onSelectDefaultAlertClick();
        }
      });
      view = finder.findRequiredView(source, R.id.textview_select_custom_alert, "method 'onSelectCustomAlertClick'");
      customAlertView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          dialog.onSelectCustomAlertClick();
        }
      });
      // A missing id here fails binding even though the two earlier views already have listeners
      // attached.
      view = finder.findRequiredView(source, R.id.textview_select_cancel_alert, "method 'onSelectCancelClick'");
      cancelAlertView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          dialog.onSelectCancelClick();
        }
      });
    }

    @Override
    public void unbind() {
      // target acts as the bound flag: it is non-null from construction until the first unbind, so
      // a second unbind throws instead of touching fields that are already null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      defaultAlertView.setOnClickListener(null);
      defaultAlertView = null;
      customAlertView.setOnClickListener(null);
      customAlertView = null;
      cancelAlertView.setOnClickListener(null);
      cancelAlertView = null;

      target = null;
    }
  }
}
