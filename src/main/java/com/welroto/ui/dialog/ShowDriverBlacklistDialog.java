/*
 * Shows one blacklist entry selected in a BlacklistPresenter and lets the user remove it. onCreate
 * inflates the layout, binds the views, registers the dialog as its own dismiss listener and then
 * hands itself to the presenter, which fills it through the BlacklistItemView callbacks: name or
 * id, car info, avatar, loading and error states, and removal. Clicks go back to the presenter:
 * removal after a confirmation dialog, showing the selected image, and closing, which clears the
 * presenter's selection.
 */
package com.welroto.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

import com.welroto.NabiApplication;
import com.welroto.core.UrlBuilder;
import com.welroto.controller.mvp.BlacklistItemView;
import com.welroto.controller.mvp.BlacklistPresenter;
import com.welroto.controller.service.WSService;
import com.welroto.model.entity.ActiveOrder;
import com.welroto.util.ThemeUtils;
import com.welroto.transform.CircleTransformation;
import com.netfi.delivery.courier.R;

public class ShowDriverBlacklistDialog extends AppCompatDialog implements BlacklistItemView, DialogInterface.OnDismissListener{

    @BindView(R.id.textview_dialog_header_name)
    TextView vTxtUserName;
    @BindView(R.id.imageview_driver_photo_togo)
    ImageView vImgAvatarDriver;
    @BindView(R.id.textview_dialog_header_car_info)
    TextView vTxtHeaderCar;
    @BindView(R.id.progressbar_dialog_info_driver)
    ProgressBar vPrBarDialogSendRequest;
    @BindView(R.id.container_item_driver_togo_body)
    View vContainerDialog;
    @BindView(R.id.textview_label_to_black_list)
    TextView vTxtRemoveFromBlacklist;

    /**
     * Supplied by the caller; this dialog forwards every click and its own dismissal to it.
     */
    private BlacklistPresenter mPresenter;

    public ShowDriverBlacklistDialog(Context context, BlacklistPresenter presenter) {
        super(context);

        mPresenter = presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before any content is set, so this comes ahead of
        // super.onCreate and setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_driver_blacklist_info);
        // Binding has to follow setContentView, because the views it looks up exist only after the
        // layout is inflated.
        ButterKnife.bind(this);
        setOnDismissListener(this);
        // This comes last because the presenter's callbacks write straight into the bound views.
        mPresenter.bindItemView(this);
    }

    @OnClick
    void onAddToBlackListClick(){
        // hide keeps the dialog alive and bound while the confirmation is up, and it does not run
        // the dismiss listener, so the presenter's selection survives. Both confirmation buttons
        // call show to bring it back.
        ShowDriverBlacklistDialog.this.hide();

        DialogHelper.createAddBlacklistCancelDialog(getContext(), R.string.dialog_remove_blacklist_content_user, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ShowDriverBlacklistDialog.this.show();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ShowDriverBlacklistDialog.this.show();
                // The dialog is shown again before the removal call, so any view updates the
                // presenter makes in response land on a visible dialog.
                mPresenter.removeSelectedFromBlacklist();

                // Ask the service to reload the responses of the active order
                Intent intent = new Intent(getContext(), WSService.class);
                intent.setAction("com.welroto.driver.ORDER.responseList.get");
                // The requestId extra is added only when an order is active; otherwise the service
                // receives the action with no id.
                if (ActiveOrder.getInstance().hasActiveOrder()){
                    intent.putExtra("requestId", ActiveOrder.getInstance().getRequestId());
                }
                NabiApplication.getInstance().sendServiceIntent(intent);
            }
        }).show();
    }

    @Override
    public void showName(String userName) {
        vTxtUserName.setText(userName);
    }

    @Override
    public void showCarInfo(String carInfo) {
        vTxtHeaderCar.setText(carInfo);
        vTxtHeaderCar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showImage(String imageUrl) {
        // The arguments are left, top, right and bottom, so the thumbs-down icon resolved from the
        // theme sits above the remove label's text.
        vTxtRemoveFromBlacklist.setCompoundDrawablesWithIntrinsicBounds(0, ThemeUtils.resolveResourceId(getContext(), R.attr.icChatThumbsDownPress), 0, 0);

        // The avatar is loaded from the thumbnail URL with a circle crop, and the theme's default
        // avatar is passed to both placeholder and error.
        DrawableRequestBuilder<Uri> requestBuilder = Glide
                .with(getContext())
                .load(UrlBuilder.thumbnailImageUrl(imageUrl));
        requestBuilder.transform(new CircleTransformation(getContext()));
        requestBuilder.placeholder(ThemeUtils.resolveResourceId(getContext(), R.attr.icChatDefaultAvatar));
        requestBuilder.error(ThemeUtils.resolveResourceId(getContext(), R.attr.icChatDefaultAvatar));

        // into starts the asynchronous load, and the placeholder stays in vImgAvatarDriver until
        // the result or the error drawable replaces it.
        requestBuilder.into(vImgAvatarDriver);
    }

    @OnClick
    void onCancelClick() {
        dismiss();
    }

    @Override
    public void showId(long id) {
        // Writes into the same view as showName, as a formatted label carrying the id, so
        // whichever of the two the presenter calls last decides the header text.
        vTxtUserName.setText(getContext().getString(R.string.label_client_formatted, id));
    }

    @Override
    public void onRemoved() {
        dismiss();
    }

    @Override
    public void showLoading() {
        vPrBarDialogSendRequest.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the container's space, so the dialog's size holds while
        // the progress bar shows; showError reverses both.
        vContainerDialog.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showError() {
        vPrBarDialogSendRequest.setVisibility(View.GONE);
        vContainerDialog.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal, whether from cancel, onRemoved or the system, so the
        // presenter's selection never outlives the dialog.
        mPresenter.clearSelection();
    }

    @OnClick
    void onUserAvatarClick(){
        // The presenter decides which image to show for the current selection.
        mPresenter.showSelectedImage();
    }
}
