/*
 * Connects the bonus dialog layout to DriverBonusDialog. It fills three fields (the confirm
 * button, the bonus input and the description text) and routes two clicks, confirm and skip, to
 * their handlers. The confirm button is looked up once and serves as both a field and a click
 * target, and the skip button is a click target only. Both clickable views are kept here so that
 * unbind can remove their listeners after it has cleared the target's fields. A second unbind
 * throws, because target is already null.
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

public class DriverBonusDialog$$ViewBinder<T extends DriverBonusDialog> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    return new DriverBonusDialogUnbinder<>(target, finder, source);
  }

  protected static class DriverBonusDialogUnbinder<T extends DriverBonusDialog> implements Unbinder {
    protected T target;

    private View confirmView;

    private View skipView;

    protected DriverBonusDialogUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The quoted description appears in the error thrown if the layout has no view with this id.
      view = finder.findRequiredView(source, R.id.btnConfirmBonus, "field 'mBtnConfirmBonus' and method 'onConfirmBonusClicked'");
      target.mBtnConfirmBonus = finder.castView(view, R.id.btnConfirmBonus, "field 'mBtnConfirmBonus'");
      confirmView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onConfirmBonusClicked();
        }
      });
      // findRequiredViewAsType looks up the view and casts it to the field's type in one call;
      // neither of these two views has a click handler.
      target.mEtBonus = finder.findRequiredViewAsType(source, R.id.etBonus, "field 'mEtBonus'", AppCompatEditText.class);
      target.mTvDescription = finder.findRequiredViewAsType(source, R.id.tvDescription, "field 'mTvDescription'", TextView.class);
      view = finder.findRequiredView(source, R.id.btnSkipSendBonus, "method 'onSkipBonusClicked'");
      skipView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onSkipBonusClicked();
        }
      });
    }

    @Override public void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // The fields are nulled first, and then the kept button views lose their listeners.
      target.mBtnConfirmBonus = null;
      target.mEtBonus = null;
      target.mTvDescription = null;

      confirmView.setOnClickListener(null);
      confirmView = null;
      skipView.setOnClickListener(null);
      skipView = null;

      this.target = null;
    }
  }
}
