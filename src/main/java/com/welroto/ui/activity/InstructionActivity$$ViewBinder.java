/*
 * Wires the close button of an InstructionActivity. bind returns a binding that looks up the
 * required view, stores it in the activity's vButtonClose field, and routes its clicks through a
 * debouncing listener to onCloseButtonClick. unbind undoes this exactly once by clearing the
 * field, the listener and the stored target.
 */
package com.welroto.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.netfi.delivery.courier.R;

public class InstructionActivity$$ViewBinder<T extends InstructionActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InstructionBinding<>(target, finder, source);
  }

  protected static class InstructionBinding<T extends InstructionActivity> implements Unbinder {
    protected T target;

    private View closeButtonView;

    protected InstructionBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      view = finder.findRequiredView(source, R.id.butt_intro_close, "field 'vButtonClose' and method 'onCloseButtonClick'");
      target.vButtonClose = finder.castView(view, R.id.butt_intro_close, "field 'vButtonClose'");
      closeButtonView = view;
      view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onCloseButtonClick(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The first unbind nulls target, so a second call lands here and throws; each binding can be
      // released only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.vButtonClose = null;

      closeButtonView.setOnClickListener(null);
      closeButtonView = null;

      this.target = null;
    }
  }
}
