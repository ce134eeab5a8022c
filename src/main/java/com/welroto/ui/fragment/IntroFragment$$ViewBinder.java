/*
 * Binds IntroFragment's title, text and image fields to views looked up by id in the inflated
 * layout, and clears them on unbind. bind hands back a Binding that fills every field in its
 * constructor and keeps the target until unbind. Once unbind has run, a second call throws.
 */
package com.welroto.ui.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.netfi.delivery.courier.R;

public class IntroFragment$$ViewBinder<T extends IntroFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new Binding<>(target, finder, source);
  }

  protected static class Binding<T extends IntroFragment> implements Unbinder {
    protected T target;

    protected Binding(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType throws if the id is missing or the view has another class. The
      // quoted field name appears in that error message.
      target.titleView = finder.findRequiredViewAsType(source, R.id.tv_intro_title, "field 'titleView'", TextView.class);
      target.textView = finder.findRequiredViewAsType(source, R.id.txtview_intro_text, "field 'textView'", TextView.class);
      target.imageView = finder.findRequiredViewAsType(source, R.id.imgview_intro_picture, "field 'imageView'", ImageView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.titleView = null;
      target.textView = null;
      target.imageView = null;

      this.target = null;
    }
  }
}
