/*
 * Wires an InputPromoDialog's views and button handlers for ButterKnife, and detaches them again.
 * bind builds a PromoDialogUnbinder whose constructor finds the title, the promo field and the
 * skip button. It also routes the skip and accept buttons to onSkipPromoClick and
 * onAcceptPromoClick. unbind nulls those fields and removes both listeners, and may run only once.
 */
package com.welroto.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.netfi.delivery.courier.R;

public class InputPromoDialog$$ViewBinder<T extends InputPromoDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // All lookups and listener wiring happen in the unbinder's constructor.
    return new PromoDialogUnbinder<>(target, finder, source);
  }

  protected static class PromoDialogUnbinder<T extends InputPromoDialog> implements Unbinder {
    protected T target;

    /**
     * The skip button is stored both here and on the target; here it serves listener removal.
     */
    private View skipButtonView;

    /**
     * The accept button has no field on the dialog, so this is its only stored reference.
     */
    private View acceptButtonView;

    protected PromoDialogUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.vEditTxtPromoCode = finder.findRequiredViewAsType(source, R.id.edittext_dialog_promo_code, "field \'vEditTxtPromoCode\'", AppCompatEditText.class);
      target.vTxtTitle = finder.findRequiredViewAsType(source, R.id.tetxview_title_dialog_input_promo, "field \'vTxtTitle\'", TextView.class);
      view = finder.findRequiredView(source, R.id.button_skip_promo, "field \'vBtnSkip\' and method \'onSkipPromoClick\'");
      target.vBtnSkip = finder.castView(view, R.id.button_skip_promo, "field \'vBtnSkip\'");
      skipButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // The click view is ignored; each button maps to its own no-argument handler.
          target.onSkipPromoClick();
        }});
      view = finder.findRequiredView(source, R.id.button_accept_promo, "method \'onAcceptPromoClick\'");
      acceptButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onAcceptPromoClick();
        }});
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target marks bindings already cleared, so a second unbind throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.vEditTxtPromoCode = null;
      target.vTxtTitle = null;
      target.vBtnSkip = null;

      // Detaching the listeners drops their captured target reference.
      skipButtonView.setOnClickListener(null);
      skipButtonView = null;
      acceptButtonView.setOnClickListener(null);
      acceptButtonView = null;

      this.target = null;
    }
  }
}
