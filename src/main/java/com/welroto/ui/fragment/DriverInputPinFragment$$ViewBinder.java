/*
 * Puts three views of a DriverInputPinFragment into its fields, wires two of them to methods, and
 * clears all of this on unbind. The resend text view becomes vTxtCodeHasntDelivered and gets a
 * debouncing click listener that calls onResendClick. The timer view is only assigned to its
 * field. The PIN edit text becomes vEditTxtInputPin and gets a watcher that calls onPinChanged
 * after each change. unbind nulls the fragment's fields, removes both listeners through the
 * references kept here, and drops target so a second call throws.
 */
package com.welroto.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.netfi.delivery.courier.R;

public class DriverInputPinFragment$$ViewBinder<T extends DriverInputPinFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new DriverInputPinFragment$$ViewBinder.InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends DriverInputPinFragment> implements Unbinder {
    protected T target;

    private View resendPinView;

    private View inputPinView;

    /**
     * Held so unbind can pass this exact watcher instance to removeTextChangedListener.
     */
    private TextWatcher inputPinTextWatcher;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      view = finder.findRequiredView(source, R.id.textview_resend_pin, "field 'vTxtCodeHasntDelivered' and method 'onResendClick'");
      // castView casts the view already found above to the field's type, so one lookup serves both
      // the field and the click listener.
      target.vTxtCodeHasntDelivered = finder.castView(view, R.id.textview_resend_pin, "field 'vTxtCodeHasntDelivered'");
      resendPinView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onResendClick();
        }
      });
      // This view needs no listener, so lookup and cast happen in one step and no reference is
      // kept in the unbinder.
      target.vTxtTimerResend = finder.findRequiredViewAsType(source, R.id.textview_timer_resend, "field 'vTxtTimerResend'", TextView.class);
      view = finder.findRequiredView(source, R.id.edittxt_input_pin, "field 'vEditTxtInputPin' and method 'onPinChanged'");
      target.vEditTxtInputPin = finder.castView(view, R.id.edittxt_input_pin, "field 'vEditTxtInputPin'");
      inputPinView = view;
      inputPinTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
          target.onPinChanged(s);
        }
      };
      ((TextView) view).addTextChangedListener(inputPinTextWatcher);
    }

    @Override
    public void unbind() {
      // target is nulled last in unbind, which makes this guard reject a repeated call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // The fragment's fields are cleared first so it keeps no references to views after unbind.
      target.vTxtCodeHasntDelivered = null;
      target.vTxtTimerResend = null;
      target.vEditTxtInputPin = null;

      resendPinView.setOnClickListener(null);
      resendPinView = null;
      ((TextView) inputPinView).removeTextChangedListener(inputPinTextWatcher);
      inputPinTextWatcher = null;
      inputPinView = null;

      target = null;
    }
  }
}
