/*
 * Runs a chat screen whose partner is a customer, a driver or a support channel, chosen from the
 * message list's conversation key. The base class hooks build contact data from intent extras or
 * stored contacts, request the partner's chat info and parse it into client, partner or
 * supportUser. That info updates the title and replaces input with a label when the partner is
 * blacklisted, banned or has chat disabled. Separately, actual order info is fetched on create, on
 * order broadcasts and after the price dialog closes; pending approximate-price requests for this
 * partner open a price fragment through ChatFragmentController unless the chat is blocked.
 * Blacklist dialogs report choices as package-limited broadcasts.
 */
package com.welroto.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.welroto.controller.parser.ApiResponseParser;
import com.welroto.model.enums.RequestType;
import com.welroto.nav.ChatFragmentController;
import com.welroto.util.ViewUtils;
import com.welroto.model.entity.ActiveOrder;
import com.welroto.model.entity.ClientEntity;
import com.welroto.model.entity.ContactChatEntity;
import com.welroto.model.entity.PartnerEntity;
import com.welroto.model.entity.UserEntity;
import com.welroto.netcore.http.RequestBuilder;
import com.welroto.persistence.database.ChatManager;
import com.welroto.persistence.preferences.PreferencesManager;
import com.welroto.ui.dialog.DialogHelper;
import com.welroto.ui.dialog.CustomerInfoDialog;
import com.welroto.ui.dialog.DialogCallback;
import com.welroto.ui.dialog.DriverInfoDialog;
import com.welroto.ui.fragment.ChatChangePriceFragment;
import com.netfi.delivery.courier.R;

public class ChatActivity extends BaseChatActivity
        implements DialogCallback, RequestBuilder.RequestCallback,
        ChatChangePriceFragment.ChangePriceListener {


    /**
     * Used for customer chats; onChatInfoReceived replaces it with the parsed server data.
     */
    ClientEntity client;
    PartnerEntity partner;
    private UserEntity supportUser;
    private BroadcastReceiver receiver;
    private ChatFragmentController orderHandler;

    /**
     * Only the customer branch of onChatInfoReceived sets this, so for driver and channel chats it
     * stays false and never suppresses order refreshes.
     */
    boolean blocked = false;

    /**
     * onCreate reads receiverID as the current chat user id, and AvatarName becomes the title when
     * no ContactName extra is present.
     */
    public static Intent createIntent(Context context, long receiverId, String avatarName, String userType) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("receiverID", receiverId);
        intent.putExtra("AvatarName", avatarName);
        intent.putExtra("typeOfUser", userType);
        return intent;
    }

    @Override
    public void onCancelled() {
        // Customer chats mark the client as blacklisted; every other chat type marks the partner.
        // Input is then replaced by the cannot-send label.
        if (isCustomerChat()) {
            client.setInBlackList(true);
        } else {
            partner.setInBlackList(true);
        }
        showMessageLabel(getString(R.string.label_cannot_send_message_to_user));
    }

    private void handleOrderActualInfo(String orderInfo) {
        ApiResponseParser parser = new ApiResponseParser();
        // Stores the parsed order requests on the shared ActiveOrder instance and then
        // re-evaluates whether the price fragment should be shown.
        ActiveOrder.getInstance().setOrderActualInfo(parser.parseRequests(orderInfo));
        checkPendingPriceRequest();
    }

    private void dismissOrderHandler() {
        // orderHandler is null before onCreate assigns it and after onDestroy clears it, so late
        // responses must be ignored here.
        if (orderHandler != null) {
            orderHandler.removeChatFragment();
        }
    }

    private void checkPendingPriceRequest() {
        // Opens the price fragment only for an unblocked chat with approximate-price requests for
        // this partner's id; in every other case any open fragment is removed.
        if (!blocked && ActiveOrder.getInstance().hasRequestsWithApproximatePrice(messageList.getDestId())) {
            notifyPriceRequest();
        } else {
            dismissOrderHandler();
        }
    }

    /**
     * A ContactName extra takes priority. Otherwise the title comes from AvatarName and the stored
     * customer contact with this id; if none is found, the name stays unset and the title is left
     * unchanged.
     */
    private void initClientContact() {
        if (client == null) {
            client = new ClientEntity();
        }
        if (getIntent().hasExtra("ContactName")) {
            client.setName(getIntent().getStringExtra("ContactName"));
            setTitleText(client.getName());
        } else {
            messageList.setTitle(getIntent().getStringExtra("AvatarName"));
            ContactChatEntity chat = ChatManager.getInstance()
                    .findContact(messageList.getDestId(), "customer");
            if (chat != null) {
                client.setName(chat.getName());
                client.setId(chat.getId());
                setTitleText(client.getName());
            }
        }
    }

    private void initPartnerContact() {
        if (partner == null) {
            partner = new PartnerEntity();
        }
        if (getIntent().hasExtra("ContactName")) {
            partner.setName(getIntent().getStringExtra("ContactName"));
            setTitleText(partner.getName());
        } else {
            messageList.setTitle(getIntent().getStringExtra("AvatarName"));
            ContactChatEntity chat = ChatManager.getInstance()
                    .findContact(messageList.getDestId(), "driver");
            if (chat != null) {
                partner.setName(chat.getName());
                partner.setId(chat.getId());
                setTitleText(partner.getName());
            }
        }
    }

    /**
     * Same lookup as the other contact initialisers, but under the channel type, using the support
     * title as the name and leaving the message list title unset.
     */
    private void initSupportContact() {
        if (supportUser == null) {
            supportUser = new UserEntity();
        }
        if (getIntent().hasExtra("ContactName")) {
            supportUser.setName(getIntent().getStringExtra("ContactName"));
            setTitleText(supportUser.getName());
        } else {
            ContactChatEntity chat = ChatManager.getInstance()
                    .findContact(messageList.getDestId(), "channel");
            if (chat != null) {
                supportUser.setName(chat.getSupportTitle());
                supportUser.setId(chat.getId());
                setTitleText(supportUser.getName());
            }
        }
    }

    private boolean isDriverChat() {
        String userType = messageList.getConversationKey();
        return userType != null && userType.equals("driver");
    }

    /**
     * A null key counts as a customer chat, so customer is the default. For example null gives
     * customer, driver gives driver, and any other key matches none of the three checks.
     */
    private boolean isCustomerChat() {
        return (messageList.getConversationKey() == null || "customer".equals(messageList.getConversationKey()));
    }

    private boolean isChannelChat() {
        String userType = messageList.getConversationKey();
        return userType != null && userType.equals("channel");
    }

    @Override
    public void onConfirmed() {
        // The dialog's negative button, not its positive one, sends the remove-from-blacklist
        // broadcast.
        DialogInterface.OnClickListener negativeListener = (dialog1, which) -> ChatActivity.this.removeFromBlackList(dialog1, which);
        DialogHelper.createAddBlacklistCancelDialog(this, R.string.dialog_remove_blacklist_content_user, null, negativeListener).show();
    }

    @Override
    public void onDismissed() {
        // Channel chats clear no flag here but still get their input controls back. Driver chats
        // get input back only when the partner still has chat enabled.
        if (isCustomerChat()) {
            client.setInBlackList(false);
        } else if (isDriverChat()) {
            partner.setInBlackList(false);
        }
        if (isDriverChat()) {
            if (partner.isChatEnabled()) {
                showInputControls();
            } else {
                showMessageLabel(getString(R.string.label_chat_with_driver_disabled));
            }
        } else {
            showInputControls();
        }
    }

    private void addToBlackList(DialogInterface dialog, int which) {
        Intent i = new Intent();
        // Only this app's receivers get the broadcast; the dialog and button index arguments are
        // not used.
        i.setAction("com.welroto.driver.dialog.action.addBlackList");
        i.setPackage(getPackageName());
        sendBroadcast(i);
    }

    private void removeFromBlackList(DialogInterface dialog, int which) {
        Intent i = new Intent();
        i.setAction("com.welroto.driver.dialog.action.removeBlackList");
        i.setPackage(getPackageName());
        sendBroadcast(i);
    }

    private void showCustomerInfo() {
        if (client == null) {
            return;
        }
        // When the partner has banned this user, only their image is shown full screen instead of
        // the info dialog.
        if (!client.isBannedByInterlocutor()) {
            showCustomerInfoDialog();
        } else {
            showFullScreenImage(client.getImageName());
        }
    }

    private void showDriverInfo() {
        if (partner == null) {
            return;
        }
        if (!partner.isBannedByInterlocutor()) {
            showDriverInfoDialog();
        } else {
            showFullScreenImage(partner.getImageName());
        }
    }

    private void requestOrderInfo() {
        // Replaces the shared requestBuilder, so onDestroy unregisters only the most recently
        // created builder.
        requestBuilder = new RequestBuilder(this);
        requestBuilder.buildGetOrderActualInfo();
    }

    private void notifyPriceRequest() {
        if (orderHandler != null) {
            orderHandler.openChat(messageList.getDestId());
        }
    }

    @Override
    public void onFailed() {
        // The negative button of this dialog sends the add-to-blacklist broadcast.
        DialogInterface.OnClickListener negativeListener = (dialog2, which) -> ChatActivity.this.addToBlackList(dialog2, which);
        DialogHelper.createBlacklistDialog(this, R.string.dialog_content_add_customer_to_black_list_by_driver, null, negativeListener).show();
    }

    @Override
    protected void onRefreshRequested() {
        // Every non-customer chat, including channel chats, goes to the driver info path, which
        // returns early when partner is null.
        if (isCustomerChat()) {
            showCustomerInfo();
        } else {
            showDriverInfo();
        }
    }

    void showCustomerInfoDialog() {
        // The class name doubles as the fragment tag.
        CustomerInfoDialog dialog = CustomerInfoDialog.newInstance(client);
        String name = CustomerInfoDialog.class.getName();
        dialog.show(getSupportFragmentManager(), name);
    }

    void showDriverInfoDialog() {
        DriverInfoDialog dialog = DriverInfoDialog.newInstance(partner);
        String name = DriverInfoDialog.class.getName();
        dialog.show(getSupportFragmentManager(), name);
    }

    @Override
    protected void initViews() {
        // Order request updates trigger a reload of the actual order info unless the chat is blocked.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Only the three order actions trigger a reload; other actions that reach the
                // receiver fall through the switch untouched.
                switch (action) {
                    case "com.welroto.driver.ORDER.request.update":
                    case "com.welroto.driver.ORDER.lastrequest.update":
                    case "com.welroto.driver.ORDER.checkRequest":
                        if(!ChatActivity.this.blocked) {
                            requestOrderInfo();
                        }
                        break;
                }

            }
        };
        IntentFilter intentFilter = new IntentFilter("com.welroto.driver.WSService.WRAP.update");
        intentFilter.addAction("com.welroto.driver.ORDER.request.update");
        intentFilter.addAction("com.welroto.driver.ORDER.lastrequest.update");
        intentFilter.addAction("com.welroto.driver.ORDER.checkRequest");
        // Not exported, so only this app's broadcasts arrive; onDestroy unregisters the receiver
        // when it was created.
        ContextCompat.registerReceiver(this, receiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onChangePriceClosed() {
        // Reloading order info after the price dialog closes re-runs checkPendingPriceRequest with
        // fresh data, which may reopen or remove the fragment.
        this.requestOrderInfo();
    }

    @Override
    protected void onChatInfoReceived(String json) {
        ApiResponseParser parser = new ApiResponseParser();
        // Set before parsing so that the history is treated as requested even if the contact type
        // matches no branch.
        historyRequested = true;
        if (isCustomerChat()) {
            client = parser.parseClientInfo(json);
            client.setId(messageList.getDestId());
            setTitleText(client.getName());
            // Either flag blocks the customer chat. Storing it also stops later order broadcasts
            // from requesting order info and closes any open price fragment.
            blocked = client.isInBlackList() || client.isBannedByInterlocutor();
            checkChatAvailability(blocked, true);
            if(blocked) {
                dismissOrderHandler();
            }
            messageList.setTitle(client.getImageName());
        } else if (isDriverChat()) {
            partner = parser.parsePartner(json);
            partner.setId(messageList.getDestId());
            setTitleText(partner.getName());
            // Driver chats pass their real chat-enabled flag, while the customer branch always
            // passes true, so only drivers can show the disabled label.
            checkChatAvailability(partner.isInBlackList() || partner.isBannedByInterlocutor(), partner.isChatEnabled());
            messageList.setTitle(partner.getImageName());
        } else if (isChannelChat()) {
            supportUser = parser.parseSupportUser(json);
            supportUser.setId(messageList.getDestId());
        }
        if (shouldLoadHistory()) {
            hideHistoryProgress();
        }
        // Redraws every message so they pick up the freshly parsed contact data.
        chatAdapter.notifyDataSetChanged();
    }

    protected void checkChatAvailability(boolean isBlocked, boolean isEnabled) {
        // Blocking wins over the disabled check. When neither applies nothing changes, and input
        // controls are not re-shown here.
        if (isBlocked) {
            showMessageLabel(getString(R.string.label_cannot_send_message_to_user));
            ViewUtils.hideKeyboard(this);
        } else if (!isEnabled && isDriverChat()) {
            showMessageLabel(getString(R.string.label_chat_with_driver_disabled));
            ViewUtils.hideKeyboard(this);
        }
    }

    @Override
    protected void initData() {
        if (isCustomerChat()) {
            initClientContact();
        } else if (isDriverChat()) {
            initPartnerContact();
        } else if (isChannelChat()) {
            initSupportContact();
        }
    }

    @Override
    protected void loadInitialData() {
        requestBuilder = new RequestBuilder(this);
        // Defaults to customer when no conversation key is set. For example a channel key sends
        // the channel type with the driver flag false, and only a driver key sends true.
        String userType = "customer";
        if (messageList.getConversationKey() != null) {
            userType = messageList.getConversationKey();
        }
        requestBuilder.buildGetUserChatInfo(messageList.getDestId(), userType, userType.equals("driver"));
    }

    @Override
    public void onAnswerGetSucceeded(String json, RequestType requestType) {
        // The base class handles its own responses first; only the order-info response is handled
        // here.
        super.onAnswerGetSucceeded(json, requestType);
        switch (requestType) {
            case GET_ORDER_ACTUAL_INFO:
                handleOrderActualInfo(json);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through finishWithResult rather than the default finish.
        finishWithResult();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the first order request so that its response can open the price fragment.
        orderHandler = new ChatFragmentController(getSupportFragmentManager());
        requestOrderInfo();
        // Defaults to 0 when the receiverID extra is missing; onDestroy resets this value.
        PreferencesManager.getInstance().setCurrentChatUserId(getIntent().getLongExtra("receiverID", 0L));
    }

    @Override
    public void onDestroy() {
        // Cleared first so that any response arriving during teardown can no longer open or remove
        // fragments.
        orderHandler = null;
        hideHistoryProgress();
        if (requestBuilder != null) {
            requestBuilder.unregisterRequestBuilder();
        }
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        PreferencesManager.getInstance().resetCurrentChatUserId();
        super.onDestroy();
    }
}
