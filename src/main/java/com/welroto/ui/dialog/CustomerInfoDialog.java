package com.welroto.ui.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.welroto.NabiApplication;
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

    @BindView
    View vContainerDriverInfo;
    @BindView
    ImageView vImgAvatarDriver;
    @BindView
    TextView vTxtDriverName;
    @BindView
    View vPrBarDialogLoadInfo;
    @BindView
    TextView vTxtCallUser;
    @BindView
    TextView vTxtBanDriver;
    private DialogCallback mListener;
    private ClientEntity mClient;
    private BroadcastReceiver receiver;

    public static CustomerInfoDialog newInstance(ClientEntity clientEntity) {
        final CustomerInfoDialog dialog = new CustomerInfoDialog();
        final Bundle options = new Bundle();
        options.putParcelable("customer", clientEntity);
        dialog.Y2(options);
        return dialog;
    }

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
        NabiApplication.getInstance().registerReceiver(receiver, filter);
    }

    private void addToBlackList() {
        new RequestBuilder(this).buildAddToBlacklistAlt(mClient.getId());
    }

    private void removeFromBlackList() {
        new RequestBuilder(this).buildRemoveFromBlacklist(mClient.getId());
    }

    private void updateBanButton() {
        vTxtBanDriver.setCompoundDrawablesWithIntrinsicBounds(0, (!this.mClient.isInBlackList() && !this.mClient.isBannedByInterlocutor()) ?
                ThemeUtils.resolveResourceId(Q0(), R.attr.icThumbDown) :
                ThemeUtils.resolveResourceId(Q0(), R.attr.icChatThumbsDownPress), 0, 0);
    }

    private void populateInfo() {
        vTxtDriverName.setText(mClient.getName());
        final h.b.a.c incomingRequestBuilder = h.b.a.g_2.v(Q0()).u(UrlBuilder.imageUrl(mClient.getImageName()));
        incomingRequestBuilder.R(new CircleTransformation(Q0()));
        incomingRequestBuilder.N(ThemeUtils.resolveResourceId(Q0(), R.attr.icChatDefaultAvatar));
        incomingRequestBuilder.I(ThemeUtils.resolveResourceId(Q0(), R.attr.icChatDefaultAvatar));
        incomingRequestBuilder.o(vImgAvatarDriver);

        vTxtCallUser.setEnabled(mClient.hasPhone());
        updateBanButton();
        if (this.mClient.isBannedByInterlocutor()) {
            this.vTxtBanDriver.setEnabled(false);
            vTxtBanDriver.setCompoundDrawablesWithIntrinsicBounds(0, ThemeUtils.resolveResourceId(Q0(), R.attr.icChatThumbsDownPress), 0, 0);
        }
    }

    @Override
    public void Q1(Bundle savedInstanceState) {
        super.Q1(savedInstanceState);
        mClient = O0().getParcelable("customer");
        mListener = (DialogCallback) H0();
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
    public void X1() {
        if (receiver != null) {
            NabiApplication.getInstance().unregisterReceiver(receiver);
        }
        super.X1();
    }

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
                final Intent serviceIntent = new Intent(Q0(), WSService.class);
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
        updateBanButton();
    }

    @OnClick
    void onAvatarClick() {
        new ShowImageFullScreenDialog(Q0(), mClient.getImageName()).show();
    }

    @OnClick
    void onClickBan() {
        if (!mClient.isInBlackList()) {
            if (ActiveOrder.getInstance().isOrderOfCustomer(mClient.getId())) {
                Toast.makeText(Q0(), R.string.toast_error_cannot_ban, Toast.LENGTH_SHORT).show();
            } else {
                mListener.requestAddToBlackList();
            }
        } else {
            mListener.requestRemoveFromBlackList();
        }
    }

    @OnClick
    void onClickCall() {
        PermissionSettings.callPhone(Q0(), mClient.getPhone());
    }

    @OnClick
    void onCloseDialogClick() {
        u3();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mClient.isInBlackList()) {
            mListener.onDismissedInBlackList();
        } else {
            mListener.onDismissedNotInBlackList();
        }
    }

    @Override
    public void onRequestSendStarted(RequestType requestType) {
        vPrBarDialogLoadInfo.setVisibility(View.VISIBLE);
        vContainerDriverInfo.setVisibility(View.INVISIBLE);
    }
}
