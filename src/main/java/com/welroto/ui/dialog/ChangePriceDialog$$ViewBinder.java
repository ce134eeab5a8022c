/*
 * Connects the change-price dialog's title, price text, confirm button and two step buttons to
 * their fields. Clicks on confirm, cancel, increment and decrement go to the dialog's handlers
 * through debounced listeners. The binder keeps the four clickable views so unbind can detach
 * their listeners. unbind also nulls each bound field and the target, and it throws if the
 * bindings were already cleared.
 */
package com.welroto.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.netfi.delivery.courier.R;

public class ChangePriceDialog$$ViewBinder<T extends ChangePriceDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ChangePriceBinder<>(target, finder, source);
  }

  protected static class ChangePriceBinder<T extends ChangePriceDialog> implements Unbinder {
    protected T target;

    private View positiveView;

    private View decreaseView;

    private View incrementView;

    private View negativeView;

    protected ChangePriceBinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.vEditTxtTitle = finder.findRequiredViewAsType(source, R.id.textview_change_price_title, "field 'vEditTxtTitle'", TextView.class);
      // A view that is both a field and a click target is found once and then cast to the field
      // type, so the same instance receives the listener.
      view = finder.findRequiredView(source, R.id.button_positive_change_price, "field 'mBtnPositive' and method 'onPositiveClick'");
      target.mBtnPositive = finder.castView(view, R.id.button_positive_change_price, "field 'mBtnPositive'");
      positiveView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onPositiveClick();
        }
      });
      target.mTvPrice = finder.findRequiredViewAsType(source, R.id.tvPrice, "field 'mTvPrice'", TextView.class);
      view = finder.findRequiredView(source, R.id.ibIncrementPrice, "field 'mFabIncrementPrice' and method 'onIncrementPriceClicked'");
      target.mFabIncrementPrice = finder.castView(view, R.id.ibIncrementPrice, "field 'mFabIncrementPrice'");
      incrementView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onIncrementPriceClicked();
        }
      });
      view = finder.findRequiredView(source, R.id.ibDecreasePrice, "field 'mFabDecreasePrice' and method 'onDecreasePriceClicked'");
      target.mFabDecreasePrice = finder.castView(view, R.id.ibDecreasePrice, "field 'mFabDecreasePrice'");
      decreaseView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onDecreasePriceClicked();
        }
      });
      // Cancel has no field on the dialog, so it is reached only through negativeView.
      view = finder.findRequiredView(source, R.id.button_negative_change_price, "method 'onNegativeClick'");
      negativeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onNegativeClick();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second call finds the target already cleared and fails here instead of touching views
      // that were released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.vEditTxtTitle = null;
      target.mBtnPositive = null;
      target.mTvPrice = null;
      target.mFabIncrementPrice = null;
      target.mFabDecreasePrice = null;

      // Every anonymous listener refers to the dialog, so detaching them lets the dialog be
      // released.
      positiveView.setOnClickListener(null);
      positiveView = null;
      incrementView.setOnClickListener(null);
      incrementView = null;
      decreaseView.setOnClickListener(null);
      decreaseView = null;
      negativeView.setOnClickListener(null);
      negativeView = null;

      this.target = null;
    }
  }
}
