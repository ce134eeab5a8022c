/*
 * Binds the title text field of a ResumeTripDialog; there are no click listeners. Its unbind
 * clears that field and the target, and it throws if called again.
 */
package com.welroto.ui.dialog;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.netfi.delivery.courier.R;

public class ResumeTripDialog$$ViewBinder<T extends ResumeTripDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ResumeTripDialogBinding<>(target, finder, source);
  }

  protected static class ResumeTripDialogBinding<T extends ResumeTripDialog> implements Unbinder {
    protected T target;

    protected ResumeTripDialogBinding(final T target, Finder finder, Object source) {
      this.target = target;

      // Throws at bind time if the id is missing or the view is not a TextView.
      target.vTxtTitle = finder.findRequiredViewAsType(source, R.id.title_dialog_resume_order, "field 'vTxtTitle'", TextView.class);
    }

    @Override
    public void unbind() {
      // The target is nulled below, so a second unbind is caught here.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      target.vTxtTitle = null;

      this.target = null;
    }
  }
}
