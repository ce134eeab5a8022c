/*
 * Lets a DriverInputPhoneFragment react to two of its views and removes those links again later.
 * bind creates an InnerUnbinder, and its constructor looks up the country name view and the phone
 * number view in the source. It gives the country name view a debouncing click listener that calls
 * chooseCountry. It gives the phone number view a text watcher whose afterTextChanged calls
 * afterPhoneNumberChanged. The unbinder keeps both views and the watcher so unbind can detach
 * exactly those listeners, and it can run only once.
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

public class DriverInputPhoneFragment$$ViewBinder<T extends DriverInputPhoneFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new DriverInputPhoneFragment$$ViewBinder.InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends DriverInputPhoneFragment> implements Unbinder {
    protected T target;

    private View countryNameView;

    private View phoneNumberView;

    /**
     * Kept because removeTextChangedListener must receive the same watcher instance that was
     * added, or nothing is removed.
     */
    private TextWatcher phoneNumberTextWatcher;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView fails if the id is missing from the source, and the description names the
      // method that needed the view.
      view = finder.findRequiredView(source, R.id.edittext_selected_country_name, "method 'chooseCountry'");
      countryNameView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.chooseCountry();
        }
      });
      view = finder.findRequiredView(source, R.id.edittext_phone_num_without_code, "method 'afterPhoneNumberChanged'");
      phoneNumberView = view;
      phoneNumberTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
          target.afterPhoneNumberChanged(s);
        }
      };
      ((TextView) view).addTextChangedListener(phoneNumberTextWatcher);
    }

    @Override
    public void unbind() {
      // target is nulled at the end of unbind, so a second call throws here instead of failing on
      // the already nulled view fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      countryNameView.setOnClickListener(null);
      countryNameView = null;
      ((TextView) phoneNumberView).removeTextChangedListener(phoneNumberTextWatcher);
      phoneNumberTextWatcher = null;
      phoneNumberView = null;

      target = null;
    }
  }
}
