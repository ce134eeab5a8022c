/*
 * Wires the auto-response dialog's views and its two buttons. bind looks up each required view in
 * the source by id, stores it in the dialog's matching field, and attaches debounced click
 * handlers that call onSaveClick and onCancelClick. The binder keeps the two button views so
 * unbind can detach their listeners. unbind then nulls every field it set and its own target, so
 * it can run only once per bind.
 */
package com.welroto.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.appyvet.rangebar.RangeBar;
import com.netfi.delivery.courier.R;

/**
 * Each call to bind creates a fresh binder, and that binder's lifetime ends with its unbind.
 */
public class AutoResponseDialog$$ViewBinder<T extends AutoResponseDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new AutoResponseBinder<>(target, finder, source);
  }

  /**
   * Holds the target and the clicked views between bind and unbind; a null target marks the
   * bindings as cleared.
   */
  protected static class AutoResponseBinder<T extends AutoResponseDialog> implements Unbinder {
    protected T target;

    private View cancelView;

    private View saveView;

    protected AutoResponseBinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Each lookup fails at once if the id is missing from the layout or the view has another
      // type, and the quoted text names the field in that failure.
      target.mScIsActive = finder.findRequiredViewAsType(source, R.id.sw_auto_response_enable, "field 'mScIsActive'", SwitchCompat.class);
      target.mRbDistance = finder.findRequiredViewAsType(source, R.id.rb_auto_response_distance, "field 'mRbDistance'", RangeBar.class);
      target.mTvDistanceValue = finder.findRequiredViewAsType(source, R.id.tv_auto_response_distance_value, "field 'mTvDistanceValue'", TextView.class);
      target.mRbCost = finder.findRequiredViewAsType(source, R.id.rb_auto_response_cost, "field 'mRbCost'", RangeBar.class);
      target.mTvCostValue = finder.findRequiredViewAsType(source, R.id.tv_auto_response_cost_value, "field 'mTvCostValue'", TextView.class);
      target.mTvDistanceLabelFrom = finder.findRequiredViewAsType(source, R.id.tv_auto_response_distance_from, "field 'mTvDistanceLabelFrom'", TextView.class);
      target.mTvDistanceLabelTo = finder.findRequiredViewAsType(source, R.id.tv_auto_response_distance_to, "field 'mTvDistanceLabelTo'", TextView.class);
      target.mTvCostLabelFrom = finder.findRequiredViewAsType(source, R.id.tv_auto_response_cost_from, "field 'mTvCostLabelFrom'", TextView.class);
      target.mTvCostLabelTo = finder.findRequiredViewAsType(source, R.id.tv_auto_response_cost_to, "field 'mTvCostLabelTo'", TextView.class);
      target.mScPayType = finder.findRequiredViewAsType(source, R.id.sw_auto_response_pay_type, "field 'mScPayType'", SwitchCompat.class);
      // The save button has no field on the dialog, so this view is kept only in the binder for
      // unbind.
      view = finder.findRequiredView(source, R.id.btn_auto_response_save, "method 'onSaveClick'");
      saveView = view;
      // The debouncing listener ignores clicks that arrive in quick succession, so a double tap
      // does not call onSaveClick twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onSaveClick();
        }
      });
      view = finder.findRequiredView(source, R.id.btn_auto_response_cancel, "method 'onCancelClick'");
      cancelView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onCancelClick();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target null and throws, so double unbinding shows up at once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mScIsActive = null;
      target.mRbDistance = null;
      target.mTvDistanceValue = null;
      target.mRbCost = null;
      target.mTvCostValue = null;
      target.mTvDistanceLabelFrom = null;
      target.mTvDistanceLabelTo = null;
      target.mTvCostLabelFrom = null;
      target.mTvCostLabelTo = null;
      target.mScPayType = null;

      // Each anonymous listener holds the target, so detaching them keeps the old views from
      // keeping the dialog reachable.
      saveView.setOnClickListener(null);
      saveView = null;
      cancelView.setOnClickListener(null);
      cancelView = null;

      this.target = null;
    }
  }
}
