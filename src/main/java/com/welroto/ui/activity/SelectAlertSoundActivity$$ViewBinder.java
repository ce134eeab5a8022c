/*
 * Assigns the toolbar and the sound list RecyclerView of a SelectAlertSoundActivity by id and
 * clears them again on unbind. Each AlertSoundUnbinder keeps the activity only until its first
 * unbind; a second call finds the target null and throws.
 */
package com.welroto.ui.activity;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.welroto.ui.view.ButtonToolbar;
import com.netfi.delivery.courier.R;

public class SelectAlertSoundActivity$$ViewBinder<T extends SelectAlertSoundActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind( final Finder finder,  final T target, Object source) {
    return new AlertSoundUnbinder<>(target, finder, source);
  }

  protected static class AlertSoundUnbinder<T extends SelectAlertSoundActivity> implements Unbinder {
    protected T target;

    protected AlertSoundUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required: the Finder gets the field name for its error text and the class
      // the view must have.
      target.vToolbar = finder.findRequiredViewAsType(source, R.id.toolbar_select_alert_sound, "field 'vToolbar'", ButtonToolbar.class);
      target.vRecAlertSound = finder.findRequiredViewAsType(source, R.id.recycler_alert_sound_list, "field 'vRecAlertSound'", RecyclerView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.vToolbar = null;
      target.vRecAlertSound = null;

      this.target = null;
    }
  }
}
