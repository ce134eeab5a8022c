/*
 * Wires an InputIpDialog's views and click or checked-change handlers for ButterKnife and later
 * detaches them. bind hands all the work to IpDialogUnbinder: its constructor looks up each view
 * in the source, stores it in the dialog's fields, and attaches listeners that forward to the
 * dialog's onClick and onFutureRideRestrictionChange. unbind reverses this by nulling the dialog's
 * fields and removing the listeners. unbind must follow the constructor exactly once.
 */
package com.welroto.ui.dialog;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.netfi.delivery.courier.R;

public class InputIpDialog$$ViewBinder<T extends InputIpDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Every lookup happens eagerly in the unbinder's constructor, so a missing view fails here and
    // not on first use.
    return new IpDialogUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target and the views it gave listeners, so unbind can detach exactly those
   * listeners.
   */
  protected static class IpDialogUnbinder<T extends InputIpDialog> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can remove the click listener; the dialog also holds this view as
     * vBtnNegativeClick.
     */
    private View negativeButtonView;

    private View futureRideSwitchView;

    /**
     * The dialog has no field for the positive button, so this is the only remaining reference to
     * it.
     */
    private View positiveButtonView;

    protected IpDialogUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.vEditTxtIp = finder.findRequiredViewAsType(source, R.id.txtedit_http, "field \'vEditTxtIp\'", EditText.class);
      target.vEditTxtWsp = finder.findRequiredViewAsType(source, R.id.txtedit_wsp, "field \'vEditTxtWsp\'", EditText.class);
      target.vSpinnerDialog = finder.findRequiredViewAsType(source, R.id.spinner_server_type, "field \'vSpinnerDialog\'", Spinner.class);
      // The description string names both the field and the method, so a failed lookup reports
      // everything that depends on this id.
      view = finder.findRequiredView(source, R.id.butt_negative_cancel_order, "field \'vBtnNegativeClick\' and method \'onClick\'");
      target.vBtnNegativeClick = finder.castView(view, R.id.butt_negative_cancel_order, "field \'vBtnNegativeClick\'");
      negativeButtonView = view;
      // Both buttons route to the same target.onClick, which tells them apart by view id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }});
      // The switch gets a checked-change listener rather than a click listener, so the dialog
      // learns the new state through the boolean argument.
      view = finder.findRequiredView(source, R.id.swFutureRideTimeRestriction, "field \'mSwFutureRideTimeRestriction\' and method \'onFutureRideRestrictionChange\'");
      target.mSwFutureRideTimeRestriction = finder.castView(view, R.id.swFutureRideTimeRestriction, "field \'mSwFutureRideTimeRestriction\'");
      futureRideSwitchView = view;
      ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.onFutureRideRestrictionChange(p0, p1);
        }});
      target.vTxtTitle = finder.findRequiredViewAsType(source, R.id.dialog_one_line_title, "field \'vTxtTitle\'", TextView.class);
      // This lookup only attaches the handler; the view is not stored on the target.
      view = finder.findRequiredView(source, R.id.butt_positive_cancel_order, "method \'onClick\'");
      positiveButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }});
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a second call throws instead of hitting the
      // nulled view references.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.vEditTxtIp = null;
      target.vEditTxtWsp = null;
      target.vSpinnerDialog = null;
      target.vBtnNegativeClick = null;
      target.mSwFutureRideTimeRestriction = null;
      target.vTxtTitle = null;

      // Removing the listeners drops the anonymous classes that capture target, so the views no
      // longer reach the dialog.
      negativeButtonView.setOnClickListener(null);
      negativeButtonView = null;
      ((CompoundButton) futureRideSwitchView).setOnCheckedChangeListener(null);
      futureRideSwitchView = null;
      positiveButtonView.setOnClickListener(null);
      positiveButtonView = null;

      // Clearing target last is what makes a repeated unbind detectable.
      this.target = null;
    }
  }
}
