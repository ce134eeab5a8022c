/*
 * Shows a customer's name, avatar, call action and ban state, and moves the customer on and off a
 * blacklist through server requests. The customer comes from the fragment arguments set by
 * newInstance, and the callback is the hosting activity. A ban tap only notifies the activity. The
 * add or remove request is sent when one of two in-app broadcast actions reaches the receiver,
 * which is registered in onViewCreated and unregistered in onDestroyView. While a request runs,
 * the progress bar replaces the info container. A success result updates the blacklist flag and
 * the ban icon, and dismissing the dialog reports the final blacklist state to the activity.
 */
package com.welroto.ui.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

import com.welroto.NabiApplication;
import com.welroto.modules.base.BaseDialogFragment;
import com.welroto.model.enums.RequestType;
import com.welroto.controller.service.WSService;
import com.welroto.core.UrlBuilder;
import com.welroto.model.entity.ActiveOrder;
import com.welroto.model.entity.ClientEntity;
import com.welroto.netcore.http.RequestBuilder;
import com.welroto.util.PermissionSettings;
import com.welroto.util.ThemeUtils;
import com.welroto.transform.CircleTransformation;
import com.netfi.delivery.courier.R;

public class CustomerInfoDialog extends BaseDialogFragment implements
        RequestBuilder.RequestCallback, DialogInterface.OnDismissListener {

    @BindView(R.id.container_item_driver_togo_body)
    View vContainerDriverInfo;
    @BindView(R.id.imageview_driver_photo_chat_dialog)
    ImageView vImgAvatarDriver;
    @BindView(R.id.textview_dialog_info_customer_name)
    TextView vTxtDriverName;
    @BindView(R.id.progressbar_dialog_info_driver)
    View vPrBarDialogLoadInfo;
    @BindView(R.id.textview_call)
    TextView vTxtCallUser;
    @BindView(R.id.textview_ban_user)
    TextView vTxtBanDriver;
    private DialogCallback mListener;
    private ClientEntity mClient;
    private BroadcastReceiver receiver;

    /**
     * The customer travels as a Parcelable argument, so it survives recreation of the fragment;
     * onCreate reads it back under the same key.
     */
    public static CustomerInfoDialog newInstance(ClientEntity clientEntity) {
        final CustomerInfoDialog dialog = new CustomerInfoDialog();
        final Bundle options = new Bundle();
        options.putParcelable("customer", clientEntity);
        dialog.setArguments(options);
        return dialog;
    }

    /**
     * Registers on the application context with RECEIVER_NOT_EXPORTED, so only broadcasts from
     * inside this app reach it. The matching unregister call is in onDestroyView.
     */
    private void registerBlackListReceiver() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                switch (intent.getAction()) {
                    case "com.welroto.driver.dialog.action.addBlackList":
                        addToBlackList();
                        break;
                    case "com.welroto.driver.dialog.action.removeBlackList":
                        removeFromBlackList();
                        break;
                }
            }
        };
        IntentFilter filter = new IntentFilter("com.welroto.driver.dialog.action.addBlackList");
        filter.addAction("com.welroto.driver.dialog.action.removeBlackList");
        ContextCompat.registerReceiver(NabiApplication.getInstance(), receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void addToBlackList() {
        // This callback gets onRequestSendStarted and then either onAnswerGetSucceeded or
        // onAnswerGetFailed for the request.
        new RequestBuilder(this).buildAddToBlacklistAlt(mClient.getId());
    }

    private void removeFromBlackList() {
        new RequestBuilder(this).buildRemoveFromBlacklist(mClient.getId());
    }

    /**
     * Uses the plain thumbs-down icon only when the customer is neither blacklisted nor banned by
     * the other side, and the pressed icon in all other cases.
     */
    private void updateBanButton() {
        vTxtBanDriver.setCompoundDrawablesWithIntrinsicBounds(0, (!this.mClient.isInBlackList() && !this.mClient.isBannedByInterlocutor()) ?
                ThemeUtils.resolveResourceId(getContext(), R.attr.icThumbDown) :
                ThemeUtils.resolveResourceId(getContext(), R.attr.icChatThumbsDownPress), 0, 0);
    }

    private void populateInfo() {
        vTxtDriverName.setText(mClient.getName());
        // Glide shows the default avatar while the image loads and also when loading fails, and
        // crops the result to a circle.
        final DrawableRequestBuilder<Uri> incomingRequestBuilder = Glide.with(getContext()).load(UrlBuilder.imageUrl(mClient.getImageName()));
        incomingRequestBuilder.transform(new CircleTransformation(getContext()));
        incomingRequestBuilder.placeholder(ThemeUtils.resolveResourceId(getContext(), R.attr.icChatDefaultAvatar));
        incomingRequestBuilder.error(ThemeUtils.resolveResourceId(getContext(), R.attr.icChatDefaultAvatar));
        incomingRequestBuilder.into(vImgAvatarDriver);

        // The call action is disabled when the customer has no phone number.
        vTxtCallUser.setEnabled(mClient.hasPhone());
        updateBanButton();
        // A ban from the other side also disables the ban action, so this user cannot change that
        // state here.
        if (this.mClient.isBannedByInterlocutor()) {
            this.vTxtBanDriver.setEnabled(false);
            vTxtBanDriver.setCompoundDrawablesWithIntrinsicBounds(0, ThemeUtils.resolveResourceId(getContext(), R.attr.icChatThumbsDownPress), 0, 0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are non-null only when the dialog is built through newInstance. The cast
        // on the next line requires the host activity to implement DialogCallback.
        mClient = getArguments().getParcelable("customer");
        mListener = (DialogCallback) getActivity();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_customer_info_from_chat;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        populateInfo();
        registerBlackListReceiver();
    }

    @Override
    public void onDestroyView() {
        // receiver is null only if the view was destroyed before onViewCreated registered it.
        if (receiver != null) {
            NabiApplication.getInstance().unregisterReceiver(receiver);
        }
        super.onDestroyView();
    }

    /**
     * On failure the view is restored, but the blacklist flag and the icon keep their previous
     * state.
     */
    @Override
    public void onAnswerGetFailed(RequestType requestType, int i) {
        vPrBarDialogLoadInfo.setVisibility(View.GONE);
        vContainerDriverInfo.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnswerGetSucceeded(String s, RequestType requestType) {
        vPrBarDialogLoadInfo.setVisibility(View.GONE);
        vContainerDriverInfo.setVisibility(View.VISIBLE);

        switch (requestType) {
            case ADD_TO_BLACKLIST: {
                mClient.setInBlackList(true);
                // After a successful ban, WSService receives an update command with the customer
                // id through the application's launchService.
                final Intent serviceIntent = new Intent(getContext(), WSService.class);
                serviceIntent.setAction("com.welroto.driver.NOTIFY.cmd.updateRequest");
                serviceIntent.putExtra("idCustomer", mClient.getId());
                NabiApplication.getInstance().launchService(serviceIntent);
            }
            break;
            case REMOVE_FROM_BLACKLIST: {
                mClient.setInBlackList(false);
            }
            break;
        }
        // Runs for every request type, so the icon always follows mClient's flag after any
        // success.
        updateBanButton();
    }

    @OnClick
    void onAvatarClick() {
        new ShowImageFullScreenDialog(getContext(), mClient.getImageName()).show();
    }

    /**
     * Tapping the ban action when the customer is not blacklisted shows a toast if the customer
     * has the active order, and otherwise calls onFailed. When the customer is already
     * blacklisted, it calls onConfirmed.
     */
    @OnClick
    void onClickBan() {
        if (!mClient.isInBlackList()) {
            if (ActiveOrder.getInstance().isOrderOfCustomer(mClient.getId())) {
                Toast.makeText(getContext(), R.string.toast_error_cannot_ban, Toast.LENGTH_SHORT).show();
            } else {
                mListener.onFailed();
            }
        } else {
            mListener.onConfirmed();
        }
    }

    @OnClick
    void onClickCall() {
        PermissionSettings.callPhone(getContext(), mClient.getPhone());
    }

    @OnClick
    void onCloseDialogClick() {
        dismiss();
    }

    /**
     * Reports onCancelled if the customer is blacklisted at the moment of dismissal, and
     * onDismissed otherwise.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mClient.isInBlackList()) {
            mListener.onCancelled();
        } else {
            mListener.onDismissed();
        }
    }

    @Override
    public void onRequestSendStarted(RequestType requestType) {
        vPrBarDialogLoadInfo.setVisibility(View.VISIBLE);
        vContainerDriverInfo.setVisibility(View.INVISIBLE);
    }
}
