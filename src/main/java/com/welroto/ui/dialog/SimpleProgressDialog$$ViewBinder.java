/*
 * Binds the title text view of SimpleProgressDialog to its vTxtTitleDialog field through
 * ButterKnife's Finder and nulls it on unbind. No click bindings exist, so unbind only clears the
 * field and the target, and a second call throws.
 */
package com.welroto.ui.dialog;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.netfi.delivery.courier.R;

public class SimpleProgressDialog$$ViewBinder<T extends SimpleProgressDialog> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new Bindings<T>(target, finder, source);
  }

  protected static class Bindings<T extends SimpleProgressDialog> implements Unbinder {
    protected T target;

    protected Bindings(final T target, Finder finder, Object source) {
      this.target = target;

      // Required lookup, so a layout without this id fails during the constructor's binding step.
      target.vTxtTitleDialog = finder.findRequiredViewAsType(source, R.id.title_dialog_resume_order, "field 'vTxtTitleDialog'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.vTxtTitleDialog = null;

      this.target = null;
    }
  }
}
