/*
 * Binds the share dialog's content group and progress bar into its fields and wires the passenger
 * and driver views to the dialog's click handlers. The dialog switches the two bound fields
 * between shown and hidden around each request, so they must be bound before any request callback.
 * unbind clears them together with both click listeners.
 */
package com.welroto.ui.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.netfi.delivery.courier.R;

// ButterKnife finds this binder through its class name.
public class ShareUserDialog$$ViewBinder<T extends ShareUserDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T dialog, Object source) {
    return new ShareUserDialogBinder<T>(dialog, finder, source);
  }

  protected static class ShareUserDialogBinder<T extends ShareUserDialog> implements Unbinder {
    protected T target;

    private View passengerView;

    private View driverView;

    protected ShareUserDialogBinder(final T dialog, Finder finder, Object source) {
      this.target = dialog;

      View view;
      // Each required lookup throws if the id is absent or the view is not of the stated class, so
      // the layout must hold a LinearLayout and a ProgressBar with these ids.
      dialog.mVGMainContent = finder.findRequiredViewAsType(source, R.id.vgMainContent, "field 'mVGMainContent'", LinearLayout.class);
      dialog.mPBLoadData = finder.findRequiredViewAsType(source, R.id.progressLoadData, "field 'mPBLoadData'", ProgressBar.class);
      view = finder.findRequiredView(source, R.id.tvPassenger, "method 'onPassengerClicked'");
      passengerView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          dialog.onPassengerClicked();
        }
      });
      view = finder.findRequiredView(source, R.id.tvDriver, "method 'onDriverClicked'");
      driverView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          dialog.onDriverClicked();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws here, because target is null after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mVGMainContent = null;
      target.mPBLoadData = null;

      passengerView.setOnClickListener(null);
      passengerView = null;
      driverView.setOnClickListener(null);
      driverView = null;

      this.target = null;
    }
  }
}
