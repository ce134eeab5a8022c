/*
 * Sets ProgressBarFragment's progress bar and loading text fields from the layout through a
 * Binding, and nulls them on unbind. Both views are required, so a missing id or a wrong type
 * stops binding with an error naming the field.
 */
package com.welroto.ui.fragment;

import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.netfi.delivery.courier.R;

public class ProgressBarFragment$$ViewBinder<T extends ProgressBarFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new Binding<>(target, finder, source);
  }

  protected static class Binding<T extends ProgressBarFragment> implements Unbinder {
    protected T target;

    protected Binding(T target, Finder finder, Object source) {
      this.target = target;

      target.vPrBar = finder.findRequiredViewAsType(source, R.id.progress_data, "field 'vPrBar'", ProgressBar.class);
      target.vTxtLoading = finder.findRequiredViewAsType(source, R.id.textview_data_loading, "field 'vTxtLoading'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // The fields are nulled before the target is dropped, so the fragment stops referring to the
      // unbound views.
      target.vPrBar = null;
      target.vTxtLoading = null;

      this.target = null;
    }
  }
}
