/*
 * Binds the required ButtonToolbar with id toolbar_leave_feedback to a LeaveFeedbackActivity's
 * vBtnToolbar field. The returned binding keeps the target so unbind can null the field; a second
 * unbind throws because the target is already cleared.
 */
package com.welroto.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.welroto.ui.view.ButtonToolbar;
import com.netfi.delivery.courier.R;

public class LeaveFeedbackActivity$$ViewBinder<T extends LeaveFeedbackActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new LeaveFeedbackBinding<>(target, finder, source);
  }

  protected static class LeaveFeedbackBinding<T extends LeaveFeedbackActivity> implements Unbinder {
    protected T target;

    protected LeaveFeedbackBinding(final T target, Finder finder, Object source) {
      this.target = target;

      // As a required lookup, this fails at bind time when the layout has no view with this id,
      // rather than leaving the field null.
      target.vBtnToolbar = finder.findRequiredViewAsType(source, R.id.toolbar_leave_feedback, "field 'vBtnToolbar'", ButtonToolbar.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.vBtnToolbar = null;

      this.target = null;
    }
  }
}
