/*
 * Connects the customer-info dialog layout to CustomerInfoDialog by filling six of its view fields
 * and routing four clicks to its handlers. The avatar, call and ban views act both as fields and
 * as click targets. Each of these is looked up once, cast into its field and also kept here, so
 * its listener can be removed later. The container and the progress bar are plain views without a
 * listener, and the close button is a listener without a field. unbind nulls the target's fields
 * before it clears the listeners, and a second call throws because target is already null.
 */
package com.welroto.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.netfi.delivery.courier.R;

public class CustomerInfoDialog$$ViewBinder<T extends CustomerInfoDialog> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    return new CustomerInfoDialogUnbinder<>(target, finder, source);
  }

  protected static class CustomerInfoDialogUnbinder<T extends CustomerInfoDialog> implements Unbinder {
    protected T target;

    private View avatarView;

    private View callView;

    private View banView;

    private View closeView;

    protected CustomerInfoDialogUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The quoted description names both the field and the handler, and it is used in the error
      // thrown when the id is missing.
      view = finder.findRequiredView(source, R.id.imageview_driver_photo_chat_dialog, "field 'vImgAvatarDriver' and method 'onAvatarClick'");
      // castView converts the view found once to the field's declared ImageView type, so a second
      // lookup is not needed.
      target.vImgAvatarDriver = finder.castView(view, R.id.imageview_driver_photo_chat_dialog, "field 'vImgAvatarDriver'");
      avatarView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onAvatarClick();
        }
      });
      // The name text has no click handler, so it is only looked up as a TextView and not kept in
      // this unbinder.
      target.vTxtDriverName = finder.findRequiredViewAsType(source, R.id.textview_dialog_info_customer_name, "field 'vTxtDriverName'", TextView.class);
      view = finder.findRequiredView(source, R.id.textview_call, "field 'vTxtCallUser' and method 'onClickCall'");
      target.vTxtCallUser = finder.castView(view, R.id.textview_call, "field 'vTxtCallUser'");
      callView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClickCall();
        }
      });
      view = finder.findRequiredView(source, R.id.textview_ban_user, "field 'vTxtBanDriver' and method 'onClickBan'");
      target.vTxtBanDriver = finder.castView(view, R.id.textview_ban_user, "field 'vTxtBanDriver'");
      banView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClickBan();
        }
      });
      // The container and the progress bar stay plain View fields; the dialog only toggles their
      // visibility.
      target.vContainerDriverInfo = finder.findRequiredView(source, R.id.container_item_driver_togo_body, "field 'vContainerDriverInfo'");
      target.vPrBarDialogLoadInfo = finder.findRequiredView(source, R.id.progressbar_dialog_info_driver, "field 'vPrBarDialogLoadInfo'");
      view = finder.findRequiredView(source, R.id.button_close_info_dialog, "method 'onCloseDialogClick'");
      closeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onCloseDialogClick();
        }
      });
    }

    @Override public void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Clearing the fields lets the dialog release its views when the view hierarchy is
      // destroyed, while the dialog object itself stays alive.
      target.vImgAvatarDriver = null;
      target.vTxtDriverName = null;
      target.vTxtCallUser = null;
      target.vTxtBanDriver = null;
      target.vContainerDriverInfo = null;
      target.vPrBarDialogLoadInfo = null;

      // The listeners are removed from the kept views, because the target's field for the close
      // button does not exist and the other fields were just cleared.
      avatarView.setOnClickListener(null);
      avatarView = null;
      callView.setOnClickListener(null);
      callView = null;
      banView.setOnClickListener(null);
      banView = null;
      closeView.setOnClickListener(null);
      closeView = null;

      this.target = null;
    }
  }
}
