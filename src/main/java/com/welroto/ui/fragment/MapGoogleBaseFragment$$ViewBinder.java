/*
 * Fills MapGoogleBaseFragment's map view and location button fields from the inflated layout, and
 * nulls them again on unbind. The Binding keeps the target until unbind, and unbind refuses a
 * second call.
 */
package com.welroto.ui.fragment;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.google.android.gms.maps.MapView;
import com.netfi.delivery.courier.R;

public class MapGoogleBaseFragment$$ViewBinder<T extends MapGoogleBaseFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new Binding<>(target, finder, source);
  }

  protected static class Binding<T extends MapGoogleBaseFragment> implements Unbinder {
    protected T target;

    protected Binding(T target, Finder finder, Object source) {
      this.target = target;

      target.mapViewMain = finder.findRequiredViewAsType(source, R.id.mapview, "field 'mapViewMain'", MapView.class);
      // This lookup is optional, so a layout without the location button sets the field to null
      // instead of failing. That matches the field's Nullable mark.
      target.vImgBtnLocation = finder.findOptionalViewAsType(source, R.id.imagebutton_move_to_user_location, "field 'vImgBtnLocation'", ImageView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mapViewMain = null;
      target.vImgBtnLocation = null;

      this.target = null;
    }
  }
}
