/*
 * Wires DriverInfoDialog's views to its fields and click handlers, and clears those links again
 * later. bind creates a ViewBinderBinding, whose constructor finds each view in the source, stores
 * it in the target's field, and attaches a debouncing click listener that calls the matching
 * target method. The binding keeps its own reference to every clickable view so that unbind can
 * detach the listeners after the target's fields are nulled. The constructor must run once before
 * unbind, and unbind may run only once.
 */
package com.welroto.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.netfi.delivery.courier.R;

public class DriverInfoDialog$$ViewBinder<T extends DriverInfoDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ViewBinderBinding<>(target, finder, source);
  }

  /**
   * Holds the target and the six clickable views between binding and unbind. This is needed
   * because unbind has to reach the click views after the target's fields are gone, and the share
   * button has no target field at all.
   */
  protected static class ViewBinderBinding<T extends DriverInfoDialog> implements Unbinder {
    protected T target;

    private View closeDialogView;

    private View avatarView;

    private View callView;

    private View banView;

    private View promoView;

    private View sharePartnerView;

    protected ViewBinderBinding(T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView fails with an error that includes this description string if the id is
      // absent from the layout. So every id listed here must exist in the dialog's layout.
      view = finder.findRequiredView(source, R.id.button_close_info_dialog, "field 'vBtnCancelDialog' and method 'onCloseDialogClick'");
      // castView converts the found view to the field's declared type, here an AppCompatButton.
      // The description string appears in the error if the view is of another type.
      target.vBtnCancelDialog = finder.castView(view, R.id.button_close_info_dialog, "field 'vBtnCancelDialog'");
      closeDialogView = view;
      // DebouncingOnClickListener drops rapid repeat taps, so one quick double tap closes the
      // dialog only once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onCloseDialogClick();
        }
      });
      view = finder.findRequiredView(source, R.id.imageview_driver_photo_chat_dialog, "field 'vImgAvatarDriver' and method 'onAvatarClick'");
      target.vImgAvatarDriver = finder.castView(view, R.id.imageview_driver_photo_chat_dialog, "field 'vImgAvatarDriver'");
      avatarView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onAvatarClick();
        }
      });
      // These views have no click handler, so they are fetched and cast in one step and no extra
      // reference is kept for unbind.
      target.vTxtCarInfo = finder.findRequiredViewAsType(source, R.id.textview_dialog_partner_car_info, "field 'vTxtCarInfo'", TextView.class);
      target.vTxtDriverName = finder.findRequiredViewAsType(source, R.id.textview_dialog_partner_name, "field 'vTxtDriverName'", TextView.class);
      view = finder.findRequiredView(source, R.id.textview_call, "field 'vTxtCallUser' and method 'onClickCall'");
      target.vTxtCallUser = finder.castView(view, R.id.textview_call, "field 'vTxtCallUser'");
      callView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickCall();
        }
      });
      view = finder.findRequiredView(source, R.id.textview_ban_user, "field 'vTxtBanDriver' and method 'onClickBan'");
      target.vTxtBanDriver = finder.castView(view, R.id.textview_ban_user, "field 'vTxtBanDriver'");
      banView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickBan();
        }
      });
      target.vContainerDriverInfo = finder.findRequiredView(source, R.id.container_dialog_partner_info, "field 'vContainerDriverInfo'");
      target.vPrBarDialogLoadInfo = finder.findRequiredView(source, R.id.progressbar_dialog_info_driver, "field 'vPrBarDialogLoadInfo'");
      // Tapping the promo code text and tapping the share button below both lead to
      // onSharePartnerClick.
      view = finder.findRequiredView(source, R.id.textview_promo, "field 'vTxtPromo' and method 'onSharePartnerClick'");
      target.vTxtPromo = finder.castView(view, R.id.textview_promo, "field 'vTxtPromo'");
      promoView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onSharePartnerClick();
        }
      });
      // This button is bound only to a method and never to a field. The sharePartnerView reference
      // is therefore the only handle unbind has to clear its listener.
      view = finder.findRequiredView(source, R.id.button_share_partner, "method 'onSharePartnerClick'");
      sharePartnerView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onSharePartnerClick();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind call fails here because the first one set target to null at the end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.vBtnCancelDialog = null;
      target.vImgAvatarDriver = null;
      target.vTxtCarInfo = null;
      target.vTxtDriverName = null;
      target.vTxtCallUser = null;
      target.vTxtBanDriver = null;
      target.vContainerDriverInfo = null;
      target.vPrBarDialogLoadInfo = null;
      target.vTxtPromo = null;

      // Each listener captured the target, so removing it stops the views from keeping the dialog
      // reachable after unbinding.
      closeDialogView.setOnClickListener(null);
      closeDialogView = null;
      avatarView.setOnClickListener(null);
      avatarView = null;
      callView.setOnClickListener(null);
      callView = null;
      banView.setOnClickListener(null);
      banView = null;
      promoView.setOnClickListener(null);
      promoView = null;
      sharePartnerView.setOnClickListener(null);
      sharePartnerView = null;

      this.target = null;
    }
  }
}
