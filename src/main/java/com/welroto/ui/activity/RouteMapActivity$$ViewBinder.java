/*
 * Sets and clears the view fields of a RouteMapActivity for the route map screen. bind hands back
 * a RouteMapUnbinder. Its constructor looks up the map view, four image buttons and the toolbar by
 * id in source and assigns each one to its field on the target. unbind nulls those same fields and
 * then drops its own target reference, so each unbinder can be cleared only once.
 */
package com.welroto.ui.activity;

import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.welroto.ui.view.ButtonToolbar;
import com.welroto.ui.view.CenteredZoomingMapView;
import com.netfi.delivery.courier.R;

public class RouteMapActivity$$ViewBinder<T extends RouteMapActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind( final Finder finder,  final T target, Object source) {
    // The Finder decides how ids are resolved against source; this method only passes both on to
    // the unbinder.
    return new RouteMapUnbinder<>(target, finder, source);
  }

  protected static class RouteMapUnbinder<T extends RouteMapActivity> implements Unbinder {
    protected T target;

    protected RouteMapUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.vMapForRoute = finder.findRequiredViewAsType(source, R.id.mapview, "field 'vMapForRoute'", CenteredZoomingMapView.class);
      target.vImgBtnLocation = finder.findRequiredViewAsType(source, R.id.imagebutton_move_to_user_location, "field 'vImgBtnLocation'", ImageButton.class);
      target.vImgBtnToList = finder.findRequiredViewAsType(source, R.id.imagebutton_to_list, "field 'vImgBtnToList'", ImageButton.class);
      target.vImgBtnZoomIn = finder.findRequiredViewAsType(source, R.id.imagebutton_zoom_in, "field 'vImgBtnZoomIn'", ImageButton.class);
      target.vImgBtnZoomOut = finder.findRequiredViewAsType(source, R.id.imagebutton_zoom_out, "field 'vImgBtnZoomOut'", ImageButton.class);
      target.vToolbar = finder.findRequiredViewAsType(source, R.id.toolbar_activity_map, "field 'vToolbar'", ButtonToolbar.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a second call throws instead of passing
      // silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.vMapForRoute = null;
      target.vImgBtnLocation = null;
      target.vImgBtnToList = null;
      target.vImgBtnZoomIn = null;
      target.vImgBtnZoomOut = null;
      target.vToolbar = null;

      this.target = null;
    }
  }
}
