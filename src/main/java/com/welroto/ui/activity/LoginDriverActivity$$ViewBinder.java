/*
 * Wires the login activity's views when binding and releases them on unbind. bind returns a
 * ViewBindingHolder whose constructor looks up the toolbar, the next button and the title in the
 * source and stores them in the target's fields. It also attaches a debouncing click listener that
 * forwards to onNextBtnClick. unbind nulls each field and then the target, so a second call throws
 * IllegalStateException.
 */
package com.welroto.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.welroto.ui.view.ButtonToolbar;
import com.netfi.delivery.courier.R;

public class LoginDriverActivity$$ViewBinder<T extends LoginDriverActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new ViewBindingHolder<>(target, finder, source);
  }

  protected static class ViewBindingHolder<T extends LoginDriverActivity> implements Unbinder {
    protected T target;

    /**
     * Held apart from target.vBtnNext so unbind can still detach the click listener after the
     * target's field has been nulled.
     */
    private View viewButtonNext;

    protected ViewBindingHolder(final T target, Finder finder, Object source) {
      this.target = target;

      target.vToolbar = finder.findRequiredViewAsType(source, R.id.toolbar_input_phone, "field 'vToolbar'", ButtonToolbar.class);
      View view;
      view = finder.findRequiredView(source, R.id.button_next, "field 'vBtnNext' and method 'onNextBtnClick'");
      target.vBtnNext = (AppCompatButton) finder.castView(view, R.id.button_next, "field 'vBtnNext'");
      viewButtonNext = view;
      view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onNextBtnClick();
        }
      });
      target.vTxtTitle = finder.findRequiredViewAsType(source, R.id.textview_enter_phone_pin, "field 'vTxtTitle'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");


      target.vToolbar = null;
      target.vBtnNext = null;
      target.vTxtTitle = null;

      viewButtonNext.setOnClickListener(null);
      viewButtonNext = null;

      this.target = null;
    }
  }
}
