/*
 * Connects the blacklist dialog's layout views to its fields and sends clicks on three of them to
 * its handler methods, using ButterKnife's Finder. bind returns a Bindings object whose
 * constructor looks up each required view by id, casts it and assigns it to the target, and keeps
 * its own reference to each clickable view. unbind undoes this by nulling the target's fields and
 * detaching the listeners, and it may run only once per Bindings.
 */
package com.welroto.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.netfi.delivery.courier.R;

public class ShowDriverBlacklistDialog$$ViewBinder<T extends ShowDriverBlacklistDialog> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new Bindings<T>(target, finder, source);
  }

  /**
   * Keeps the target and the three clickable views, so unbind can detach their listeners after the
   * target's own fields have been cleared.
   */
  protected static class Bindings<T extends ShowDriverBlacklistDialog> implements Unbinder {
    protected T target;

    private View viewRemoveFromBlacklist;

    private View viewUserAvatar;

    private View viewCancel;

    protected Bindings(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView fails when the id is absent from the source, and the description names
      // both the field and the method that needed this view.
      view = finder.findRequiredView(source, R.id.textview_label_to_black_list, "field 'vTxtRemoveFromBlacklist' and method 'onAddToBlackListClick'");
      target.vTxtRemoveFromBlacklist = finder.castView(view, R.id.textview_label_to_black_list, "field 'vTxtRemoveFromBlacklist'");
      viewRemoveFromBlacklist = view;
      // The same view serves as the field and as a click source, and ButterKnife's
      // DebouncingOnClickListener suppresses rapid repeat clicks before calling doClick.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onAddToBlackListClick();
        }
      });
      target.vTxtUserName = finder.findRequiredViewAsType(source, R.id.textview_dialog_header_name, "field 'vTxtUserName'", TextView.class);
      view = finder.findRequiredView(source, R.id.imageview_driver_photo_togo, "field 'vImgAvatarDriver' and method 'onUserAvatarClick'");
      target.vImgAvatarDriver = finder.castView(view, R.id.imageview_driver_photo_togo, "field 'vImgAvatarDriver'");
      viewUserAvatar = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onUserAvatarClick();
        }
      });
      target.vTxtHeaderCar = finder.findRequiredViewAsType(source, R.id.textview_dialog_header_car_info, "field 'vTxtHeaderCar'", TextView.class);
      target.vPrBarDialogSendRequest = finder.findRequiredViewAsType(source, R.id.progressbar_dialog_info_driver, "field 'vPrBarDialogSendRequest'", ProgressBar.class);
      target.vContainerDialog = finder.findRequiredView(source, R.id.container_item_driver_togo_body, "field 'vContainerDialog'");
      // The cancel button has only a method binding and no field, so viewCancel is the only
      // reference through which unbind can reach its listener.
      view = finder.findRequiredView(source, R.id.button_dialog_response_info_cancel_dialog, "method 'onCancelClick'");
      viewCancel = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onCancelClick();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // After a first unbind the target is null, so a second call ends here with an exception
      // instead of nulling fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.vTxtRemoveFromBlacklist = null;
      target.vTxtUserName = null;
      target.vImgAvatarDriver = null;
      target.vTxtHeaderCar = null;
      target.vPrBarDialogSendRequest = null;
      target.vContainerDialog = null;

      // Each listener is removed before its view reference is dropped, so the views no longer hold
      // the anonymous listeners that refer to the dialog.
      viewRemoveFromBlacklist.setOnClickListener(null);
      viewRemoveFromBlacklist = null;
      viewUserAvatar.setOnClickListener(null);
      viewUserAvatar = null;
      viewCancel.setOnClickListener(null);
      viewCancel = null;

      this.target = null;
    }
  }
}
