/*
 * Binds the comment dialog's three text views to their fields and routes clicks on the phone
 * number and the close icon to its handler methods, using ButterKnife's Finder. The Bindings
 * constructor keeps its own reference to each clicked view, and unbind nulls the target's fields,
 * detaches both listeners and clears the target, which allows it to run only once.
 */
package com.welroto.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.netfi.delivery.courier.R;

public class TaximeterCommentDialog$$ViewBinder<T extends TaximeterCommentDialog> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new Bindings<T>(target, finder, source);
  }

  protected static class Bindings<T extends TaximeterCommentDialog> implements Unbinder {
    protected T target;

    private View viewPhoneNumber;

    private View viewClose;

    protected Bindings(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.mTripComment = finder.findRequiredViewAsType(source, R.id.tv_taximeter_comment, "field 'mTripComment'", TextView.class);
      // The phone-number view is both a field and a click source, so it is found once and then
      // cast for the field.
      view = finder.findRequiredView(source, R.id.tv_phonenumber_clickable, "field 'mPhoneNumber' and method 'onPhoneNumberClick'");
      target.mPhoneNumber = finder.castView(view, R.id.tv_phonenumber_clickable, "field 'mPhoneNumber'");
      viewPhoneNumber = view;
      // This listener calls onPhoneNumberClick, but the dialog's onViewCreated later sets its own
      // listener on the same view when a phone is present, replacing this one.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onPhoneNumberClick();
        }
      });
      target.mCallTitle = finder.findRequiredViewAsType(source, R.id.tv_dialog_call, "field 'mCallTitle'", TextView.class);
      // The close icon has only a method binding, so viewClose is the only reference through which
      // unbind can reach its listener.
      view = finder.findRequiredView(source, R.id.iv_close, "method 'onCloseClick'");
      viewClose = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onCloseClick();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mTripComment = null;
      target.mPhoneNumber = null;
      target.mCallTitle = null;

      // Listeners are detached before the references are dropped, so the views no longer hold the
      // anonymous listeners that refer to the dialog.
      viewPhoneNumber.setOnClickListener(null);
      viewPhoneNumber = null;
      viewClose.setOnClickListener(null);
      viewClose = null;

      this.target = null;
    }
  }
}
