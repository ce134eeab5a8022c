/*
 * Binds the photo and name views of the user info dialog. bind looks up both required views by id
 * and stores them in the dialog. unbind nulls them and the target, and it throws if called a
 * second time.
 */
package com.welroto.ui.dialog;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.netfi.delivery.courier.R;

public class BaseUserInfoDialog$$ViewBinder<T extends BaseUserInfoDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new BaseUserInfoBinder<>(target, finder, source);
  }

  public static class BaseUserInfoBinder<T extends BaseUserInfoDialog> implements Unbinder {
    protected T target;

    protected BaseUserInfoBinder(T target, Finder finder, Object source) {
      this.target = target;

      // A missing or mistyped view fails here, during bind, rather than later on first use.
      target.vImageViewPhoto = finder.findRequiredViewAsType(source, R.id.imgview_user_info_photo, "field 'vImageViewPhoto'", ImageView.class);
      target.vTextViewName = finder.findRequiredViewAsType(source, R.id.txtview_user_info_name, "field 'vTextViewName'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.vImageViewPhoto = null;
      target.vTextViewName = null;

      this.target = null;
    }
  }
}
