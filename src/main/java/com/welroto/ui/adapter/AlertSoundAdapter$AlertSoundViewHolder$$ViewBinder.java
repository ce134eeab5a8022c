/*
 * Binds an AlertSoundAdapter row holder to its views. bind creates an unbinder whose constructor
 * looks up the two required text views by id and stores them in the holder's fields. It also
 * attaches a debounced click listener to the row container that calls the holder's onItemClick.
 * The unbinder keeps the target and the container view, so unbind can clear the fields and detach
 * that listener.
 */
package com.welroto.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.netfi.delivery.courier.R;

public class AlertSoundAdapter$AlertSoundViewHolder$$ViewBinder<T extends AlertSoundAdapter.AlertSoundViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new AlertSoundViewHolderUnbinder<>(target, finder, source);
  }

  protected static class AlertSoundViewHolderUnbinder<T extends AlertSoundAdapter.AlertSoundViewHolder> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can remove the click listener set on it; the holder has no field for
     * this view.
     */
    private View containerSoundListView;

    protected AlertSoundViewHolderUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.vTxtAlertSoundTargetName = finder.findRequiredViewAsType(source, R.id.textview_alert_target_name, "field 'vTxtAlertSoundTargetName'", TextView.class);
      target.vTxtAlertSoundName = finder.findRequiredViewAsType(source, R.id.textview_alert_name, "field 'vTxtAlertSoundName'", TextView.class);
      view = finder.findRequiredView(source, R.id.container_sound_list, "method 'onItemClick'");
      containerSoundListView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onItemClick();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a second call fails here instead of touching
      // views that were already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.vTxtAlertSoundTargetName = null;
      target.vTxtAlertSoundName = null;

      containerSoundListView.setOnClickListener(null);
      containerSoundListView = null;

      this.target = null;
    }
  }
}
