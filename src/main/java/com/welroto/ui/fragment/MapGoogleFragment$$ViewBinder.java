/*
 * Binds MapGoogleFragment's views. The Binding constructor first runs the base map bindings, then
 * looks up the four map buttons as optional views, so an id missing from the layout leaves its
 * field null rather than failing. unbind clears them again.
 */
package com.welroto.ui.fragment;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.netfi.delivery.courier.R;

/**
 * Binds the map buttons on top of the base map bindings. All of them are optional, because the
 * layouts of the map screens differ.
 */
public class MapGoogleFragment$$ViewBinder<T extends MapGoogleFragment> extends MapGoogleBaseFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new Binding<>(target, finder, source);
  }

  protected static class Binding<T extends MapGoogleFragment> extends MapGoogleBaseFragment$$ViewBinder.Binding<T> {
    protected Binding(T target, Finder finder, Object source) {
      super(target, finder, source);

      // The text names the field in the error raised when a view is found but has the wrong type.
      target.vImgBtnMapZoomIn = finder.findOptionalViewAsType(source, R.id.imagebutton_zoom_in, "field 'vImgBtnMapZoomIn'", ImageView.class);
      target.vImgBtnMapZoomOut = finder.findOptionalViewAsType(source, R.id.imagebutton_zoom_out, "field 'vImgBtnMapZoomOut'", ImageView.class);
      target.vImgBtnToList = finder.findOptionalViewAsType(source, R.id.imagebutton_to_list, "field 'vImgBtnToList'", ImageView.class);
      target.vImgBtnMapNavigator = finder.findOptionalViewAsType(source, R.id.imagebutton_navigator, "field 'vImgBtnMapNavigator'", ImageView.class);
    }

    @Override
    public void unbind() {
      // A local reference is kept so the fields below can still be cleared even if super.unbind()
      // resets this.target.
      T target = this.target;

      super.unbind();

      // Nulling the buttons stops the fragment from holding on to the views of a destroyed layout.
      target.vImgBtnMapZoomIn = null;
      target.vImgBtnMapZoomOut = null;
      target.vImgBtnToList = null;
      target.vImgBtnMapNavigator = null;
    }
  }
}
